/*
 * Starts the game: it stores the screen size in D, sizes the sky strip, loads saved progress from
 * SharedPreferences into D and opens the credits on the first run. Each time the activity returns
 * to the front, it redraws the coin count and IAP button from D and writes D back to preferences,
 * so changes made in other activities are saved on return; onDestroy saves once more. The
 * remaining public methods are click handlers that each start one activity.
 */
package com.soltadex.fightyninjas;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Random;

/**
 * Main activity that has buttons that open other activities
 * Also saves and loads since it's the first activity
 */

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_main);

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        // D.displaySize must run before the sky height below, which reads D.height and D.scale.
        D.displaySize(metrics.widthPixels, metrics.heightPixels);

        LinearLayout skyView = (LinearLayout) findViewById(R.id.sky);
        ViewGroup.LayoutParams params = skyView.getLayoutParams();
        params.height = (int) (((D.height/D.scale)-240)*D.scale);
        skyView.requestLayout();

        load();
        // On the first run the credits open once; the cleared flag is stored by the save in
        // onResume or onDestroy.
        if(D.firstTime){
            startCreditsActivity(null);
            D.firstTime = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and on every return from another activity, so the display
        // and the saved data pick up changes made there.
        update$();
        save();
    }


    private void update$(){
        TextView coinsText = (TextView) findViewById(R.id.coinsMain);
        //noinspection ResourceType
        coinsText.setText(D.$ + "");
        Button IAPButton = (Button)findViewById(R.id.iapMain);
        // Unless D.IAPsOn is set, the IAP button is hidden with GONE, which also frees its space
        // in the layout.
        if(D.IAPsOn){
            IAPButton.setVisibility(View.VISIBLE);
        } else {
            IAPButton.setVisibility(View.GONE);
        }
    }

    private void load(){
        // getPreferences returns a file private to this activity, so only MainActivity reads and
        // writes these keys.
        SharedPreferences sharedPref = this.getPreferences(Context.MODE_PRIVATE);
        int i;
        for(i = 0; i < D.weaponsOwned.length; i++){
            // Each key is the prefix plus the index, for example "W0" and "W1".
            D.weaponsOwned[i] = sharedPref.getBoolean(Consts.WEAPON + i, false);
        }
        int weaponsOwnedNumber = 0;
        for(i = 0; i < D.weaponsOwned.length; i++){
            if(D.weaponsOwned[i])
                weaponsOwnedNumber++;
        }
        // With no saved weapon, C.STARTING_WEAPONS distinct random weapons are granted, and the
        // while loop rerolls any index already owned. Indices come from nextInt(15), that is 0 to
        // 14, so D.weaponsOwned needs at least 15 entries, and C.STARTING_WEAPONS above 15 would
        // keep the loop from ending.
        if(weaponsOwnedNumber == 0){
            Random random = new Random();
            for(i = 0; i < C.STARTING_WEAPONS; i++){
                int randomInt = random.nextInt(15);
                while(D.weaponsOwned[randomInt]){
                    randomInt = random.nextInt(15);
                }
                D.weaponsOwned[randomInt] = true;
            }
        }
        // Suits 0 and 1 are neither loaded nor saved, so they keep whatever D.suitsOwned holds at
        // start.
        for(i = 2; i < D.suitsOwned.length; i++){
            D.suitsOwned[i] = sharedPref.getBoolean(Consts.SUIT + i, false);
        }
        // Defaults for a first run: difficulty 1, 300 coins, IAPs hidden, ads on and not bought,
        // and the first-run flag set.
        D.difficulty = sharedPref.getInt(Consts.DIFFICULTY, 1);
        D.$ = sharedPref.getInt(Consts.COINS, 300);
        D.winningChance = sharedPref.getFloat(Consts.WINNING_CHANCE ,1);
        D.winningChance = 1;
        D.IAPsOn = sharedPref.getBoolean(Consts.IAPS_ON, false);
        D.adsOn = sharedPref.getBoolean(Consts.ADS_ON, true);
        D.adsBought = sharedPref.getBoolean(Consts.ADS_BOUGHT, false);
        D.firstTime = sharedPref.getBoolean(Consts.FIRST_TIME, true);
    }

    protected void onDestroy(){
        save();
        super.onDestroy();
    }

    /**
     * Mirrors load: each key written here is read there under the same name.
     */
    private void save(){
        SharedPreferences sp = this.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPref = sp.edit();
        int i;
        for(i = 0; i < D.weaponsOwned.length; i++){
            sharedPref.putBoolean(Consts.WEAPON + i, D.weaponsOwned[i]);
        }
        for(i = 2; i < D.suitsOwned.length; i++){
            sharedPref.putBoolean(Consts.SUIT + i, D.suitsOwned[i]);
        }
        sharedPref.putInt(Consts.COINS, D.$);
        sharedPref.putInt(Consts.DIFFICULTY, D.difficulty);
        sharedPref.putFloat(Consts.WINNING_CHANCE, D.winningChance);
        sharedPref.putBoolean(Consts.IAPS_ON, D.IAPsOn);
        sharedPref.putBoolean(Consts.ADS_ON, D.adsOn);
        sharedPref.putBoolean(Consts.ADS_BOUGHT, D.adsBought);
        sharedPref.putBoolean(Consts.FIRST_TIME, D.firstTime);
        // apply writes in the background, so save does not wait for the disk on the UI thread.
        sharedPref.apply();
    }

    /**
     * Click handlers named in the layout; each builds an explicit intent for one activity and
     * starts it, and the view argument is unused.
     */
    public void startTwoPlayerActivity(View view){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(MainActivity.this, TwoPlayerActivity.class);
                MainActivity.this.startActivity(intent);
            }
        }).run();
    }

    public void startOnePlayerActivity(View view){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(MainActivity.this, OnePlayerActivity.class);
                MainActivity.this.startActivity(intent);
            }
        }).run();
    }

    public void startSettingsActivity(View view){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                MainActivity.this.startActivity(intent);
            }
        }).run();
    }

    public void startShopActivity(View view){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(MainActivity.this, ShopActivity.class);
                MainActivity.this.startActivity(intent);
            }
        }).run();
    }

    public void startCreditsActivity(View view){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(MainActivity.this, CreditsActivity.class);
                MainActivity.this.startActivity(intent);
            }
        }).run();
    }

    public void startIAPActivity(View view){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(MainActivity.this, IAPActivity.class);
                MainActivity.this.startActivity(intent);
            }
        }).run();
    }

    /**
     * Preference keys; renaming one makes earlier saved values unreadable, and load then falls
     * back to that key's default.
     */
    private static final class Consts {
        private static String WEAPON = "W";
        private static String SUIT = "S";
        private static String DIFFICULTY = "D";
        private static String COINS = "$";
        private static String WINNING_CHANCE = "WI";
        private static String IAPS_ON = "I";
        private static String ADS_ON = "A";
        private static String ADS_BOUGHT = "AB";
        private static String FIRST_TIME = "FT";
    }
}
