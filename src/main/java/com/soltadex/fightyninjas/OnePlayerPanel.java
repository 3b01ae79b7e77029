package com.soltadex.fightyninjas;

import android.view.MotionEvent;

import java.util.Random;

public class OnePlayerPanel extends TwoPlayerPanel {
	// difficulty of computer
	private int computerDifficulty;
	/**
	 * Picks a suit that never equals p1Suit: draw from length - 1 values, then shift draws at or
	 * above p1Suit up by one. With 5 suits and p1Suit 2, draws 0..3 become 0, 1, 3 or 4. Needs at
	 * least two suits, since nextInt(0) throws.
	 */
	private static int getP2Suit(int p1Suit) {
		int suit = new Random().nextInt(UVs.p1Ninjas.length - 1);
		if (suit >= p1Suit) suit++;
		return suit;
	}

	public OnePlayerPanel(TwoPlayerActivity context, int player1Weapon, int player1Suit, int computerDifficulty) {
		// Weapon -2 makes Player pick any weapon index, owned or not.
		super(context, player1Weapon, -2, player1Suit, getP2Suit(player1Suit));
		this.computerDifficulty = computerDifficulty;
		p1WinsMessage = getResources().getString(R.string.player_wins);
		p2WinsMessage = getResources().getString(R.string.computer_wins);

		p2.speedBoost = C.COMPUTER_SPEED_BOOST[computerDifficulty];
	}

	@Override
	public void setUpButtons() {
		// define button positions and dimensions (dependent on screen size and button image)
		buttons = new float[4 * 6];
		float buttonWidth = UVs.BUTTON_WIDTH * D.scale * C.BUTTON_SCALE;
		float buttonHeight = UVs.BUTTON_HEIGHT * D.scale * C.BUTTON_SCALE;
		float buttonEndY = (D.startY - buttonHeight) / 2; // button drawn from top down, so for collision detection must be end (x)
		float buttonStartY = buttonEndY + buttonHeight;

		// position side buttons - 5 x-axis spaces between 4 leftmost buttons
		float spaceBetweenButtons = (D.width - (4 * buttonWidth)) / 5;

		// only the outer buttons (i = 0 and i = 3) are used, each stored as 12 floats
		for (int i = 0; i < 4; i += 3) {
			// Only i = 0 and i = 3 run. With width 1000 and buttonWidth 100 the gap is 120, so the
			// buttons start at x 120 and 780. Vertices are top-left, bottom-left, bottom-right,
			// top-right, 3 floats each, with z left at 0.
			buttons[(i/3*12)] = spaceBetweenButtons + (buttonWidth + spaceBetweenButtons) * i;
			buttons[(i/3*12) + 1] = buttonStartY;
			buttons[(i/3*12) + 3] = buttons[i/3*12];
			buttons[(i/3*12) + 4] = buttonEndY;
			buttons[(i/3*12) + 6] = buttons[i/3*12] + buttonWidth;
			buttons[(i/3*12) + 7] = buttonEndY;
			buttons[(i/3*12) + 9] = buttons[i/3*12] + buttonWidth;
			buttons[(i/3*12) + 10] = buttonStartY;
		}

		System.arraycopy(buttons, 0, drawArray, 204, buttons.length);
		System.arraycopy(UVs.buttons[0][0], 0, uvArray, 136, UVs.neutralScore.length);
		System.arraycopy(UVs.buttons[0][1], 0, uvArray, 144, UVs.neutralScore.length);
	}

	private void moveComputer() {
		// random factor
		boolean moveInRightDirection;
		if (Math.random() < C.COMPUTER_DIFFICULTY[computerDifficulty]) moveInRightDirection = true;
		else moveInRightDirection = false;

		// if the two are too close AND if the computer is away from the player AND not on any of the wrong sides of the arena rendering it useless, move away
		if (p2.x - p1.x < (C.WEAPON_TOP[p2.weapon] * D.scale) / 1.4 - C.COMPUTER_MOVE_DISTANCE * (p2.angle / 90) * D.scale * 1.4
				|| (p1.angle < 70 || (p1.angle > 150 && C.WEAPON_TOP[p2.weapon] > 490))
				&& p2.x - p1.x < (C.WEAPON_TOP[p2.weapon] * D.scale) / 1.15 - C.COMPUTER_MOVE_DISTANCE * 5 * D.scale) {
			// && binds before ||, so this is: too close, or (p1 angle under 70, or over 150 with a
			// weapon top above 490, and within the second distance). turnLeft raises p2's angle,
			// which drives p2 toward larger x.
			if (moveInRightDirection) p2.turnLeft();
			else p2.turnRight();
		} else if (C.WEAPON_TOP[p1.weapon] - C.WEAPON_TOP[p2.weapon] > 200) { // p1 weapon is longer, try to take them by surprise
			if (Math.random() < C.COMPUTER_SHORTER_APPROACH_SPEED[computerDifficulty]) {
				p2.turnRight();
			} else {
				p2.turnLeft();
			}
		} else { // try to approach
			// Only difficulty 1 and up can pull back. The pull-back chance uses the level 0 value.
			if (p2.angle < 60 && p2.angle < 90 && computerDifficulty >= 1) { // already leaning far forward, sometimes pull back
				if (Math.random() < C.COMPUTER_DIFFICULTY[0]) {
					p2.turnLeft();
				} else {
					p2.turnRight();
				}
			} else {
				if (Math.random() < C.COMPUTER_APPROACH_SPEED[computerDifficulty]) {
					p2.turnRight();
				} else {
					p2.turnLeft();
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int pointerCount = event.getPointerCount();
		float x;
		float y;
		boolean p1Turned = false; // set to true if p1 turns in the next step

		for (int i = 0; i < pointerCount; i++) {
			try {
				x = event.getX(i);
				// Y is flipped so it is measured from the bottom, like the button coordinates.
				y = D.height - event.getY(i);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				continue;
			}
			// The lifting pointer is still reported in this event and must not count as pressing.
			if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == i)
				continue;

			// p1 left
			if (x >= buttons[0] && x <= buttons[6] && y <= buttons[1] && y >= buttons[7]) {
				p1.turnLeft();
				p1Turned = true;
			}
			// p1 right
			else if (x >= buttons[12] && x <= buttons[18] && y <= buttons[13] && y >= buttons[19]) {
				p1.turnRight();
				p1Turned = true;
			}
		}
		
		// With no finger on a button, turning is cleared so move() eases the ninja back to
		// upright.
		if (!p1Turned) p1.turning = 0;

		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			p1.turning = 0;
		}

		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}

	@Override
	public void process(float timePassed) {
		// Every branch of moveComputer sets p2 turning, so the computer is never idle.
		moveComputer();
		super.process(timePassed);
	}

	@Override
	public void gameOver(String message) {
			activity.gameOver(message, p1Won);
	}
	
	@Override
	protected void newGame(){
		super.newGame();
		// Set after super.newGame() so each round starts with these values. Angle 0 means full
		// speed toward smaller x.
		p2.speedBoost = C.COMPUTER_SPEED_BOOST[computerDifficulty];
		p2.angle = 0;
	}
}
