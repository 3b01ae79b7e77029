package com.soltadex.fightyninjas;

import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

/**
 * Game view for two players sharing one screen. It builds the quad arrays that GameRenderer draws,
 * maps touches to turn buttons, and runs the game loop on its own thread.
 */
public class TwoPlayerPanel extends GLSurfaceView implements Runnable
{
	//Sprites
	protected Player1 p1;
	protected Player2 p2;
	//p1's spikes sit on the left wall, p2's on the right wall.
	protected float[] spikes;			//the coordinates of both spikes
	protected float[][] spikes1CollisionBox;
	protected float[][] spikes2CollisionBox;
	protected float[] scores;
	protected float[] buttons;
	
	private volatile boolean notRunning;
	private volatile boolean paused;
	protected GameRenderer renderer;
	protected TwoPlayerActivity activity;			//Instance of the main activity
	protected Thread gameThread;					//To run the process method again and again.
	
	//These two arrays are combined from the ninja and sprite coordinates of both players.
	//drawArray has the onscreen coordinates of all the sprites.
	//uvArray has the texture coordinates of all the sprites.
	//These are what are actually fed into the OpenGL buffers
	protected float[] drawArray;
	protected float[] uvArray;

	//Weapons and suits of the players
	private int player1Weapon;
	private int player1Suit;
	private int player2Weapon;
	private int player2Suit;
	
	protected int p1Won;
	protected int p2Won;
	
	protected String p1WinsMessage;
	protected String p2WinsMessage;

	public TwoPlayerPanel(TwoPlayerActivity context, int p1Weapon, int p2Weapon, int p1Suit, int p2Suit)
	{
		super(context);
		
		//Get display size to set the game size. Update D.java with information.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Must run before anything reads D.width, D.height, D.scale or D.startY, since every setUp
		// method below depends on them.
		D.displaySize(metrics.widthPixels, metrics.heightPixels);
		activity = context;
		
		drawArray = new float[252];									//21 quads * 4 points * 3 floats per point.
		uvArray = new float[168];									//21 quads * 4 points * 2 floats per point.
		
		player1Weapon = p1Weapon;
		player1Suit = p1Suit;
		player2Weapon = p2Weapon;
		player2Suit = p2Suit;
		
		//Set up drawArray for the background.
		drawArray[0] = 0;
		drawArray[1] = D.width;
		drawArray[3] = 0;
		drawArray[4] = 0;
		drawArray[6] = D.width;
		drawArray[7] = 0;
		drawArray[9] = D.width;
		drawArray[10] = D.width;
		
		//set up uvArray with the uv positions for the background
		System.arraycopy(UVs.background, 0, uvArray, 0, UVs.background.length);
		
		//Set up scores
		setUpScores();
		//setUp spikes
		setUpSpikes();
		setUpButtons();
		
		//Set up OpenGLES context and stuff
		this.setEGLContextClientVersion(2);
		renderer = new GameRenderer(this, context);
		this.setRenderer(renderer);
		this.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		
		//start initial game.
		p1Won = 0;
		p2Won = 0;
		// Called on the constructing thread, so it blocks that thread for the one-second sleep.
		newGame();
		gameThread = new Thread(this);
		
		paused = false;
		
		p1WinsMessage = getResources().getString(R.string.p1_wins);
		p2WinsMessage = getResources().getString(R.string.p2_wins);
	}
	
	protected void newGame()
	{
		p1 = new Player1(player1Weapon, player1Suit);
		p2 = new Player2(player2Weapon, player2Suit);
		//Wait a sec before starting game.
		try
		{
			// Blocks the calling thread. When called from process(), the next frame's large
			// timeElapsed is cut to 3 by run().
			Thread.sleep(1000);
		} catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}
	
	protected void setUpScores()
	{
		scores = new float[120];
		
		float startX = C.SCORE_START_X * D.scale;
		float startY = D.height - ((C.SCORE_START_Y - UVs.SCORE_HEIGHT) * D.scale);
		float endY = D.height - (C.SCORE_START_Y * D.scale);
		
		// Player two's scores are mirrored from the right edge and built right to left, so their
		// widths are subtracted.
		float p2StartX = D.width - startX;
		
		float distance = (UVs.SCORE_WIDTH + C.SCORE_DISTANCE) * D.scale;
		float width = UVs.SCORE_WIDTH * D.scale;
		
		for (int i = 0; i < 5; i++)
		{
			scores[(i * 12)] = startX + (i * distance);
			scores[(i * 12) + 1] = startY;
			scores[(i * 12) + 3] = scores[(i * 12)];
			scores[(i * 12) + 4] = endY;
			scores[(i * 12) + 6] = scores[(i * 12)] + width;
			scores[(i * 12) + 7] = endY;
			scores[(i * 12) + 9] = scores[(i * 12)] + width;
			scores[(i * 12) + 10] = startY;
		}
		for (int i = 5; i < 10; i++)
		{
			scores[(i * 12)] = p2StartX - ((i - 5) * distance);
			scores[(i * 12) + 1] = startY;
			scores[(i * 12) + 3] = scores[(i * 12)];
			scores[(i * 12) + 4] = endY;
			scores[(i * 12) + 6] = scores[(i * 12)] - width;
			scores[(i * 12) + 7] = endY;
			scores[(i * 12) + 9] = scores[(i * 12)] - width;
			scores[(i * 12) + 10] = startY;
		}
		
		//transfer into drawArray
		System.arraycopy(scores, 0, drawArray, 60, scores.length);
		
		//transfer into uvArray
		for (int i = 5; i < 15; i++)
		{
			System.arraycopy(UVs.neutralScore, 0, uvArray, i * 8, UVs.neutralScore.length);
		}
	}
	
	protected void setUpButtons()
	{
		buttons = new float[48];
		float width = UVs.BUTTON_WIDTH * D.scale * C.BUTTON_SCALE;
		float height = UVs.BUTTON_HEIGHT * D.scale * C.BUTTON_SCALE;
		// Centres the buttons vertically in the strip below D.startY.
		float startY = (D.startY - height) / 2.0F;
		float endY = startY + height;
		// Four buttons and five equal gaps across the width. For a width of 800 and buttons 100
		// wide: gap = (800 - 400) / 5 = 80, so the buttons start at x = 80, 260, 440 and 620.
		float xDistance = (D.width - (4.0F * width)) / 5.0F;
		
		for (int i = 0; i < 4; i++)
		{
			buttons[(i * 12)] = xDistance + ((width + xDistance) * i);
			buttons[(i * 12) + 1] = endY;
			buttons[(i * 12) + 3] = buttons[(i * 12)];
			buttons[(i * 12) + 4] = startY;
			buttons[(i * 12) + 6] = buttons[(i * 12)] + width;
			buttons[(i * 12) + 7] = startY;
			buttons[(i * 12) + 9] = buttons[(i * 12)] + width;
			buttons[(i * 12) + 10] = endY;
		}
		//transfer into drawArray
		System.arraycopy(buttons, 0, drawArray, 204, buttons.length);
		
		//transfer into uvArray
		System.arraycopy(UVs.buttons[0][0], 0, uvArray, 136, UVs.neutralScore.length);
		System.arraycopy(UVs.buttons[0][1], 0, uvArray, 144, UVs.neutralScore.length);
		System.arraycopy(UVs.buttons[1][0], 0, uvArray, 152, UVs.neutralScore.length);
		System.arraycopy(UVs.buttons[1][1], 0, uvArray, 160, UVs.neutralScore.length);
	}
	
	protected void setUpSpikes()
	{
		// Two 40 x 90 (scaled) rectangles standing on D.startY against each side wall.
		spikes = new float[24];
		spikes[0] = 0;
		spikes[1] = D.startY + (D.scale * 90);
		spikes[3] = 0;
		spikes[4] = D.startY;
		spikes[6] = D.scale * 40;
		spikes[7] = D.startY;
		spikes[9] = D.scale * 40;
		spikes[10] = D.startY + (D.scale * 90);
		spikes[12] = D.width - (D.scale * 40);
		spikes[13] = D.startY + (D.scale * 90);
		spikes[15] = D.width - (D.scale * 40);
		spikes[16] = D.startY;
		spikes[18] = D.width;
		spikes[19] = D.startY;
		spikes[21] = D.width;
		spikes[22] = D.startY + (D.scale * 90);
		
		//Set up collisionBox
		spikes1CollisionBox = new float[4][2];
		spikes1CollisionBox[0][0] = spikes[0];
		spikes1CollisionBox[0][1] = spikes[1];
		spikes1CollisionBox[1][0] = spikes[3];
		spikes1CollisionBox[1][1] = spikes[4];
		spikes1CollisionBox[2][0] = spikes[6];
		spikes1CollisionBox[2][1] = spikes[7];
		spikes1CollisionBox[3][0] = spikes[9];
		spikes1CollisionBox[3][1] = spikes[10];
		
		spikes2CollisionBox = new float[4][2];
		spikes2CollisionBox[0][0] = spikes[12];
		spikes2CollisionBox[0][1] = spikes[13];
		spikes2CollisionBox[1][0] = spikes[15];
		spikes2CollisionBox[1][1] = spikes[16];
		spikes2CollisionBox[2][0] = spikes[18];
		spikes2CollisionBox[2][1] = spikes[19];
		spikes2CollisionBox[3][0] = spikes[21];
		spikes2CollisionBox[3][1] = spikes[22];
		
		//transfer into drawArray
		System.arraycopy(spikes, 0, drawArray, 180, spikes.length);
		
		//Transfer into uvArray
		System.arraycopy(UVs.spikes, 0, uvArray, 120, UVs.spikes.length);
		System.arraycopy(UVs.invertedSpikes, 0, uvArray, 128, UVs.invertedSpikes.length);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean handled = true;
		//If this is a MOVE action, do nothing.
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE)
		{
		
		}
		else if (event.getActionMasked() == MotionEvent.ACTION_CANCEL)
		{
			handled = false;
		}
		else
		{
			boolean p1Turned = false;
			boolean p2Turned = false;
			for (int i = 0; i < event.getPointerCount(); i++)
			{
				//check if it's the second touch being let go, and if yes, ignore it.
				if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == i)
				{
					handled = false;
					continue;
				}
				
				//get x, y
				float x = event.getX(i);
				// Touch y is measured from the top, but the quads use y from the bottom. For each
				// button quad, [0]/[6] are its left/right x and [1]/[7] its top/bottom y.
				float y = D.height - event.getY(i);
				
				//Check if the coordinates lie within any of the four button boxes and if yes, act on it.
				if (x >= buttons[0] && x <= buttons[6] && y <= buttons[1] && y >= buttons[7])
				{
					//Left button, player one.
					p1.turnLeft();
					p1Turned = true;
				}
				else if (x >= buttons[12] && x <= buttons[18] && y <= buttons[13] && y >= buttons[19])
				{
					//Right button, player one.
					p1.turnRight();
					p1Turned = true;
				}
				else if (x >= buttons[24] && x <= buttons[30] && y <= buttons[25] && y >= buttons[31])
				{
					//Left button, player two.
					p2.turnLeft();
					p2Turned = true;
				}
				else if (x >= buttons[36] && x <= buttons[42] && y <= buttons[37] && y >= buttons[43])
				{
					//Right button, player two.
					p2.turnRight();
					p2Turned = true;
				}
			}
			//Stop turning any player whose buttons aren't held.
			if (!p1Turned)
			{
				p1.turning = 0;
			}
			if (!p2Turned)
			{
				p2.turning = 0;
			}
			
			//Stop all turning
			if (event.getActionMasked() == MotionEvent.ACTION_UP)
			{
				p1.turning = 0;
				p2.turning = 0;
			}
		}
		
		return handled;
	}
	
	public void process(float timeElapsed)
	{
		//move the ninjas!
		p1.move(timeElapsed);
		p2.move(timeElapsed);
		
		//Check that the ninjas aren't overlapping or crossing each other.
		float p1Side = (float)(Math.abs(Math.cos(Math.toRadians(p1.angle - 90)) * UVs.NINJA_WIDTH * D.scale)) - ((UVs.NINJA_WIDTH / 2.0F) * D.scale);
		float p2Side = (float)(Math.abs(Math.cos(Math.toRadians(p2.angle + 90)) * UVs.NINJA_WIDTH * D.scale)) - ((UVs.NINJA_WIDTH / 2.0F) * D.scale);
		if (p1Side > (UVs.NINJA_WIDTH / 2.0F) * D.scale)
		{
			p1Side = (UVs.NINJA_WIDTH / 2.0F) * D.scale;
		}
		if (p2Side > (UVs.NINJA_WIDTH / 2.0F) * D.scale)
		{
			p2Side = (UVs.NINJA_WIDTH / 2.0F) * D.scale;
		}
		if (p1Side < (UVs.NINJA_WIDTH / 2.0F) * D.scale && p1.angle < 90)
		{
			p1Side = (UVs.NINJA_WIDTH / 2.0F) * D.scale;
		}
		if (p2Side < (UVs.NINJA_WIDTH / 2.0F) * D.scale && p2.angle > 90)
		{
			p2Side = (UVs.NINJA_WIDTH / 2.0F) * D.scale;
		}
		// On overlap, both are pushed out evenly from the midpoint. With p1.x=100, p2.x=130 and
		// both sides 20: middle = (120 + 110) / 2 = 115, giving p1.x=95 and p2.x=135.
		if (p2.x - p1.x < p1Side + p2Side)
		{
			float middle = (p1.x + p1Side + (p2.x - p2Side)) / 2.0F;
			p1.x = middle - p1Side;
			p2.x = middle + p2Side;
		}
		
		//Get collision boxes!
		float p1CollisionBox[][] = p1.getHitbox();
		float p2CollisionBox[][] = p2.getHitbox();
		
		//Plug in ninja coords into drawArray first.
		float[] drawings = p1.getDrawArray();
		float[] uvCoords = p1.getUVArray();
		System.arraycopy(drawings, 0, drawArray, 12, drawings.length);
		System.arraycopy(uvCoords, 0, uvArray, 8, uvCoords.length);
		
		//Plug in p2 coords into drawArray next.
		drawings = p2.getDrawArray();
		uvCoords = p2.getUVArray();
		System.arraycopy(drawings, 0, drawArray, 24, drawings.length);
		System.arraycopy(uvCoords, 0, uvArray, 16, uvCoords.length);
		
		//plug in p1Weapon coords next.
		drawings = p1.getWeaponArray();
		uvCoords = p1.getWeaponUVArray();
		System.arraycopy(drawings, 0, drawArray, 36, drawings.length);
		System.arraycopy(uvCoords, 0, uvArray, 24, uvCoords.length);
		
		//plug in p2weapon coords last
		drawings = p2.getWeaponArray();
		uvCoords = p2.getWeaponUVArray();
		System.arraycopy(drawings, 0, drawArray, 48, drawings.length);
		System.arraycopy(uvCoords, 0, uvArray, 32, uvCoords.length);
		
		//change the button pressed uvArray
		if (p1.turning < 0)
		{
			System.arraycopy(UVs.buttons[0][2], 0, uvArray, 136, UVs.neutralScore.length);
		}
		else
		{
			System.arraycopy(UVs.buttons[0][0], 0, uvArray, 136, UVs.neutralScore.length);
		}
		if (p1.turning > 0)
		{
			System.arraycopy(UVs.buttons[0][3], 0, uvArray, 144, UVs.neutralScore.length);
		}
		else
		{
			System.arraycopy(UVs.buttons[0][1], 0, uvArray, 144, UVs.neutralScore.length);
		}
		if (p2.turning < 0)
		{
			System.arraycopy(UVs.buttons[1][2], 0, uvArray, 152, UVs.neutralScore.length);
		}
		else
		{
			System.arraycopy(UVs.buttons[1][0], 0, uvArray, 152, UVs.neutralScore.length);
		}
		if (p2.turning > 0)
		{
			System.arraycopy(UVs.buttons[1][3], 0, uvArray, 160, UVs.neutralScore.length);
		}
		else
		{
			System.arraycopy(UVs.buttons[1][1], 0, uvArray, 160, UVs.neutralScore.length);
		}
		
		//check for collisions and get weapon collision boxes.
		float p1WeaponCollisionBox[][] = p1.getWeaponHitbox();
		float p2WeaponCollisionBox[][] = p2.getWeaponHitbox();
		
		// Player two is checked first. If both are hit in the same frame, the round restarts with
		// no score. A frame where p2 is hit counts for p1 even if p1 touches spikes.
		if (Sprite.isTouching(p2CollisionBox, spikes2CollisionBox) || Sprite.isTouching(p2CollisionBox, p1WeaponCollisionBox))
		{
			if (Sprite.isTouching(p1CollisionBox, p2WeaponCollisionBox))
			{
				newGame();
			}
			else
			{
				p1Won++;
				// Win n fills score quad n+4, so wins 1..5 go to quads 5..9 (uv offset 40..72).
				// Player two's go to 10..14.
				System.arraycopy(UVs.scores[player1Suit], 0, uvArray, ((p1Won  + 5 - 1) * 8), UVs.scores[player1Suit].length);
				newGame();
			}
		}
		else if (Sprite.isTouching(p1CollisionBox, spikes1CollisionBox) || Sprite.isTouching(p1CollisionBox, p2WeaponCollisionBox))
		{
			p2Won++;
			System.arraycopy(UVs.scores[player2Suit], 0, uvArray, ((p2Won + 10 - 1) * 8), UVs.scores[player2Suit].length);
			newGame();
		}
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		paused = true;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		paused = false;
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		super.surfaceCreated(holder);
		// The loop ends with the old surface; coming back to the match runs it again.
		if (notRunning)
		{
			notRunning = false;
			if (!gameThread.isAlive())
			{
				gameThread = new Thread(this);
				gameThread.start();
			}
		}
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		super.surfaceDestroyed(holder);
		notRunning = true;
	}
	
	public void gameOver(String winner)
	{
		activity.gameOver(winner, p1Won + p2Won);
	}
	
	@Override
	public void run()
	{
		long lastTimeMilli = System.currentTimeMillis();
		double frameRate = 1000.0F / C.FPS;
		
		while (true)
		{
			// lastTimeMilli is not updated while paused, so the first frame after resuming gets
			// the cap of 3.
			if (paused)
			{
				// A paused loop still ends when its surface goes.
				if (notRunning)
				{
					break;
				}
				continue;
			}
			long currentTimeMilli = System.currentTimeMillis();
			// Elapsed time is measured in frames. At 60 FPS a frame is about 16.7 ms, so 50 ms
			// gives 3.0. The cap keeps a stall from moving the ninjas too far in one step.
			float timeElapsed = (float)((currentTimeMilli - lastTimeMilli) / (frameRate));
			if (timeElapsed > 3)
			{
				timeElapsed = 3;
			}
			
			process(timeElapsed);

			// Five wins ends the match, which matches the five score slots per player. Further
			// wins would write into the other player's slots.
			if (p1Won >= 5)
			{
				gameOver(p1WinsMessage);
				break;
			}
			if (p2Won >= 5)
			{
				gameOver(p2WinsMessage);
				break;
			}
			
			if (notRunning)
			{
				break;
			}
			
			lastTimeMilli = currentTimeMilli;
		}
	}
}
