/*
 * Shows the credits and how-to-play screen full screen in landscape, stretching its sky strip over
 * the height above the 240-unit ground; back leaves as the system back key does.
 */
package com.soltadex.fightyninjas;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * Shows the credits and how to play
 */
public class CreditsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_credits);

        LinearLayout skyView = (LinearLayout) findViewById(R.id.skyCredits);
        ViewGroup.LayoutParams params = skyView.getLayoutParams();
        // Height 1080 at scale 1.2 is 900 units, less 240 is 660, times 1.2 is 792 pixels; this
        // needs D.displaySize to have run.
        params.height = (int) (((D.height/D.scale)-240)*D.scale);
        skyView.requestLayout();
    }

    public void back(View view) {
        onBackPressed();
    }
}
