package com.soltadex.fightyninjas;

/**
 * The game's state: the display's size and scale, and the progress that MainActivity saves and
 * loads.
 */
public class D {
	public static int width;
	public static int height;
	public static float scale;
	public static float startY;

	public static boolean[] weaponsOwned = new boolean[20];
	public static boolean[] suitsOwned = {true, true, false, false, false, false, false, false};
	public static int difficulty;
	public static int $;
	public static float winningChance;
	public static boolean IAPsOn;
	public static boolean adsOn;
	public static boolean adsBought;
	public static boolean firstTime;

	/**
	 * Takes the display's pixel size. The match background, 1600 units wide, spans the width, and
	 * the ground line startY tops the 240-unit ground strip: a width of 1920 gives scale 1.2 and
	 * startY 288 pixels above the bottom.
	 */
	public static void displaySize(int width, int height) {
		D.width = width;
		D.height = height;
		scale = width / 1600F;
		startY = 240 * scale;
	}
}
