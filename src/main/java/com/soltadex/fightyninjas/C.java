package com.soltadex.fightyninjas;

/**
 * Constants of the game. Lengths are in unscaled sprite units; multiply by D.scale for pixels.
 * Arrays marked "per weapon" follow the order of UVs.p1Weapons, "per difficulty" the levels 0 to
 * COMPUTER_DIFFICULTIES.
 */
public class C {
	// Drawable per weapon, then the random entry last; drawable per suit.
	public static final int[] WEAPON_RES = {
			R.drawable.weapon0, R.drawable.weapon1, R.drawable.weapon2, R.drawable.weapon3,
			R.drawable.weapon4, R.drawable.weapon5, R.drawable.weapon6, R.drawable.weapon7,
			R.drawable.weapon8, R.drawable.weapon9, R.drawable.weapon10, R.drawable.weapon11,
			R.drawable.weapon12, R.drawable.weapon13, R.drawable.weapon14, R.drawable.weapon15,
			R.drawable.weapon16, R.drawable.weapon17, R.drawable.weapon18, R.drawable.weapon19,
			R.drawable.weapon_random };
	public static final int[] NINJA_RES = {
			R.drawable.suit0, R.drawable.suit1, R.drawable.suit2, R.drawable.suit3,
			R.drawable.suit4, R.drawable.suit5, R.drawable.suit6, R.drawable.suit7 };

	// Per weapon: the sprite's height in UVs (15 and 16 are their first and "on" frames).
	public static final float[] WEAPON_LENGTH =
			{20, 60, 20, 80, 120, 140, 200, 200, 210, 140, 270, 290, 370, 370, 370, 160, 220, 70, 150, 50};
	// Per weapon: degrees a frame that the ninja leans; longer weapons are slower.
	public static final float[] WEAPON_SPEED =
			{4, 3.8F, 4, 3.6F, 3.4F, 3, 3, 2.8F, 2.8F, 3.2F, 2.6F, 2.4F, 2.2F, 2, 2, 3, 3, 3.6F, 2.6F, 3.4F};
	// Per weapon: the hitbox's top and bottom, up from the ninja's feet (the ninja is 280 tall,
	// weapons stand on its head but for 9 and 17, which start 80 and 40 below it).
	public static final float[] WEAPON_TOP =
			{300, 340, 300, 360, 400, 420, 480, 480, 490, 340, 550, 570, 650, 650, 650, 440, 500, 310, 430, 330};
	public static final float[] WEAPON_BOTTOM =
			{280, 280, 280, 280, 280, 280, 280, 280, 280, 200, 280, 280, 280, 280, 280, 280, 280, 240, 280, 280};
	// Per weapon: the blade's reach to each side of the sprite's centre.
	public static final float[] WEAPON_LEFT =
			{6, 6, 4, 8, 8, 14, 8, 14, 10, 8, 6, 16, 6, 12, 10, 6, 6, 10, 16, 25};
	public static final float[] WEAPON_RIGHT = WEAPON_LEFT;

	// The highest difficulty level; the levels run from 0 (easy) to 3 (impossible).
	public static final int COMPUTER_DIFFICULTIES = 3;
	// Per difficulty: chance that the computer backs off in the right direction.
	public static final double[] COMPUTER_DIFFICULTY = {0.55, 0.7, 0.85, 0.97};
	public static final float[] COMPUTER_SPEED_BOOST = {0.8F, 1, 1.15F, 1.3F};
	// Per difficulty: chance of leaning in to approach, against a similar or a longer weapon.
	public static final double[] COMPUTER_APPROACH_SPEED = {0.55, 0.65, 0.75, 0.85};
	public static final double[] COMPUTER_SHORTER_APPROACH_SPEED = {0.6, 0.7, 0.8, 0.9};
	public static final float COMPUTER_MOVE_DISTANCE = 50;

	public static final int STARTING_WEAPONS = 3;
	public static final float P1_START_X = 500;
	public static final float P2_START_X = 1100;
	// Units a frame that a fully leaning ninja travels, times the weapon's speed.
	public static final float MAX_SPEED = 2.5F;
	public static final float HITBOX_HEIGHT = 250;
	// Seconds before a shuriken is thrown again, and its units a frame.
	public static final float MAX_SHURIKEN_TIME = 1.5F;
	public static final float SHURIKEN_SPEED = 12;
	public static final int FPS = 60;

	// Score marks: from the side, from the screen's top to the marks' bottom, and between marks.
	public static final float SCORE_START_X = 60;
	public static final float SCORE_START_Y = 120;
	public static final float SCORE_DISTANCE = 20;
	public static final float BUTTON_SCALE = 1;

	public static final int SHOP_COST = 100;
	public static final float WIN_DECREASE_AMOUNT = 0.05F;
	public static final float MIN_WIN_CHANCE = 0.2F;

	// Sent with every purchase and checked when the store returns it.
	public static final String DEV_PAYLOAD = "fightyninjas-coins";
}
