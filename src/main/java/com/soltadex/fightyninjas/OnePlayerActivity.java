/*
 * One-player version of the selection screen: it reuses the inherited fields and panel handling of
 * TwoPlayerActivity but loads its own layout with one weapon spinner and one suit spinner. The
 * spinners update p1Weapon, p1Suit and the shared locked flag. Unless locked is set, go starts an
 * OnePlayerPanel with those choices and the difficulty read from D at load time. The panel is also
 * stored in twoPlayerPanel so the inherited code sees it.
 */
package com.soltadex.fightyninjas;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * The One player selection extends the Two player Selection
 *
 * Also keeps track of the difficulty
 */

public class OnePlayerActivity extends TwoPlayerActivity {
    /**
     * Copied from D.difficulty in load; later changes to D.difficulty don't reach this screen
     * until it loads again.
     */
    int difficulty;
    OnePlayerPanel onePlayerPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Replaces the inherited load with the one-player setup; requestWindowFeature must come before
     * setContentView, so the window flags are set first.
     */
    @Override
    public void load() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.selection_1p);
        // Start state is no weapon, suit 1 and unlocked, which matches the spinner positions
        // chosen below.
        p1Weapon = -1;
        p1Suit = 1;
        locked = false;

        difficulty = D.difficulty;
        Spinner weaponSelect = (Spinner) findViewById(R.id.weaponSelect);
        // The last spinner position, equal to D.weaponsOwned.length, stands for no weapon.
        weaponSelect.setSelection(D.weaponsOwned.length);
        Spinner suitSelect = (Spinner) findViewById(R.id.suitSelect);
        suitSelect.setSelection(1);
        LinearLayout skyView = (LinearLayout) findViewById(R.id.sky1p);
        ViewGroup.LayoutParams params = skyView.getLayoutParams();
        params.height = (int) (((D.height/D.scale)-240)*D.scale);
        skyView.requestLayout();

        final ImageView weaponImage = (ImageView) findViewById(R.id.weaponImage);
        final ImageView suitImage = (ImageView) findViewById(R.id.suitImage);
        final TextView weaponStatus = (TextView) findViewById(R.id.weaponStatus);
        final TextView suitStatus = (TextView) findViewById(R.id.suitStatus);
        final Button goButton = (Button) findViewById(R.id.btn_select_1p);
        weaponSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                // For example, with 15 weapons, pos 15 gives p1Weapon -1 and is never locked, so
                // C.WEAPON_RES needs that extra last entry.
                p1Weapon = pos < D.weaponsOwned.length ? pos : -1;
                weaponImage.setImageResource(C.WEAPON_RES[pos]);
                if(pos != D.weaponsOwned.length && !D.weaponsOwned[pos]){
                    locked = true;
                    weaponStatus.setText(R.string.locked);
                    goButton.setText(R.string.locked);
                } else {
                    locked = false;
                    weaponStatus.setText(R.string.blank);
                    goButton.setText(R.string.go);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        suitSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                p1Suit = pos;
                suitImage.setImageResource(C.NINJA_RES[pos]);
                // Both spinners share locked, so it holds the result of whichever spinner changed
                // last.
                if(D.suitsOwned[pos]){
                    locked = false;
                    suitStatus.setText(R.string.blank);
                    goButton.setText(R.string.go);
                } else {
                    locked = true;
                    suitStatus.setText(R.string.locked);
                    goButton.setText(R.string.locked);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes the button through go so the locked check applies.
                go(view);
            }
        });
    }

    @Override
    public void replay(View view){
        // Unlike go, replay skips the locked check and starts music only if musicOn is false.
        onePlayerPanel = new OnePlayerPanel(this, p1Weapon, p1Suit, difficulty);
        setContentView(onePlayerPanel);
        // Keeps twoPlayerPanel pointing at the current panel for the inherited code that uses it.
        twoPlayerPanel = onePlayerPanel;
        if(!musicOn){
            mp = MediaPlayer.create(this, R.raw.background);
            mp.setLooping(true);
            mp.start();
            musicOn = true;
        }
    }

    @Override
    public void go(View view){
        if(!locked){
            onePlayerPanel = new OnePlayerPanel(this, p1Weapon, p1Suit, difficulty);
            setContentView(onePlayerPanel);
            twoPlayerPanel = onePlayerPanel;
            // go creates and starts a new MediaPlayer on every call without checking musicOn.
            mp = MediaPlayer.create(this, R.raw.background);
            mp.setLooping(true);
            mp.start();
            musicOn = true;
        }
    }
}
