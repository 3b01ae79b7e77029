package com.soltadex.fightyninjas;

import java.util.Random;

public abstract class Sprite {
	protected static Random random = new Random();

	public abstract float[] getDrawArray();
	public abstract float[] getUVArray();
	public abstract void move(float seconds);
	
	//Uses the "Separating Axis Theorem" to determine if two hitboxes p and q (convex quadrilaterals) are colliding.
	//Two convex polygons don't collide if and only if there is an axis on which their projections don't overlap.
	//This method takes two edges of each hitbox as the axes, projects both hitboxes onto them and checks for overlap.
	public static boolean isTouching(float[][] p, float[][] q) {
		//Find the lines made by adjacent vertexes, then subtract producing vectors which are easier to perform vector maths with
		float[][] axes = new float[4][2];
		// Both axes are edges meeting at vertex 3, so vertices must be listed in order around the
		// box. Two edges per box give every edge direction only when opposite edges are parallel,
		// as in rectangles.
		axes[0][0] = p[3][0] - p[0][0];
		axes[0][1] = p[3][1] - p[0][1];
		axes[1][0] = p[3][0] - p[2][0];
		axes[1][1] = p[3][1] - p[2][1];
		axes[2][0] = q[3][0] - q[0][0];
		axes[2][1] = q[3][1] - q[0][1];
		axes[3][0] = q[3][0] - q[2][0];
		axes[3][1] = q[3][1] - q[2][1];
		
		float[] limits = new float[4];
		for(int i = 0; i < axes.length; i++) {
			// Each vertex projects as dot(v, axis) / |axis|^2, so (3, 5) on axis (2, 0) gives 6 /
			// 4 = 1.5. A zero-length axis gives NaN, which leaves the limits at their start values
			// and reports no touch.
			float pmin = Float.MAX_VALUE, pmax = -Float.MAX_VALUE, qmin = Float.MAX_VALUE, qmax = -Float.MAX_VALUE;
			//Vector projection
			limits[0] = (p[0][0] * axes[i][0] + p[0][1] * axes[i][1]) / (axes[i][0] * axes[i][0] + axes[i][1] * axes[i][1]);
			limits[1] = (p[1][0] * axes[i][0] + p[1][1] * axes[i][1]) / (axes[i][0] * axes[i][0] + axes[i][1] * axes[i][1]);
			limits[2] = (p[2][0] * axes[i][0] + p[2][1] * axes[i][1]) / (axes[i][0] * axes[i][0] + axes[i][1] * axes[i][1]);
			limits[3] = (p[3][0] * axes[i][0] + p[3][1] * axes[i][1]) / (axes[i][0] * axes[i][0] + axes[i][1] * axes[i][1]);
			for(float limit : limits) {
				if(limit > pmax)
					pmax = limit;
			}
			for(float limit : limits) {
				if(limit < pmin)
					pmin = limit;
			}
			
			//repeat process again for q
			limits[0] = (q[0][0] * axes[i][0] + q[0][1] * axes[i][1]) / (axes[i][0] * axes[i][0] + axes[i][1] * axes[i][1]);
			limits[1] = (q[1][0] * axes[i][0] + q[1][1] * axes[i][1]) / (axes[i][0] * axes[i][0] + axes[i][1] * axes[i][1]);
			limits[2] = (q[2][0] * axes[i][0] + q[2][1] * axes[i][1]) / (axes[i][0] * axes[i][0] + axes[i][1] * axes[i][1]);
			limits[3] = (q[3][0] * axes[i][0] + q[3][1] * axes[i][1]) / (axes[i][0] * axes[i][0] + axes[i][1] * axes[i][1]);
			for(float limit : limits) {
				if(limit > qmax)
					qmax = limit;
			}
			for(float limit : limits) {
				if(limit < qmin)
					qmin = limit;
			}
			
			//see if they overlap
			if(!(qmin < pmax && qmax > pmin))
				return false;
		}
		
		// Reached only when the projections overlap on all four axes. The overlap test is strict,
		// so ranges 0..1 and 1..2 that merely meet count as not touching.
		return true;
	}
}
