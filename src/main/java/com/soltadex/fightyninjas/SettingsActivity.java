/*
 * Shows a full-screen landscape settings screen whose switches and buttons write straight into D's
 * static fields. onCreate sizes the sky strip, binds the IAP switch and, only when D.adsBought is
 * set, the ads switch, then draws the current difficulty. The difficulty buttons step D.difficulty
 * between 0 and C.COMPUTER_DIFFICULTIES and redraw its label through updateDifficulty.
 */
package com.soltadex.fightyninjas;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

public class SettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_settings);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        LinearLayout skyView = (LinearLayout) findViewById(R.id.sky3);
        ViewGroup.LayoutParams params = skyView.getLayoutParams();
        // Height is D.height minus 240 scaled units: with D.height 1080 and D.scale 2 that is (540
        // - 240) * 2 = 600 pixels; requestLayout makes the new height take effect.
        params.height = (int)(((D.height / D.scale) - 240) * D.scale);
        skyView.requestLayout();

        Switch IAPSwitch = (Switch)findViewById(R.id.switchIAP);
        // The switch starts from D.IAPsOn and each toggle writes the new state straight back to
        // it.
        IAPSwitch.setChecked(D.IAPsOn);
        IAPSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                D.IAPsOn = isChecked;
            }
        });

        Switch adSwitch = (Switch)findViewById(R.id.switchAds);
        // The ads switch is offered only once D.adsBought is true; otherwise GONE hides it and
        // frees its space in the layout, and no listener is attached.
        if (D.adsBought) {
            adSwitch.setVisibility(View.VISIBLE);
            adSwitch.setChecked(D.adsOn);
            adSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    D.adsOn = isChecked;
                }
            });
        } else {
            adSwitch.setVisibility(View.GONE);
        }

        updateDifficulty();
    }

    public void updateDifficulty() {
        final TextView textView = (TextView) findViewById(R.id.difficulty_bar);
        Resources resources = SettingsActivity.this.getResources();
        // Values outside 0 to 3 match no case, leaving the label's text and colour as they were.
        switch (D.difficulty) {
            case 0:
                textView.setText(R.string.easy);
                textView.setTextColor(resources.getColor(R.color.colorGreen));
                break;
            case 1:
                textView.setText(R.string.medium);
                textView.setTextColor(resources.getColor(R.color.colorOrange));
                break;
            case 2:
                textView.setText(R.string.hard);
                textView.setTextColor(resources.getColor(R.color.colorRed));
                break;
            case 3:
                textView.setText(R.string.impossible);
                textView.setTextColor(resources.getColor(R.color.colorPurple));
                break;
        }
    }

    /**
     * Public with a single View parameter, the signature an XML android:onClick attribute needs.
     */
    public void increaseDifficulty (View view) {
        D.difficulty++;
        // Clamps at C.COMPUTER_DIFFICULTIES, so further presses at the top leave it there.
        if (D.difficulty > C.COMPUTER_DIFFICULTIES) {
            D.difficulty = C.COMPUTER_DIFFICULTIES;
        }
        updateDifficulty();
    }

    public void decreaseDifficulty (View view) {
        D.difficulty--;
        // Clamps at 0 so repeated presses stay on the first case.
        if (D.difficulty < 0) {
            D.difficulty = 0;
        }
        updateDifficulty();
    }

    public void back(View view) {
        // Closes the screen through the same path as the system back button.
        onBackPressed();
    }
}
