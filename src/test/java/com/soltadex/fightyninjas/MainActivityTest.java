/*
 * Checks a first start of MainActivity, then a start after D has changed, showing that D is saved
 * and loaded across activity lifetimes and that credits open only on the first start.
 */
package com.soltadex.fightyninjas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class MainActivityTest {

    @Test
    public void startShowsMainMenuWithCoinsAndOpensCreditsOnce() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = first.get();
        assertEquals("300", ((TextView) main.findViewById(R.id.coinsMain)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.iapMain).getVisibility());
        Intent credits = shadowOf(main).getNextStartedActivity();
        assertEquals(CreditsActivity.class.getName(), credits.getComponent().getClassName());
        // A fresh start sets difficulty 1 of 0 to 3.
        assertEquals(1, D.difficulty);
        int owned = 0;
        for (int i = 0; i < D.weaponsOwned.length; i++) {
            if (D.weaponsOwned[i]) {
                owned++;
                // Starting weapons come only from the first 15.
                assertTrue(i < 15);
            }
        }
        assertEquals(C.STARTING_WEAPONS, owned);
        assertTrue(D.suitsOwned[0] && D.suitsOwned[1] && !D.suitsOwned[2]);

        boolean[] weapons = D.weaponsOwned.clone();
        D.$ = 123;
        D.suitsOwned[5] = true;
        D.difficulty = 3;
        D.IAPsOn = true;
        D.adsBought = true;
        // Taking the activity through pause, stop and destroy gives it the chance to save D.
        first.pause().stop().destroy();

        // Clearing these in memory means the next start can only show them by loading the saved
        // values.
        D.$ = 0;
        D.suitsOwned[5] = false;
        D.weaponsOwned = new boolean[20];
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("123", ((TextView) again.findViewById(R.id.coinsMain)).getText().toString());
        // Shown because IAPsOn was saved as true.
        assertEquals(View.VISIBLE, again.findViewById(R.id.iapMain).getVisibility());
        assertTrue(java.util.Arrays.equals(weapons, D.weaponsOwned));
        assertTrue(D.suitsOwned[5] && D.adsBought);
        assertEquals(3, D.difficulty);
        // No credits this time, the first start being past.
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
