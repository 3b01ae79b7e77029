package com.soltadex.fightyninjas;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Random;

//Main activity of the shop
public class ShopActivity extends Activity {
	private ImageView[] slots;
	/**
	 * Set while a spin and its animation run; spin taps are ignored until the animation thread
	 * clears it.
	 */
	private volatile boolean isPurchasing;
	Random random;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.activity_shop);
		updateCoins();
		
		//Resize the sky layout to fit the screen dimensions
		LinearLayout skyView = (LinearLayout) findViewById(R.id.skyShop);
        ViewGroup.LayoutParams params = skyView.getLayoutParams();
        // This equals D.height - 240 * D.scale. For example, a height of 1080 and a scale of 3
        // give (360 - 240) * 3 = 360.
        params.height = (int)((D.height/D.scale - 240) * D.scale);
        skyView.requestLayout();
        
        //Slots is an array holding all the slots - making it easier to do stuff with them
        slots = new ImageView[3];
        slots[0] = (ImageView) findViewById(R.id.slot1);
        slots[1] = (ImageView) findViewById(R.id.slot2);
        slots[2] = (ImageView) findViewById(R.id.slot3);
        
        random = new Random();
	}
	
	//Simply goes back
	public void back(View view) {
		onBackPressed();
	}
	
	//Pressing the spin button - spins the slot bandits
	public void spin(View view) {
		//Checks if the spinner is in an animation - if not, animation possible
		if(!isPurchasing) {
			// Set before the cost check so a second tap during this spin is ignored. Every path
			// below must clear it: the unaffordable path does so directly, the others at the end
			// of the animation thread.
			isPurchasing = true;
			//Check if spins can be afforded
			if(D.$ >= C.SHOP_COST) {
				// The cost is taken before the prize roll, so a losing spin still pays.
				D.$ -= C.SHOP_COST;
				
				//Check if a prize will be won
				if(Math.random() <= D.winningChance) {
					if(isRandomWeapon()) { //Choses between a weapon or ninja suit
						//Causes a random weapon prize
						int winNo = random.nextInt(D.weaponsOwned.length);
						// Read before marking it owned, so a repeated prize is reported as already
						// owned.
						boolean alreadyOwned = D.weaponsOwned[winNo];
						D.weaponsOwned[winNo] = true;
						
						playAnimation(winNo, true, alreadyOwned);
					} else {
						//Causes random suit prize
						int winNo = random.nextInt(D.suitsOwned.length);
						boolean alreadyOwned = D.suitsOwned[winNo];
						D.suitsOwned[winNo] = true;

						playAnimation(winNo, false, alreadyOwned);
					}
					
					// Only a win lowers the chance; losing spins leave it unchanged.
					decreaseWinningChance();
					updateCoins();
				} else {
					//Shows a loser animation
					updateCoins();
					playAnimation(-1, false, false); //-1 makes it lose, other args can be anything
				}
			} else {
				//Shows an in app purchase page if the user can't afford
				startIAPActivity(null);
				// Nothing animates on this path, so the flag is cleared here.
				isPurchasing = false;
			}
		}
	}
	
	//Decreases the winning chance of this player - every spin decreases it
	private void decreaseWinningChance() {
		// Lowered by a fixed step and held at C.MIN_WIN_CHANCE as a floor. For example, 0.30 minus
		// a step of 0.05 gives 0.25, and so on until the floor.
		D.winningChance -= C.WIN_DECREASE_AMOUNT;
		if(D.winningChance < C.MIN_WIN_CHANCE) {
			D.winningChance = C.MIN_WIN_CHANCE;
		}
	}
	
	//Starts an in app purchase activity
	public void startIAPActivity(View view) {
		// When in app purchases are off, nothing happens and the spin just ends.
		if(D.IAPsOn) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(ShopActivity.this, IAPActivity.class);
					startActivity(intent);
				}
			}).run();
		}
	}
	
	//Updates the coins amount and the visibility of the in app purchase button
	private void updateCoins() {
		TextView coinsText = (TextView) findViewById(R.id.coinsShop);
		coinsText.setText("" + D.$);
		
		Button iapButton = (Button) findViewById(R.id.iapShop);
		if(D.IAPsOn) {
			iapButton.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so the button takes no room in the layout.
			iapButton.setVisibility(View.GONE);
		}
	}
	
	//Chooses between a weapon or a suit, weighted by how many weapons and suits exist
	private boolean isRandomWeapon() {
		float weaponNo = D.weaponsOwned.length;
		float suitNo = D.suitsOwned.length;
		
		// The chance of a weapon is weaponNo / (weaponNo + suitNo). With 6 weapons and 4 suits,
		// the threshold is 0.4 and a weapon comes up 60% of the time. If both lists are empty, 0/0
		// is NaN, the comparison is false and a suit is always chosen.
		return random.nextFloat() > suitNo / (weaponNo + suitNo);
	}
	
	//Plays an animation involving the slot banditers
	private void playAnimation(final int winNo, final boolean isWeaponPrize, final boolean alreadyOwned) {
		try {
			new Thread(new Runnable() { //Needs to be run on a new thread as this thread is needed for drawing
				@Override
				public void run() {
					//Random loop - picks random images of ninjas and weapons to make it show random prizes
					for(int i = 0; i < 6; i++) {
						try {
							// An interrupt only shortens this pause; the animation carries on.
							Thread.sleep(200);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
						for(final ImageView slot : slots) { //loops through each slot image
							if(isRandomWeapon()) {
								// Views may only be changed on the UI thread, so each image change
								// is posted there.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										slot.setImageResource(C.WEAPON_RES[random.nextInt(D.weaponsOwned.length)]);
									}
								});
							} else {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										slot.setImageResource(C.NINJA_RES[random.nextInt(D.suitsOwned.length)]);
									}
								});
							}
						}
					}
					
					//losing animation
					if(winNo < 0) {
						if(random.nextBoolean()) { //choose to lose by matching two being identical, or third set scenario
							int randomInt;
							if(isRandomWeapon()) {
								//Finds a random weapon
								randomInt = random.nextInt(D.weaponsOwned.length);
								final int i = randomInt;
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										slots[0].setImageResource(C.WEAPON_RES[i]);
										slots[1].setImageResource(C.WEAPON_RES[i]);
									}
								});
							} else {
								//Finds a random suit
								randomInt = random.nextInt(D.suitsOwned.length);
								final int i = randomInt;
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										slots[0].setImageResource(C.NINJA_RES[i]);
										slots[1].setImageResource(C.NINJA_RES[i]);
									}
								});
							}
							
							// Slots 0 and 1 share one index, and the last slot is redrawn until
							// its index differs. The loop ends only if the chosen list has at
							// least two entries.
							if(isRandomWeapon()) {
								int randomInt2 = random.nextInt(D.weaponsOwned.length);
								while(randomInt2 == randomInt) {
									randomInt2 = random.nextInt(D.weaponsOwned.length);
								}
								
								final int f = randomInt2;
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										slots[slots.length-1].setImageResource(C.WEAPON_RES[f]);
									}
								});
							} else {
								int randomInt2 = random.nextInt(D.suitsOwned.length);
								while(randomInt2 == randomInt) {
									randomInt2 = random.nextInt(D.suitsOwned.length);
								}
								
								final int f = randomInt2;
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										slots[slots.length-1].setImageResource(C.NINJA_RES[f]);
									}
								});
							}
						} else {
							//Third set scenario - the three images are chosen so they don't all match
							final int[] randoms = new int[slots.length - 1];
							for(int i = 0; i < slots.length-1; i++) {
								if(isRandomWeapon()) {
									final int finalI = i;
									randoms[i] = random.nextInt(D.weaponsOwned.length);
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											slots[finalI].setImageResource(C.WEAPON_RES[randoms[finalI]]);
										}
									});
								} else {
									final int finalI = i;
									randoms[i] = random.nextInt(D.suitsOwned.length);
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											slots[finalI].setImageResource(C.NINJA_RES[randoms[finalI]]);
										}
									});
								}
							}
							
							//Choses the last slot bandit image so it isn't identical to both of the others
							if(isRandomWeapon()) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										int randomInt = random.nextInt(D.weaponsOwned.length);
										// Redrawn only when it equals both earlier picks, so two
										// slots may match but never all three.
										while(randomInt == randoms[0] && randomInt == randoms[1]) {
											randomInt = random.nextInt(D.weaponsOwned.length);
										}
										slots[slots.length-1].setImageResource(C.WEAPON_RES[randomInt]);
									}
								});
							} else {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										int randomInt = random.nextInt(D.suitsOwned.length);
										while(randomInt == randoms[0] && randomInt == randoms[1]) {
											randomInt = random.nextInt(D.suitsOwned.length);
										}
										slots[slots.length-1].setImageResource(C.NINJA_RES[randomInt]);
									}
								});
							}
						}
					} else {
						//Now prize to be won is selected.
						for(final ImageView slot : slots) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if(isWeaponPrize) {
										slot.setImageResource(C.WEAPON_RES[winNo]);
									} else {
										slot.setImageResource(C.NINJA_RES[winNo]);
									}
								}
							});
						}
						
						//Transition to winner screen (to reward the user!)
						try {
							// The matching slots stay on screen for one second before the winning
							// layout replaces them.
							Thread.sleep(1000);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
						
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								setContentView(R.layout.winning);
								LinearLayout skyView = (LinearLayout) findViewById(R.id.skyWin);
						        ViewGroup.LayoutParams params = skyView.getLayoutParams();
						        // Same sizing as in onCreate, needed again because setContentView
						        // built a new view tree.
						        params.height = (int)((D.height/D.scale - 240) * D.scale);
						        skyView.requestLayout();
						        
						        ImageView prizeView = (ImageView) findViewById(R.id.prize);
						        TextView prizeName = (TextView) findViewById(R.id.prizeName);
						        TextView statusView = (TextView) findViewById(R.id.status);
						        if(isWeaponPrize) {
						        	prizeView.setImageResource(C.WEAPON_RES[winNo]);
						        	String[] weaponNames = getResources().getStringArray(R.array.weapon_names);
						        	prizeName.setText(weaponNames[winNo]);
						        } else {
						        	prizeView.setImageResource(C.NINJA_RES[winNo]);
						        	String[] suitNames = getResources().getStringArray(R.array.suit_names);
						        	prizeName.setText(suitNames[winNo]);
						        }
						        
						        // alreadyOwned was captured before the prize was marked owned, so
						        // a repeat shows the try-again text.
						        if(alreadyOwned) {
						        	statusView.setText(R.string.try_again);
						        } else {
						        	statusView.setText(R.string.new_item);
						        }
							}
						});
						
						//Return execution to shop activity page
						try {
							// The winning screen shows for two seconds, then onBackPressed leaves
							// this activity.
							Thread.sleep(2000);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
						
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								onBackPressed();
							}
						});
					}
					
					//Will allow execution to be continued after activity has been completed
					isPurchasing = false;
				}
			}).start();
		} catch(NullPointerException e) {}
	}
}
