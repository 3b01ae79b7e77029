/*
 * Drives the settings screen from the main menu by tapping its visible labels, then checks what
 * each change does to the screens and to the shared static fields in D. The difficulty test reads
 * the bar's label and colour and D.difficulty after each plus or minus tap. The switch test
 * changes the IAP and ads switches and checks what the main menu and settings show afterwards. The
 * main menu is paused and resumed so that it shows again after settings, as it would on return.
 */
package com.soltadex.fightyninjas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class SettingsActivityTest {

    /**
     * The label is compared to the resource string and the colour to the resolved colour integer,
     * so a right label with a wrong colour still fails.
     */
    private static void assertDifficulty(SettingsActivity settings, int label, int colour) {
        TextView bar = settings.findViewById(R.id.difficulty_bar);
        assertEquals(settings.getString(label), bar.getText().toString());
        assertEquals(settings.getColor(colour), bar.getCurrentTextColor());
    }

    @Test
    public void difficultyStaysWithinItsLevelsWithLabelAndColour() {
        ActivityController<MainActivity> main = Screens.mainMenu();
        Screens.tap(main.get(), R.string.settings);
        SettingsActivity settings = Screens.opened(main.get(), SettingsActivity.class);
        // Medium is level 1 of levels 0 to 3: three plus taps from here reach impossible, which
        // the test reads as D.difficulty 3.
        assertDifficulty(settings, R.string.medium, R.color.colorOrange);
        Screens.tap(settings, R.string.plus);
        assertDifficulty(settings, R.string.hard, R.color.colorRed);
        Screens.tap(settings, R.string.plus);
        // Hard plus one is already impossible, so this third plus checks that the level stays at
        // the top.
        Screens.tap(settings, R.string.plus);
        assertDifficulty(settings, R.string.impossible, R.color.colorPurple);
        assertEquals(3, D.difficulty);
        // From 3, three minus taps reach easy at 0; the fourth checks the level stays at 0.
        for (int i = 0; i < 4; i++) {
            Screens.tap(settings, R.string.minus);
        }
        assertDifficulty(settings, R.string.easy, R.color.colorGreen);
        assertEquals(0, D.difficulty);
    }

    @Test
    public void iapSwitchShowsTheIapButtonsAndAdsSwitchNeedsAdsBought() {
        ActivityController<MainActivity> main = Screens.mainMenu();
        Screens.tap(main.get(), R.string.settings);
        SettingsActivity settings = Screens.opened(main.get(), SettingsActivity.class);
        assertEquals(View.GONE, settings.findViewById(R.id.switchAds).getVisibility());
        ((Switch) settings.findViewById(R.id.switchIAP)).performClick();
        // Back finishes settings, and the pause and resume cycle shows the main menu again as a
        // return from settings would, so it reflects the new IAP switch state.
        Screens.tap(settings, R.string.back);
        assertTrue(settings.isFinishing());
        main.pause().resume();
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.iapMain).getVisibility());

        // The ads switch is checked as hidden at first and visible once adsBought is set.
        D.adsBought = true;
        D.adsOn = true;
        Screens.tap(main.get(), R.string.settings);
        settings = Screens.opened(main.get(), SettingsActivity.class);
        Switch ads = settings.findViewById(R.id.switchAds);
        assertEquals(View.VISIBLE, ads.getVisibility());
        // A click on the switch while it is on turns adsOn off.
        ads.performClick();
        assertFalse(D.adsOn);
        ((Switch) settings.findViewById(R.id.switchIAP)).performClick();
        main.pause().resume();
        assertEquals(View.GONE, main.get().findViewById(R.id.iapMain).getVisibility());
    }
}
