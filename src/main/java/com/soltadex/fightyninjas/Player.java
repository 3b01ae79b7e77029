/*
 * Models one fighter as a ninja that pivots on the floor line at D.startY. move() turns the lean
 * angle according to turning, derives horizontal speed and x from that angle, and updates
 * per-weapon state. getHitbox() fills the body corners, getDrawArray() reuses hitbox[1] and
 * hitbox[2], and getWeaponArray() extends edges of drawArray, so each frame they must run in that
 * order. The inner Shuriken writes into the shared weaponDrawArray and weaponHitbox buffers, and
 * subclasses supply the weapon hitbox and UVs.
 */
package com.soltadex.fightyninjas;

public abstract class Player extends Sprite{

	// x is in pixels
	protected final int weapon;
	protected int suit;
	protected float x;
	protected float angle;
	protected float speed;
	protected float maxSpeed;
	public final float NINJA_WIDTH = UVs.NINJA_WIDTH * D.scale;
	public final float NINJA_HEIGHT = UVs.NINJA_HEIGHT * D.scale;
	/**
	 * Four vertices with a stride of 3; only the x and y slots (0,1,3,4,6,7,9,10) are written
	 * here, and slots 2, 5, 8 and 11 stay at their initial zero.
	 */
	protected float[] drawArray = new float[12];
	protected float[] weaponDrawArray = new float[12];
	public byte turning; // 0 - no turning, -1 towards left, 1 towards right
	/**
	 * Weapon length over body height, used by the default case of getWeaponArray to stretch a body
	 * edge into a weapon edge.
	 */
	public final float WEAPON_LENGTH_TO_HEIGHT;
	protected boolean lightsaberOn;
	protected int whipSwordLength;
	protected float chainsaw;
	protected float[][] hitbox;
	protected float[][] weaponHitbox;
	public final float HITBOX_HEIGHT;
	protected Shuriken shuriken;
	/**
	 * Multiplies both the turning rate and the horizontal travel in move(); OnePlayerPanel raises
	 * it for the computer.
	 */
	protected float speedBoost;
	
	protected Player(int weapon, int suit, float x) {
		// -1 redraws random indices until an owned weapon is hit, so D.weaponsOwned needs at least
		// one true entry.
		if (weapon == -1) {
			int randomWeapon = random.nextInt(D.weaponsOwned.length);
			while (!D.weaponsOwned[randomWeapon]) randomWeapon = random.nextInt(D.weaponsOwned.length);
			this.weapon = randomWeapon;
		} else if (weapon == -2) {
			// -2 picks any weapon index, owned or not; OnePlayerPanel passes this for the
			// computer.
			this.weapon = random.nextInt(D.weaponsOwned.length);
		} else {
			this.weapon = weapon;
		}
		this.suit = suit;
		this.x = x;
		// Starting angle falls in [85, 95), a slight random lean around upright.
		angle = 90 + ((float) Math.random()) * 10 - 5; //random angle
		speed = 0;
		maxSpeed = C.MAX_SPEED * D.scale;
		turning = 0;
		WEAPON_LENGTH_TO_HEIGHT = C.WEAPON_LENGTH[this.weapon] * D.scale / NINJA_HEIGHT;
		lightsaberOn = true;
		whipSwordLength = 0;
		chainsaw = 0;
		hitbox = new float[4][2]; //4x2 array
		weaponHitbox = new float[4][2]; //4x2 array
		HITBOX_HEIGHT = C.HITBOX_HEIGHT * D.scale;
		// Only weapon 19 creates a Shuriken; other weapons keep it null, and move() and
		// getWeaponArray() touch it only for weapon 19.
		if (this.weapon == 19) shuriken = this.new Shuriken();
		
		speedBoost = 1;
	}
	
	@Override
	public float[] getDrawArray() {
		// Leaning left: the top-left corner is the height vector rotated by angle from the
		// bottom-left point, the bottom corners come from the last getHitbox() call, and the
		// top-right is the top-left plus the bottom edge, giving a parallelogram. At angle 180 the
		// top-left lands at (x - W/2 - H, startY).
		if (angle > 90) {
			drawArray[0] = x - NINJA_WIDTH/2 + (float) Math.cos(Math.toRadians(angle)) * NINJA_HEIGHT; //left pole x
			drawArray[1] = (float) Math.sin(Math.toRadians(angle)) * NINJA_HEIGHT + D.startY; //left pole y
			drawArray[3] = hitbox[1][0];
			drawArray[4] = hitbox[1][1];
			drawArray[6] = hitbox[2][0];
			drawArray[7] = hitbox[2][1];
			drawArray[9] = drawArray[0] + (drawArray[6] - drawArray[3]);
			drawArray[10] = drawArray[1] + (drawArray[7] - drawArray[4]);
		} else if (angle < 90) {
			drawArray[3] = hitbox[1][0];
			drawArray[4] = hitbox[1][1];
			drawArray[6] = hitbox[2][0];
			drawArray[7] = hitbox[2][1];
			drawArray[9] = x + NINJA_WIDTH/2 + (float) Math.cos(Math.toRadians(angle)) * NINJA_HEIGHT; //right pole x
			drawArray[10] = (float) Math.sin(Math.toRadians(angle)) * NINJA_HEIGHT + D.startY; //right pole y
			drawArray[0] = drawArray[3] + (drawArray[9] - drawArray[6]);
			drawArray[1] = drawArray[4] + (drawArray[10] - drawArray[7]);
		} else {
			drawArray[0] = x - NINJA_WIDTH/2;
			drawArray[1] = D.startY + NINJA_HEIGHT;
			drawArray[3] = x - NINJA_WIDTH/2;
			drawArray[4] = D.startY;
			drawArray[6] = x + NINJA_WIDTH/2;
			drawArray[7] = D.startY;
			drawArray[9] = x + NINJA_WIDTH/2;
			drawArray[10] = D.startY + NINJA_HEIGHT;
		}
		return drawArray;
	}
	
	public float[] getWeaponArray(){
		// Each case extends the two side edges (top corner minus bottom corner) beyond the top.
		// Dividing an edge of length NINJA_HEIGHT by the unscaled UVs.NINJA_HEIGHT gives D.scale
		// pixels per unit, so multiplying by a length L adds L times scale pixels.
		switch(weapon){
		// The quad starts 80 units below the ninja's top and reaches WEAPON_LENGTH - 80 above it,
		// so its full length is WEAPON_LENGTH.
		case 9:
			//The top
			weaponDrawArray[0] = drawArray[0] + (drawArray[0] - drawArray[3]) / UVs.NINJA_HEIGHT * (C.WEAPON_LENGTH[weapon] - 80);
			weaponDrawArray[1] = drawArray[1] + (drawArray[1] - drawArray[4]) / UVs.NINJA_HEIGHT * (C.WEAPON_LENGTH[weapon] - 80);
			
			//The left
			weaponDrawArray[3] = drawArray[0] - (drawArray[0] - drawArray[3]) / UVs.NINJA_HEIGHT * 80;
			weaponDrawArray[4] = drawArray[1] - (drawArray[1] - drawArray[4]) / UVs.NINJA_HEIGHT * 80;
			
			//The right
			weaponDrawArray[6] = drawArray[9] - (drawArray[9] - drawArray[6]) / UVs.NINJA_HEIGHT * 80;
			weaponDrawArray[7] = drawArray[10] - (drawArray[10] - drawArray[7]) / UVs.NINJA_HEIGHT * 80;
			
			weaponDrawArray[9] = drawArray[9] + (drawArray[9] - drawArray[6]) / UVs.NINJA_HEIGHT * (C.WEAPON_LENGTH[weapon] - 80);
			weaponDrawArray[10] = drawArray[10] + (drawArray[10] - drawArray[7]) / UVs.NINJA_HEIGHT * (C.WEAPON_LENGTH[weapon] - 80);
			
			return weaponDrawArray;
		case 15:
			// whip sword
			float length = 160 + whipSwordLength * 20;
			weaponDrawArray[0] = drawArray[0] + (drawArray[0] - drawArray[3]) / UVs.NINJA_HEIGHT * length;
			weaponDrawArray[1] = drawArray[1] + (drawArray[1] - drawArray[4]) / UVs.NINJA_HEIGHT * length;
			weaponDrawArray[3] = drawArray[0];
			weaponDrawArray[4] = drawArray[1];
			weaponDrawArray[6] = drawArray[9];
			weaponDrawArray[7] = drawArray[10];
			weaponDrawArray[9] = drawArray[9] + (drawArray[9] - drawArray[6]) / UVs.NINJA_HEIGHT * length;
			weaponDrawArray[10] = drawArray[10] + (drawArray[10] - drawArray[7]) / UVs.NINJA_HEIGHT * length;

			return weaponDrawArray;
		case 16:
			// lightsaber
			if(lightsaberOn) {
				weaponDrawArray[0] = drawArray[0] + (drawArray[0] - drawArray[3]) / UVs.NINJA_HEIGHT * 220;
				weaponDrawArray[1] = drawArray[1] + (drawArray[1] - drawArray[4]) / UVs.NINJA_HEIGHT * 220;
				weaponDrawArray[3] = drawArray[0];
				weaponDrawArray[4] = drawArray[1];
				weaponDrawArray[6] = drawArray[9];
				weaponDrawArray[7] = drawArray[10];
				weaponDrawArray[9] = drawArray[9] + (drawArray[9] - drawArray[6]) / UVs.NINJA_HEIGHT * 220;
				weaponDrawArray[10] = drawArray[10] + (drawArray[10] - drawArray[7]) / UVs.NINJA_HEIGHT * 220;
			} else {
				weaponDrawArray[0] = drawArray[0] + (drawArray[0] - drawArray[3]) / UVs.NINJA_HEIGHT * 210;
				weaponDrawArray[1] = drawArray[1] + (drawArray[1] - drawArray[4]) / UVs.NINJA_HEIGHT * 210;
				weaponDrawArray[3] = drawArray[0];
				weaponDrawArray[4] = drawArray[1];
				weaponDrawArray[6] = drawArray[9];
				weaponDrawArray[7] = drawArray[10];
				weaponDrawArray[9] = drawArray[9] + (drawArray[9] - drawArray[6]) / UVs.NINJA_HEIGHT * 210;
				weaponDrawArray[10] = drawArray[10] + (drawArray[10] - drawArray[7]) / UVs.NINJA_HEIGHT * 210;
			}
			
			return weaponDrawArray;
		// Same layout as case 9, with a 40 unit offset below the top.
		case 17:
			//The top
			weaponDrawArray[0] = drawArray[0] + (drawArray[0] - drawArray[3]) / UVs.NINJA_HEIGHT * (C.WEAPON_LENGTH[weapon] - 40);
			weaponDrawArray[1] = drawArray[1] + (drawArray[1] - drawArray[4]) / UVs.NINJA_HEIGHT * (C.WEAPON_LENGTH[weapon] - 40);
			
			//The left
			weaponDrawArray[3] = drawArray[0] - (drawArray[0] - drawArray[3]) / UVs.NINJA_HEIGHT * 40;
			weaponDrawArray[4] = drawArray[1] - (drawArray[1] - drawArray[4]) / UVs.NINJA_HEIGHT * 40;
			
			//The right
			weaponDrawArray[6] = drawArray[9] - (drawArray[9] - drawArray[6]) / UVs.NINJA_HEIGHT * 40;
			weaponDrawArray[7] = drawArray[10] - (drawArray[10] - drawArray[7]) / UVs.NINJA_HEIGHT * 40;
			
			weaponDrawArray[9] = drawArray[9] + (drawArray[9] - drawArray[6]) / UVs.NINJA_HEIGHT * (C.WEAPON_LENGTH[weapon] - 40);
			weaponDrawArray[10] = drawArray[10] + (drawArray[10] - drawArray[7]) / UVs.NINJA_HEIGHT * (C.WEAPON_LENGTH[weapon] - 40);
			
			return weaponDrawArray;
		case 19:
			// shuriken, return array of Shuriken
			return shuriken.getDrawArray();
		default:
			// The edge is NINJA_HEIGHT long, so the ratio extends it by exactly WEAPON_LENGTH
			// times scale pixels.
			weaponDrawArray[0] = drawArray[0] + (drawArray[0] - drawArray[3]) * WEAPON_LENGTH_TO_HEIGHT;
			weaponDrawArray[1] = drawArray[1] + (drawArray[1] - drawArray[4]) * WEAPON_LENGTH_TO_HEIGHT;
			weaponDrawArray[3] = drawArray[0];
			weaponDrawArray[4] = drawArray[1];
			weaponDrawArray[6] = drawArray[9];
			weaponDrawArray[7] = drawArray[10];
			weaponDrawArray[9] = drawArray[9] + (drawArray[9] - drawArray[6]) * WEAPON_LENGTH_TO_HEIGHT;
			weaponDrawArray[10] = drawArray[10] + (drawArray[10] - drawArray[7]) * WEAPON_LENGTH_TO_HEIGHT;
			return weaponDrawArray;
		}
	}
	
	@Override
	public void move(float timePassed) {
		//angle
		if (turning < 0) {
			angle += C.WEAPON_SPEED[weapon] * timePassed * speedBoost;
		}else if (turning > 0) {
			angle -= C.WEAPON_SPEED[weapon] * timePassed * speedBoost;
		}else if (angle < 90 + (C.WEAPON_SPEED[weapon] / 1.5) * timePassed
				&& angle > 90 - (C.WEAPON_SPEED[weapon] / 1.5) * timePassed) { // if not moving and already close, just set to 90
			angle = 90;
		} else if (angle > 90) angle -= (C.WEAPON_SPEED[weapon] * timePassed)/1.5;
		else if (angle < 90) angle += (C.WEAPON_SPEED[weapon] * timePassed)/1.5;
		// The angle is clamped to [0, 180] after turning, which bounds speed to plus or minus
		// maxSpeed.
		if (angle > 180) angle = 180;
		if (angle < 0) angle = 0;
		
		//speed
		speed = ((angle - 90)/90) * maxSpeed;
		
		//x pos
		x += speed * C.WEAPON_SPEED[weapon] * timePassed * speedBoost;
		
		// weapon movement
		if(weapon == 16) { // lightsaber; calculate turn on
			// Two draws: the blade is on when either comes up true, so three times in four per
			// move.
			lightsaberOn = random.nextBoolean();
			// re-calculate if lightsaber on
			if(!lightsaberOn) {
				lightsaberOn = random.nextBoolean();
			}
		}
		
		if(weapon == 15) { // whip sword; lengthen when moving quick
			whipSwordLength = Math.round(Math.abs(90 - angle)/18);
		}
		
		if(weapon == 19) { // shuriken; is seperate object
			// if object time is over, make new shuriken
			if(shuriken.timePassed >= C.MAX_SHURIKEN_TIME) shuriken = this.new Shuriken();
			
			// otherwise move shuriken
			else shuriken.move(timePassed);
		}
		
		if (weapon == 18) { // chainsaw
			chainsaw += timePassed;
		}
	}
	
	public void turnLeft() {
		turning = -1;
	}
	
	public void turnRight() {
		turning = 1;
	}
	
	/**
	 * Corners are ordered top-left, bottom-left, bottom-right, top-right. The tilted sides use
	 * HITBOX_HEIGHT rather than NINJA_HEIGHT. When leaning left, bottom-left is the fixed pivot
	 * and the base rotates by angle - 90, so at 180 bottom-right sits at (x - W/2, startY + W).
	 */
	public float[][] getHitbox() {
		// there are 4 points
		if (angle > 90) {
			hitbox[0][0] = x - NINJA_WIDTH/2 + (float) Math.cos(Math.toRadians(angle)) * HITBOX_HEIGHT; //left pole x
			hitbox[0][1] = (float) Math.sin(Math.toRadians(angle)) * HITBOX_HEIGHT + D.startY; //left pole y
			hitbox[1][0] = x - NINJA_WIDTH/2;
			hitbox[1][1] = D.startY;
			hitbox[2][0] = x - NINJA_WIDTH/2 + (float) Math.cos(Math.toRadians(angle - 90)) * NINJA_WIDTH; //right pole x
			hitbox[2][1] = (float) Math.sin(Math.toRadians(angle - 90)) * NINJA_WIDTH + D.startY; //right pole y
			hitbox[3][0] = hitbox[0][0] + (hitbox[2][0] - hitbox[1][0]);
			hitbox[3][1] = hitbox[0][1] + (hitbox[2][1] - hitbox[1][1]);
		} else if (angle < 90) {
			hitbox[1][0] = x + NINJA_WIDTH/2 + (float) Math.cos(Math.toRadians(angle + 90)) * NINJA_WIDTH; //left pole x
			hitbox[1][1] = (float) Math.sin(Math.toRadians(angle + 90)) * NINJA_WIDTH + D.startY; //left pole y
			hitbox[2][0] = x + NINJA_WIDTH/2;
			hitbox[2][1] = D.startY;
			hitbox[3][0] = x + NINJA_WIDTH/2 + (float) Math.cos(Math.toRadians(angle)) * HITBOX_HEIGHT; //right pole x
			hitbox[3][1] = (float) Math.sin(Math.toRadians(angle)) * HITBOX_HEIGHT + D.startY; //right pole y
			hitbox[0][0] = hitbox[1][0] + (hitbox[3][0] - hitbox[2][0]);
			hitbox[0][1] = hitbox[1][1] + (hitbox[3][1] - hitbox[2][1]);
		} else {
			hitbox[0][0] = x - NINJA_WIDTH/2;
			hitbox[0][1] = D.startY + HITBOX_HEIGHT;
			hitbox[1][0] = x - NINJA_WIDTH/2;
			hitbox[1][1] = D.startY;
			hitbox[2][0] = x + NINJA_WIDTH/2;
			hitbox[2][1] = D.startY;
			hitbox[3][0] = x + NINJA_WIDTH/2;
			hitbox[3][1] = D.startY + HITBOX_HEIGHT;
		}
		return hitbox;
	}
	
	public abstract float[][] getWeaponHitbox();
	
	public abstract float[] getWeaponUVArray();
	
	protected class Shuriken extends Sprite {
		/**
		 * Aliases the outer weaponDrawArray, so drawing the shuriken overwrites the weapon quad
		 * buffer.
		 */
		protected float[] drawArray = weaponDrawArray;

		protected float x;
		protected float y;
		protected final float angle;
		protected float rotation; // rotation in degrees
		protected float timePassed;
		
		protected float moveX;
		protected float moveY;
		
		protected float diagonal;
		
		public Shuriken() {
			// Refreshes hitbox and then drawArray in the required order, so the launch point is
			// the midpoint of the ninja's current top edge.
			Player.this.getHitbox();
			Player.this.getDrawArray();
			// start at the middle of the ninja's top edge
			x = (Player.this.drawArray[0] + Player.this.drawArray[9])/2;
			y = (Player.this.drawArray[1] + Player.this.drawArray[10])/2;
			angle = Player.this.angle;
			rotation = 0;
			timePassed = 0;
			
			// The velocity is fixed at launch along the ninja's lean angle; later turning does not
			// steer it.
			moveX = (float) Math.cos(Math.toRadians(angle)) * D.scale * C.SHURIKEN_SPEED;
			moveY = (float) Math.sin(Math.toRadians(angle)) * D.scale * C.SHURIKEN_SPEED;
			
			// The distance from the centre to a corner of a square whose side is WEAPON_LENGTH[19]
			// times scale, that is the side over root 2.
			diagonal = (float) Math.sqrt((C.WEAPON_LENGTH[19] * C.WEAPON_LENGTH[19])/2) * D.scale;
		}

		@Override
		public float[] getDrawArray() {
			// The four corners are (c,s), (s,-c), (-c,-s), (-s,c) times diagonal, each a 90 degree
			// clockwise step from the last, starting at rotation + 135, so the square spins as
			// rotation grows.
			float xSin = (float) Math.sin(Math.toRadians(rotation + 135));
			float xCos = (float) Math.cos(Math.toRadians(rotation + 135));

			drawArray[0] = diagonal * xCos + x;
			drawArray[1] = diagonal * xSin + y;
			drawArray[3] = diagonal * xSin + x;
			drawArray[4] = -diagonal * xCos + y;
			drawArray[6] = -diagonal * xCos + x;
			drawArray[7] = -diagonal * xSin + y;
			drawArray[9] = -diagonal * xSin + x;
			drawArray[10] = diagonal * xCos + y;

			return drawArray;
		}

		@Override
		public float[] getUVArray() {
			// Always returns a new all-zero array.
			return new float[8]; // unnecessary, but is from super
		}

		@Override
		public void move(float timePassed) {
			x += moveX * timePassed;
			y += moveY * timePassed;
			
			this.timePassed += timePassed/C.FPS;
			
			// Spins 20 degrees per unit of timePassed, independent of flight speed.
			rotation += timePassed * 20;
		}
		
		/**
		 * Copies the corners from the latest getDrawArray() call, so that call must come first;
		 * the result lands in the outer weaponHitbox buffer.
		 */
		public float[][] getHitbox() {
			weaponHitbox[0][0] = drawArray[0];
			weaponHitbox[0][1] = drawArray[1];
			weaponHitbox[1][0] = drawArray[3];
			weaponHitbox[1][1] = drawArray[4];
			weaponHitbox[2][0] = drawArray[6];
			weaponHitbox[2][1] = drawArray[7];
			weaponHitbox[3][0] = drawArray[9];
			weaponHitbox[3][1] = drawArray[10];
			
			return weaponHitbox;
		}
		
	}
}
