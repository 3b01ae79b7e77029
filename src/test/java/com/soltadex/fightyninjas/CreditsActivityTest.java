/*
 * Checks on a landscape 800 by 480 dp screen that the menu's credits button opens CreditsActivity
 * showing the how-to-play text, and that its back button finishes it.
 */
package com.soltadex.fightyninjas;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class CreditsActivityTest {

    @Test
    public void creditsButtonOpensCreditsWithHowToPlayAndBackReturns() {
        ActivityController<MainActivity> main = Screens.mainMenu();
        Screens.tap(main.get(), R.string.credits);
        CreditsActivity credits = Screens.opened(main.get(), CreditsActivity.class);
        // Looks for the text anywhere in the activity's view tree.
        assertNotNull(Screens.withText(credits.getWindow().getDecorView(), credits.getString(R.string.credits_text)));
        Screens.tap(credits, R.string.back);
        assertTrue(credits.isFinishing());
    }
}
