/*
 * Plays matches through the real screens and drives TwoPlayerPanel, Player1 and Sprite directly.
 * The match tests open a mode from the menu, try a locked weapon, then start with weapon 0 and run
 * the panel's renderer by hand, holding a button until the game-over message shows. The unit tests
 * set ninja positions and angles and call process or move to check scoring, turning, clamping and
 * the touch test. Coins start at 300 after Screens.mainMenu, which the coin asserts count on.
 */
package com.soltadex.fightyninjas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class MatchTest {

    @Before
    public void registerMusic() {
        // The device's part: MediaPlayer learns the track's length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * Opens the menu, taps the mode's button and returns the selection screen it started.
     */
    private static <T extends TwoPlayerActivity> T openSelection(int button, Class<T> type) {
        ActivityController<MainActivity> main = Screens.mainMenu();
        // The shortest weapon, so that leaning into the other ninja can't reach them.
        D.weaponsOwned[0] = true;
        Screens.tap(main.get(), button);
        return Screens.opened(main.get(), type);
    }

    private static void pick(TwoPlayerActivity screen, int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        Screens.idle();
    }

    /**
     * First weapon not owned; with weapon 0 and the three starting weapons owned it is at most 4:
     * owning 0, 1, 3 and 8 gives 2.
     */
    private static int lockedWeapon() {
        int weapon = 0;
        while (D.weaponsOwned[weapon]) {
            weapon++;
        }
        return weapon;
    }

    private static void touch(TwoPlayerPanel panel, int action, int button) {
        float[] b = panel.buttons;
        // Each button quad holds 12 floats, four vertices of x, y and z; averaging vertex 0 and
        // vertex 2, opposite corners, gives its centre.
        float x = (b[button * 12] + b[button * 12 + 6]) / 2;
        // Quads measure y up from the bottom, touches down from the top: on a 480-pixel screen a
        // centre at 100 is touched at 380.
        float y = D.height - (b[button * 12 + 1] + b[button * 12 + 7]) / 2;
        panel.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Does the GL thread's part, then holds a turn button until the game-over screen shows. */
    private static void playUntilGameOver(TwoPlayerActivity screen, TwoPlayerPanel panel, int button) throws Exception {
        panel.renderer.onSurfaceCreated(null, null);
        panel.renderer.onSurfaceChanged(null, D.width, D.height);
        panel.renderer.onDrawFrame(null);
        assertTrue(panel.gameThread.isAlive());
        // A second creation, as after a pause, must leave the running thread alone rather than
        // start it again.
        panel.renderer.onSurfaceCreated(null, null);
        Screens.until(() -> {
            // Pressed on every poll until the game-over layout's message view exists.
            touch(panel, MotionEvent.ACTION_DOWN, button);
            return screen.findViewById(R.id.message) != null;
        }, 90000);
    }

    @Test
    public void twoPlayerMatchFromTheMenuToGameOverAndReplay() throws Exception {
        TwoPlayerActivity screen = openSelection(R.string.two_players, TwoPlayerActivity.class);
        int locked = lockedWeapon();
        pick(screen, R.id.weaponSelectP1, locked);
        assertEquals(C.WEAPON_RES[locked], shadowOf(((ImageView) screen.findViewById(R.id.weaponImageP1)).getDrawable()).getCreatedFromResId());
        assertEquals(screen.getString(R.string.locked), Screens.text(screen, R.id.weaponStatusP1));
        // The go button now reads locked, and tapping it starts no match.
        Screens.tap(screen, R.string.locked);
        assertNull(screen.twoPlayerPanel);

        pick(screen, R.id.weaponSelectP1, 0);
        Screens.tap(screen, R.string.go);
        TwoPlayerPanel panel = screen.twoPlayerPanel;
        assertTrue(screen.mp.isPlaying());
        // Home during the match pauses the music; coming back plays it on.
        screen.onPause();
        assertFalse(screen.mp.isPlaying());
        screen.onResume();
        assertTrue(screen.mp.isPlaying());
        // Player one's right button leans them away from player two, and so into their own spikes.
        playUntilGameOver(screen, panel, 1);

        // Player one kept losing points to their own spikes, so player two took all five.
        assertEquals(5, panel.p2Won);
        for (int score = 10; score < 15; score++) {
            // Player two's marks are quads 10 to 14, eight texture floats each, and each won mark
            // shows UVs.scores[0].
            assertArrayEquals(UVs.scores[0], Arrays.copyOfRange(panel.uvArray, score * 8, score * 8 + 8), 0);
        }
        assertEquals(screen.getString(R.string.p2_wins), Screens.text(screen, R.id.message));
        // A two-player match adds 10 coins whoever wins; the last test gets the same 310 with
        // player one winning.
        assertEquals(310, D.$);
        Screens.until(() -> "310".equals(Screens.text(screen, R.id.coinsGameOver)), 5000);
        // IAPs are off by default, so the game-over buy button is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.iapGameOver).getVisibility());

        Screens.tap(screen, R.string.replay);
        // Replay builds a fresh panel with the same weapon for player one.
        assertNotSame(panel, screen.twoPlayerPanel);
        assertEquals(0, screen.twoPlayerPanel.p1.weapon);
    }

    @Test
    public void onePlayerMatchAgainstTheComputerPaysThePlayersPoints() throws Exception {
        OnePlayerActivity screen = openSelection(R.string.one_player, OnePlayerActivity.class);
        int locked = lockedWeapon();
        pick(screen, R.id.weaponSelect, locked);
        Screens.tap(screen, R.string.locked);
        assertNull(screen.onePlayerPanel);
        pick(screen, R.id.weaponSelect, 0);
        Screens.tap(screen, R.string.go);
        OnePlayerPanel panel = screen.onePlayerPanel;
        // Difficulty 1, the default, picks the second speed boost.
        assertEquals(C.COMPUTER_SPEED_BOOST[1], panel.p2.speedBoost, 0);
        playUntilGameOver(screen, panel, 1);

        boolean playerWon = panel.p1Won >= 5;
        assertTrue(playerWon || panel.p2Won >= 5);
        assertEquals(screen.getString(playerWon ? R.string.player_wins : R.string.computer_wins), Screens.text(screen, R.id.message));
        // One player earns 2 coins for each point the player scores: 3 points give 306.
        assertEquals(300 + 2 * panel.p1Won, D.$);
        Screens.tap(screen, R.string.exit);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aReplayedOnePlayerMatchWaitsWhileAwayAndGoesOnOnReturn() throws Exception {
        OnePlayerActivity screen = openSelection(R.string.one_player, OnePlayerActivity.class);
        Screens.tap(screen, R.string.go);
        // As the game-over screen's Replay button does.
        screen.replay(null);
        OnePlayerPanel replayed = screen.onePlayerPanel;
        replayed.renderer.onSurfaceCreated(null, null);
        screen.onPause();
        Player1 p1 = replayed.p1;
        float x = p1.x;
        // A running loop could move or replace p1 within 300 ms; paused, it leaves both as they
        // were.
        Thread.sleep(300);
        assertSame(p1, replayed.p1);
        assertEquals(x, p1.x, 0);
        Thread loop = replayed.gameThread;
        // Destroying the surface ends the loop thread; join waits up to 5 seconds for it.
        replayed.surfaceDestroyed(replayed.getHolder());
        loop.join(5000);
        assertFalse(loop.isAlive());

        screen.onResume();
        // Recreating the surface starts a new loop, as GameRenderer leaves later starts to the
        // panel.
        replayed.surfaceCreated(replayed.getHolder());
        // Play has gone on once p1 moves or is replaced by a new round.
        Screens.until(() -> replayed.p1 != p1 || replayed.p1.x != x, 5000);
        replayed.surfaceDestroyed(replayed.getHolder());
        replayed.gameThread.join(5000);
    }

    private static TwoPlayerPanel panel(int p1Weapon, int p2Weapon) {
        Screens.mainMenu();
        TwoPlayerActivity screen = Robolectric.buildActivity(TwoPlayerActivity.class).setup().get();
        return new TwoPlayerPanel(screen, p1Weapon, p2Weapon, 1, 0);
    }

    @Test
    public void touchingSpikesOrAWeaponScoresAndBothHitRestartsTheRound() {
        TwoPlayerPanel panel = panel(12, 12);
        // Ten units from the left wall is inside player one's spikes, so player two scores and
        // player one goes back to 500 units.
        panel.p1.x = 10 * D.scale;
        panel.process(0);
        assertEquals(1, panel.p2Won);
        // Quad 10, floats 80 to 87, is player two's first mark.
        assertArrayEquals(UVs.scores[0], Arrays.copyOfRange(panel.uvArray, 80, 88), 0);
        assertEquals(C.P1_START_X * D.scale, panel.p1.x, 0);

        // Ten units from the right wall puts player two in their spikes.
        panel.p2.x = D.width - 10 * D.scale;
        panel.process(0);
        assertEquals(1, panel.p1Won);
        // Quad 5, floats 40 to 47, is player one's first mark, drawn from UVs.scores[1].
        assertArrayEquals(UVs.scores[1], Arrays.copyOfRange(panel.uvArray, 40, 48), 0);

        // Player two lies in their spikes with their weapon through player one.
        Player1 p1 = panel.p1;
        panel.p2.x = D.width;
        panel.p2.angle = 180;
        p1.x = 1200 * D.scale;
        p1.angle = 90;
        // Both are hit in one step, so each scores and a new round makes a new Player1.
        panel.process(0);
        assertEquals(1, panel.p1Won);
        assertEquals(1, panel.p2Won);
        assertNotSame(p1, panel.p1);

        // Player one's weapon, leant flat, reaches player two.
        panel.p1.angle = 0;
        // 300 units apart, within the 650 units that weapon 12's hitbox reaches from the feet.
        panel.p1.x = 700 * D.scale;
        panel.p2.x = 1000 * D.scale;
        panel.process(0);
        assertEquals(2, panel.p1Won);
    }

    @Test
    public void turnButtonsLeanTheirNinjaAndShowPressed() {
        TwoPlayerPanel panel = panel(6, 6);
        touch(panel, MotionEvent.ACTION_DOWN, 0);
        // Button 0 leans player one one way, -1; player two is untouched.
        assertEquals(-1, panel.p1.turning);
        assertEquals(0, panel.p2.turning);
        float angle = panel.p2.angle;
        // Each event carries one pointer, so pressing button 3 leaves only it held and player one
        // goes back to 0.
        touch(panel, MotionEvent.ACTION_DOWN, 3);
        assertEquals(1, panel.p2.turning);
        assertEquals(0, panel.p1.turning);
        panel.process(1);
        // One step at turning 1 lowers the angle by weapon 6's speed, 3 degrees.
        assertEquals(angle - C.WEAPON_SPEED[6], panel.p2.angle, 1e-4);
        // Quads 17 to 20 are the buttons: button 3 at floats 160 to 167 shows the pressed
        // UVs.buttons[1], button 0 at 136 to 143 the unpressed UVs.buttons[0].
        assertArrayEquals(UVs.buttons[1][3], Arrays.copyOfRange(panel.uvArray, 160, 168), 0);
        assertArrayEquals(UVs.buttons[0][0], Arrays.copyOfRange(panel.uvArray, 136, 144), 0);
        touch(panel, MotionEvent.ACTION_DOWN, 2);
        assertEquals(-1, panel.p2.turning);
        touch(panel, MotionEvent.ACTION_DOWN, 1);
        assertEquals(1, panel.p1.turning);
        touch(panel, MotionEvent.ACTION_UP, 1);
        assertEquals(0, panel.p1.turning);
        assertEquals(0, panel.p2.turning);
    }

    @Test
    public void leanSpeedAndAngleAreClamped() {
        // A 1600-pixel width gives scale 1, so units and pixels agree.
        D.displaySize(1600, 900);
        Player1 ninja = new Player1(6, 0);
        float x = ninja.x;
        ninja.turnLeft();
        // With move given 1000 the angle stops at 180 and speed at MAX_SPEED, and x gains 2.5
        // times 3 times 1000, 7500 units.
        ninja.move(1000);
        assertEquals(180, ninja.angle, 0);
        assertEquals(C.MAX_SPEED, ninja.speed, 0);
        assertEquals(x + C.MAX_SPEED * C.WEAPON_SPEED[6] * 1000, ninja.x, 1e-2);
        ninja.turnRight();
        ninja.move(1000);
        assertEquals(0, ninja.angle, 0);
        assertEquals(-C.MAX_SPEED, ninja.speed, 0);
        // Let go, the ninja eases back upright and then stops there.
        ninja.turning = 0;
        ninja.angle = 100;
        ninja.move(1);
        // Let go at 100 degrees, one step eases back by 3 / 1.5 = 2, to 98.
        assertEquals(100 - C.WEAPON_SPEED[6] / 1.5, ninja.angle, 1e-4);
        ninja.angle = 91;
        // From 91 the same 2 would overshoot to 89, so the angle stops at 90 and the ninja stands
        // still.
        ninja.move(1);
        assertEquals(90, ninja.angle, 0);
        assertEquals(0, ninja.speed, 0);
    }

    @Test
    public void separatingAxesDecideTouching() {
        // Corners run top-left, bottom-left, bottom-right, top-right, the order the renderer draws
        // quads in.
        float[][] square = {{0, 2}, {0, 0}, {2, 0}, {2, 2}};
        assertTrue(Sprite.isTouching(square, new float[][] {{1, 3}, {1, 1}, {3, 1}, {3, 3}}));
        assertFalse(Sprite.isTouching(square, new float[][] {{3, 2}, {3, 0}, {5, 0}, {5, 2}}));
        // Edges that only meet don't touch.
        assertFalse(Sprite.isTouching(square, new float[][] {{2, 2}, {2, 0}, {4, 0}, {4, 2}}));
        // A diamond beside the corner: its bounding box overlaps the square, the diamond doesn't.
        assertFalse(Sprite.isTouching(square, new float[][] {{3.5F, 4}, {2, 2.5F}, {3.5F, 1}, {5, 2.5F}}));
        // Its left corner, (1, 1.5), lies inside the square.
        assertTrue(Sprite.isTouching(square, new float[][] {{2.5F, 3}, {1, 1.5F}, {2.5F, 0}, {4, 1.5F}}));
    }

    @Test
    public void gameLoopEndsAtFivePointsWithTheWinnersMessage() throws Exception {
        TwoPlayerPanel panel = panel(0, 0);
        // One point short of winning, with player two at the right wall in their spikes, so the
        // next step gives player one the fifth point.
        panel.p1Won = 4;
        panel.p2.x = D.width;
        // Paused, the loop waits long enough to be compiled; resumed, it goes on to the fifth point.
        panel.onPause();
        panel.gameThread.start();
        Thread.sleep(2000);
        assertEquals(4, panel.p1Won);
        panel.onResume();
        // The loop ends by itself after the fifth point.
        panel.gameThread.join(5000);
        assertFalse(panel.gameThread.isAlive());
        // Runs the main looper so the game-over screen appears.
        Screens.idle();
        assertEquals(panel.activity.getString(R.string.p1_wins), Screens.text(panel.activity, R.id.message));
        assertEquals(310, D.$);
    }
}
