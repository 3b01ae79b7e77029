/*
 * Runs the two-player screen: load builds a selection view where each player picks a weapon and a
 * suit from spinners, and the go button swaps in a TwoPlayerPanel built from those choices and
 * starts looping background music. The four spinner listeners write the indices the panel is
 * constructed with and share the locked flag that go checks. gameOver adds coins and shows a
 * result screen, where replay and exit are the view callbacks. Lifecycle callbacks pause and
 * resume the panel and the music, and stopMusic fades the player out on its own thread before
 * releasing it.
 */
package com.soltadex.fightyninjas;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

public class TwoPlayerActivity extends Activity {
	protected boolean musicOn;
	MediaPlayer mp;
	TwoPlayerPanel twoPlayerPanel;
	boolean stoppingMusic;

	/**
	 * Weapon indices run from 0 to D.weaponsOwned.length - 1, with -1 for the spinner's extra
	 * final entry; suit indices are plain spinner positions.
	 */
	int p1Weapon, p2Weapon, p1Suit, p2Suit;
	/**
	 * Set or cleared by whichever spinner listener fired last, so it reflects only that most
	 * recent choice; go refuses to start while it is true.
	 */
	boolean locked;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        load();
        
        musicOn = false;
    }
    
    protected void load() {
    	// requestWindowFeature must come before setContentView, or the framework throws.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.selection_2p);
        // These defaults match the spinner positions set below: no weapon for either player, suit
        // 1 for player one and suit 0 for player two.
        p1Weapon = -1;
        p2Weapon = -1;
        p1Suit = 1;
        p2Suit = 0;
        locked = false;
        
        final Spinner weaponSelectP1 = (Spinner) findViewById(R.id.weaponSelectP1);
        // Position D.weaponsOwned.length is one past the last weapon, the entry the listeners map
        // to weapon -1.
        weaponSelectP1.setSelection(D.weaponsOwned.length);
        final Spinner suitSelectP1 = (Spinner) findViewById(R.id.suitSelectP1);
        suitSelectP1.setSelection(1);
        final Spinner weaponSelectP2 = (Spinner) findViewById(R.id.weaponSelectP2);
        weaponSelectP2.setSelection(D.weaponsOwned.length);
        final Spinner suitSelectP2 = (Spinner) findViewById(R.id.suitSelectP2);
        suitSelectP2.setSelection(0);
        
        final LinearLayout skyView = (LinearLayout) findViewById(R.id.sky2p);
		LayoutParams params = skyView.getLayoutParams();
		// Screen height in scaled units less 240, scaled back; for example, height 720 and scale
		// 1.5 give (480 - 240) * 1.5 = 360.
		params.height = (int) (((D.height / D.scale) - 240) * D.scale);
		skyView.requestLayout();
        
        final ImageView weaponImageP1 = (ImageView) findViewById(R.id.weaponImageP1);
        final ImageView suitImageP1 = (ImageView) findViewById(R.id.suitImageP1);        
        final ImageView weaponImageP2 = (ImageView) findViewById(R.id.weaponImageP2);
        final ImageView suitImageP2 = (ImageView) findViewById(R.id.suitImageP2);        

        final TextView weaponStatusP1 = (TextView) findViewById(R.id.weaponStatusP1);
        final TextView suitStatusP1 = (TextView) findViewById(R.id.suitStatusP1);        
        final TextView weaponStatusP2 = (TextView) findViewById(R.id.weaponStatusP2);
        final TextView suitStatusP2 = (TextView) findViewById(R.id.suitStatusP2);        
        
        final Button goButton = (Button) findViewById(R.id.btn_select_2p);
        
        weaponSelectP1.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v,
					int position, long id) {
				p1Weapon = position < D.weaponsOwned.length ? position : -1;
			    // Runs for the extra entry too, so C.WEAPON_RES is indexed up to
			    // D.weaponsOwned.length, one beyond the last owned-flag index.
			    weaponImageP1.setImageResource(C.WEAPON_RES[position]);
				// The extra entry short-circuits before the lookup, which would otherwise run past
				// the end of D.weaponsOwned.
				if (position == D.weaponsOwned.length || D.weaponsOwned[position]) {
					locked = false;
					weaponStatusP1.setText(R.string.blank);
					goButton.setText(R.string.go);
				} else {
					locked = true;
					weaponStatusP1.setText(R.string.locked);
					goButton.setText(R.string.locked);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
        
        suitSelectP1.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v,
					int position, long id) {
				// Every suit position indexes C.NINJA_RES and D.suitsOwned directly; unlike
				// weapons, there is no extra empty entry.
				p1Suit = position;
			    suitImageP1.setImageResource(C.NINJA_RES[position]);
				if (D.suitsOwned[position]) {
					locked = false;
					suitStatusP1.setText(R.string.blank);
					goButton.setText(R.string.go);
				} else {
					locked = true;
					suitStatusP1.setText(R.string.locked);
					goButton.setText(R.string.locked);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
        
        weaponSelectP2.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v,
					int position, long id) {
				// Same mapping as player one's weapon listener, writing p2Weapon and the
				// player-two views.
				p2Weapon = position < D.weaponsOwned.length ? position : -1;
			    weaponImageP2.setImageResource(C.WEAPON_RES[position]);
				if (position == D.weaponsOwned.length || D.weaponsOwned[position]) {
					locked = false;
					weaponStatusP2.setText(R.string.blank);
					goButton.setText(R.string.go);
				} else {
					locked = true;
					weaponStatusP2.setText(R.string.locked);
					goButton.setText(R.string.locked);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
        
        suitSelectP2.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v,
					int position, long id) {
				p2Suit = position;
			    suitImageP2.setImageResource(C.NINJA_RES[position]);
				if (D.suitsOwned[position]) {
					locked = false;
					suitStatusP2.setText(R.string.blank);
					goButton.setText(R.string.go);
				} else {
					locked = true;
					suitStatusP2.setText(R.string.locked);
					goButton.setText(R.string.locked);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
        
        goButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				go(view);
			}
		});
    }
    
    protected void gameOver(final String msg, final int score) {
    	// Captured before the award so the counter below starts from the old total.
    	final int originalCoins = D.$;
    	
    	// Each point earns two coins: score 5 on 50 coins leaves 60.
    	D.$ += score * 2;
    	
    	// View changes are posted to the UI thread, so the caller's thread does not matter.
    	runOnUiThread(new Runnable() {
        	public void run() {
            	setContentView(R.layout.game_over);
                final TextView coinsText = (TextView) findViewById(R.id.coinsGameOver);
                
                final LinearLayout skyView = (LinearLayout) findViewById(R.id.sky2);
        		LayoutParams params = skyView.getLayoutParams();
        		params.height = (int) (((D.height / D.scale) - 240) * D.scale);
        		skyView.requestLayout();
            	
                final TextView messageView = (TextView) findViewById(R.id.message);
                messageView.setText(msg);
                
        		final Button IAPButton = (Button) findViewById(R.id.iapGameOver);
        		if (D.IAPsOn) {
        			IAPButton.setVisibility(View.VISIBLE);
        		} else {
        			IAPButton.setVisibility(View.GONE);
        		}
                
                // Count the displayed coin total up from its old value
                new Thread(new Runnable() {
					public void run() {
						// D.$ is reread on each pass; going from 50 to 60 shows eleven values, one
						// every 100 ms, taking about 1.1 seconds.
						for (int i = originalCoins; i <= D.$; i++) {
							final int finalI = i;
							runOnUiThread(new Runnable() {
								public void run() {
									try {
										// A NullPointerException here is ignored so the remaining
										// ticks keep running.
										coinsText.setText("" + finalI);
									} catch (NullPointerException e) {}
								}
							});
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}).start();
        	}
        });
    }
    
	public void replay(View view) {
		twoPlayerPanel = new TwoPlayerPanel(this, p1Weapon, p2Weapon, p1Suit, p2Suit);
		setContentView(twoPlayerPanel);
		// Reuses the running music while musicOn is true and creates a new looping player
		// otherwise.
		if (!musicOn) {
			mp = MediaPlayer.create(this, R.raw.background);
			mp.setLooping(true);
			mp.start();
			musicOn = true;
		}
	}
	
	public void exit(View view) {
		// Calls the base back handling directly, which by default finishes the activity.
		super.onBackPressed();
	}

	public void go(View view) {
		// Does nothing while locked is true; when it passes, it creates and starts a new player
		// each time.
		if (!locked) {
			twoPlayerPanel = new TwoPlayerPanel(this, p1Weapon, p2Weapon, p1Suit, p2Suit);
			setContentView(twoPlayerPanel);
			mp = MediaPlayer.create(this, R.raw.background);
			mp.setLooping(true);
			mp.start();
			musicOn = true;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (twoPlayerPanel != null)
			twoPlayerPanel.onPause();
		// musicOn guards mp, which stays null until go or replay has run.
		if (musicOn)
			mp.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (twoPlayerPanel != null)
			twoPlayerPanel.onResume();
		if (musicOn)
			mp.start();
	}

	@Override
	protected void onDestroy() {
		// The fade runs on its own thread, so the player may be released after this returns.
		stopMusic();
		super.onDestroy();
	}
	
	private void stopMusic() {
		// Keeps a second call from starting another fade while one is running; the fade thread
		// clears it after release.
		if (!stoppingMusic) {
			stoppingMusic = true;
			if (mp != null) {
				// A replay during the fade puts a new player in mp; this fade keeps to the old one.
				final MediaPlayer player = mp;
				// Fade the music out over two seconds, then release the player
				new Thread(new Runnable() {
					public void run() {
						// Cleared at once so onPause and onResume stop touching the player.
						musicOn = false;
						long time;
						long lastTime = System.currentTimeMillis();						

						float volume = 1f;
						while(true) {
							time = System.currentTimeMillis();
							// Volume falls by half the elapsed seconds, so it goes from 1 to below
							// 0 in about two seconds; after 0.5 s it is 0.75.
							volume -= (float)((time - lastTime) / 1000.) / 2;
							if (volume < 0) {
								player.release();
								stoppingMusic = false;
								break;
							}
							try {
								player.setVolume(volume, volume);
							} catch (IllegalStateException e) {
								e.printStackTrace();
								player.release();
							}
							lastTime = time;
						}
					}
				}).start();
			}
		}
	}
	
	public void startIAPActivity(View view) {
		if (D.IAPsOn) {
			// run() rather than start() executes on the calling thread, so stopMusic begins its
			// fade before the activity is launched.
			new Thread(new Runnable() {
				public void run() {
					stopMusic();
					Intent intent = new Intent(TwoPlayerActivity.this, IAPActivity.class);
					TwoPlayerActivity.this.startActivity(intent);
				}
			}).run();
		}
	}
}
