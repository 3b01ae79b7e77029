/*
 * Holds texture coordinates into one sprite atlas as static tables built once when the class
 * loads. Each region, given as an x, y offset and a size in the atlas's own units, is divided by
 * the atlas width and height into 0-to-1 values. Player one's ninjas and weapons use upright
 * regions and player two's use horizontally mirrored copies of the same regions, so indexes line
 * up between the paired tables.
 */
package com.soltadex.fightyninjas;

public class UVs {
	/**
	 * Every coordinate is divided by these, so they must match the atlas image size or every
	 * region shifts.
	 */
	public static final float ATLAS_WIDTH = 1774, ATLAS_HEIGHT = 1882;
	public static final float NINJA_WIDTH = 70, NINJA_HEIGHT = 280;
	public static final float SCORE_WIDTH = 60, SCORE_HEIGHT = 80;
	public static final float BUTTON_WIDTH = 170, BUTTON_HEIGHT = 120;
	
	/**
	 * Returns four u,v corners in the order (x,y), (x,y+h), (x+w,y+h), (x+w,y). Example:
	 * getNinjaArray(171, 1601) gives u from 171/1774 ≈ 0.096 to 241/1774 ≈ 0.136 and v from
	 * 1601/1882 ≈ 0.851 to 1881/1882 ≈ 0.9995.
	 */
	public static float [] getUVArray(float x, float y, float width, float height) {
		return new float[] {
				x/ATLAS_WIDTH, y/ATLAS_HEIGHT,
				x/ATLAS_WIDTH, (y+height)/ATLAS_HEIGHT,
				(x+width)/ATLAS_WIDTH, (y+height)/ATLAS_HEIGHT,
				(x+width)/ATLAS_WIDTH, y/ATLAS_HEIGHT };
	}
	
	/**
	 * Keeps the corner order of getUVArray but swaps the left and right u values, so the region
	 * draws flipped horizontally while v is unchanged.
	 */
	public static float [] getMirroredUVArray(float x, float y, float width, float height) {
		return new float[] {
				(x+width)/ATLAS_WIDTH, y/ATLAS_HEIGHT,
				(x+width)/ATLAS_WIDTH, (y+height)/ATLAS_HEIGHT,
				x/ATLAS_WIDTH, (y+height)/ATLAS_HEIGHT,
				x/ATLAS_WIDTH, y/ATLAS_HEIGHT };
	}
	
	public static float [] getNinjaArray(float x, float y) { return getUVArray(x, y, NINJA_WIDTH, NINJA_HEIGHT); }
	public static float [] getMirroredNinjaArray(float x, float y) { return getMirroredUVArray(x, y, NINJA_WIDTH, NINJA_HEIGHT); }
	/**
	 * Weapons share the ninja width and differ only in height.
	 */
	public static float [] getWeaponArray(float x, float y, float height) { return getUVArray(x, y, NINJA_WIDTH, height); }
	public static float [] getMirroredWeaponArray(float x, float y, float height) { return getMirroredUVArray(x, y, NINJA_WIDTH, height); }
	public static float [] getScoreArray(float x, float y) { return getUVArray(x, y, SCORE_WIDTH, SCORE_HEIGHT); }
	
	/**
	 * Indexed by weapon, and each entry holds one or more frames; index 15 holds six regions whose
	 * heights grow from 160 to 260 in steps of 20. The last entry is a 50 by 50 region built with
	 * getUVArray, not the weapon width.
	 */
	public static final float [][][] p1Weapons = new float[][][] {
		{ getWeaponArray(0, 1843, 20) },
		{ getWeaponArray(952, 1822, 60) },
		{ getWeaponArray(71, 1843, 20) },
		{ getWeaponArray(1094, 1802, 80) },
		{ getWeaponArray(1236, 1762, 120) },
		{ getWeaponArray(1378, 1601, 140) },
		{ getWeaponArray(1165, 1601, 200) },
		{ getWeaponArray(1601, 1195, 200) },
		{ getWeaponArray(1023, 1601, 210) },
		{ getWeaponArray(1601, 1396, 140) },
		{ getWeaponArray(739, 1601, 270) },
		{ getWeaponArray(1672, 613, 290) },
		{ getWeaponArray(1601, 242, 370) },
		{ getWeaponArray(1672, 242, 370) },
		{ getWeaponArray(1601, 613, 370) },
		{ getWeaponArray(1236, 1601, 160),
			getWeaponArray(1672, 1125, 180),
			getWeaponArray(1094, 1601, 200),
			getWeaponArray(952, 1601, 220),
			getWeaponArray(881, 1601, 240),
			getWeaponArray(810, 1601, 260) },
		{ getWeaponArray(1601, 984, 210),
			getWeaponArray(1672, 904, 220) },
		{ getWeaponArray(1023, 1812, 70) },
		{ getWeaponArray(1307, 1601, 150),
			getWeaponArray(1672, 1306, 150) },
		{ getUVArray(1662, 1538, 50, 50) }
	};
	
	/**
	 * Must keep the same order and frame counts as p1Weapons, since both are indexed alike; the
	 * last entry uses the unmirrored getUVArray and equals the one in p1Weapons.
	 */
	public static final float [][][] p2Weapons = new float[][][] {
		{ getMirroredWeaponArray(0, 1843, 20) },
		{ getMirroredWeaponArray(952, 1822, 60) },
		{ getMirroredWeaponArray(71, 1843, 20) },
		{ getMirroredWeaponArray(1094, 1802, 80) },
		{ getMirroredWeaponArray(1236, 1762, 120) },
		{ getMirroredWeaponArray(1378, 1601, 140) },
		{ getMirroredWeaponArray(1165, 1601, 200) },
		{ getMirroredWeaponArray(1601, 1195, 200) },
		{ getMirroredWeaponArray(1023, 1601, 210) },
		{ getMirroredWeaponArray(1601, 1396, 140) },
		{ getMirroredWeaponArray(739, 1601, 270) },
		{ getMirroredWeaponArray(1672, 613, 290) },
		{ getMirroredWeaponArray(1601, 242, 370) },
		{ getMirroredWeaponArray(1672, 242, 370) },
		{ getMirroredWeaponArray(1601, 613, 370) },
		{ getMirroredWeaponArray(1236, 1601, 160),
			getMirroredWeaponArray(1672, 1125, 180),
			getMirroredWeaponArray(1094, 1601, 200),
			getMirroredWeaponArray(952, 1601, 220),
			getMirroredWeaponArray(881, 1601, 240),
			getMirroredWeaponArray(810, 1601, 260) },
		{ getMirroredWeaponArray(1601, 984, 210),
			getMirroredWeaponArray(1672, 904, 220) },
		{ getMirroredWeaponArray(1023, 1812, 70) },
		{ getMirroredWeaponArray(1307, 1601, 150),
			getMirroredWeaponArray(1672, 1306, 150) },
		{ getUVArray(1662, 1538, 50, 50) }
	};
	
	/**
	 * Eight regions in one row at y 1601, with x stepping by 71: the 70-wide sprite plus a
	 * one-unit gap.
	 */
	public static final float [][] p1Ninjas = new float [][] {
		getNinjaArray(171, 1601),
		getNinjaArray(242, 1601),
		getNinjaArray(313, 1601),
		getNinjaArray(384, 1601),
		getNinjaArray(455, 1601),
		getNinjaArray(526, 1601),
		getNinjaArray(597, 1601),
		getNinjaArray(668, 1601) };
	
	/**
	 * Mirrored counterparts of p1Ninjas, in the same order.
	 */
	public static final float [][] p2Ninjas = new float [][] {
		getMirroredNinjaArray(171, 1601),
		getMirroredNinjaArray(242, 1601),
		getMirroredNinjaArray(313, 1601),
		getMirroredNinjaArray(384, 1601),
		getMirroredNinjaArray(455, 1601),
		getMirroredNinjaArray(526, 1601),
		getMirroredNinjaArray(597, 1601),
		getMirroredNinjaArray(668, 1601) };
	
	/**
	 * Eight 60 by 80 regions; their index order does not follow their position in the atlas.
	 */
	public static final float [][] scores = new float [][] {
		getScoreArray(1449, 1601),
		getScoreArray(1307, 1752),
		getScoreArray(1510, 1601),
		getScoreArray(1368, 1752),
		getScoreArray(1672, 1457),
		getScoreArray(1449, 1682),
		getScoreArray(1601, 1537),
		getScoreArray(1510, 1682) };
	
	public static final float [] neutralScore = getScoreArray(1165, 1802);
	
	/**
	 * Covers the atlas's top-left 1600 by 1600 area; every other region here starts at x or y of
	 * at least 1601.
	 */
	public static final float [] background = getUVArray(0, 0, 1600, 1600);
	
	public static final float [] spikes = getUVArray(1733, 1457, 40, 90);
	
	/**
	 * Same region as spikes with u swapped, so it flips left to right, not top to bottom.
	 */
	public static final float [] invertedSpikes = getMirroredUVArray(1733, 1457, 40, 90);
	
	/**
	 * Two groups of four 170 by 120 regions: each group holds two atlas regions, each followed by
	 * its mirrored copy.
	 */
	public static final float [][][] buttons = new float [][][] {
		{ 
			getUVArray(0, 1601, BUTTON_WIDTH, BUTTON_HEIGHT),
			getMirroredUVArray(0, 1601, BUTTON_WIDTH, BUTTON_HEIGHT),
			getUVArray(1601, 0, BUTTON_WIDTH, BUTTON_HEIGHT),
			getMirroredUVArray(1601, 0, BUTTON_WIDTH, BUTTON_HEIGHT) 
		},
		{
			getUVArray(1601, 121, BUTTON_WIDTH, BUTTON_HEIGHT), 
			getMirroredUVArray(1601, 121, BUTTON_WIDTH, BUTTON_HEIGHT), 
			getUVArray(0, 1722, BUTTON_WIDTH, BUTTON_HEIGHT), 
			getMirroredUVArray(0, 1722, BUTTON_WIDTH, BUTTON_HEIGHT) 	
		}
	};
}
