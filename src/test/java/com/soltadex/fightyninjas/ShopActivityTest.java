/*
 * Opens the shop from a main menu and spins the slot machine, then checks coins, the three slot
 * images, the prize and the owned flags in D. Images are compared by the drawable resource id that
 * Robolectric records, and a prize id is matched to its index in C.WEAPON_RES or C.NINJA_RES to
 * find its name and owned flag. Spins finish on background threads, so the tests wait with
 * Screens.until or Screens.run while the main looper is pumped. One test calls the private
 * decreaseWinningChance by reflection.
 */
package com.soltadex.fightyninjas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class ShopActivityTest {

    private static ShopActivity openShop() {
        ActivityController<MainActivity> main = Screens.mainMenu();
        Screens.tap(main.get(), R.string.shop);
        return Screens.opened(main.get(), ShopActivity.class);
    }

    /**
     * Two views count as the same image when their drawables were loaded from the same resource
     * id.
     */
    private static int image(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static boolean slotsMatch(ImageView[] slots) {
        return image(slots[0]) == image(slots[1]) && image(slots[1]) == image(slots[2]);
    }

    private static ImageView[] slots(ShopActivity shop) {
        return new ImageView[] {shop.findViewById(R.id.slot1), shop.findViewById(R.id.slot2), shop.findViewById(R.id.slot3)};
    }

    /** Spins a sure win (a start sets the chance to 1); items are weapons 0 to 19, then suits. */
    private static void win(ShopActivity shop) throws Exception {
        boolean[] ownedBefore = owned();
        Screens.tap(shop, R.string.spin);
        Screens.tap(shop, R.string.spin);
        // Two taps but one charge: a start of 300 coins must leave 300 minus one SHOP_COST.
        assertEquals(String.valueOf(300 - C.SHOP_COST), Screens.text(shop, R.id.coinsShop));
        ImageView[] slots = slots(shop);
        // The prize view exists only once the spin ends, so this waits up to five seconds for it.
        Screens.until(() -> shop.findViewById(R.id.prize) != null, 5000);
        int prize = image(shop.findViewById(R.id.prize));
        assertTrue(slotsMatch(slots) && image(slots[0]) == prize);
        int item = 0;
        // Indices 0 to 19 search C.WEAPON_RES and 20 on search C.NINJA_RES at item minus 20; a
        // prize equal to NINJA_RES[3] stops at item 23.
        while (item < 20 ? C.WEAPON_RES[item] != prize : C.NINJA_RES[item - 20] != prize) {
            item++;
        }
        String[] names = shop.getResources().getStringArray(item < 20 ? R.array.weapon_names : R.array.suit_names);
        // item % 20 indexes the chosen name array, so item 23 reads suit_names[3].
        assertEquals(names[item % 20], Screens.text(shop, R.id.prizeName));
        // The expected status depends on the snapshot taken before the spin, so an item already
        // owned must show try_again.
        assertEquals(shop.getString(ownedBefore[item] ? R.string.try_again : R.string.new_item), Screens.text(shop, R.id.status));
        assertTrue(item < 20 ? D.weaponsOwned[item] : D.suitsOwned[item - 20]);
        Screens.until(shop::isFinishing, 5000);
    }

    private static boolean[] owned() {
        // Builds a new 28-entry array: weapon flags in 0 to 19, then the 8 suit flags copied over
        // 20 to 27, so later changes in D leave the snapshot as it was.
        boolean[] all = Arrays.copyOf(D.weaponsOwned, 28);
        System.arraycopy(D.suitsOwned, 0, all, 20, 8);
        return all;
    }

    @Test
    public void winningSpinUnlocksAnItemShowsItAndReturns() throws Exception {
        ShopActivity shop = openShop();
        win(shop);
        // One win lowers the chance from 1 by exactly one WIN_DECREASE_AMOUNT.
        assertEquals(1 - C.WIN_DECREASE_AMOUNT, D.winningChance, 1e-6);
    }

    @Test
    public void itemAlreadyOwnedSaysTryAgain() throws Exception {
        ShopActivity shop = openShop();
        Arrays.fill(D.weaponsOwned, true);
        Arrays.fill(D.suitsOwned, true);
        win(shop);
    }

    @Test
    public void losingSpinPaysAndShowsSlotsThatDoNotAllMatch() throws Exception {
        ShopActivity shop = openShop();
        boolean[] before = owned();
        // A chance of 0 forces a loss; the two-second run lets the spin finish before the slots
        // are read.
        D.winningChance = 0;
        Screens.tap(shop, R.string.spin);
        assertEquals(String.valueOf(300 - C.SHOP_COST), Screens.text(shop, R.id.coinsShop));
        Screens.run(2000);
        assertFalse(slotsMatch(slots(shop)));
        assertTrue(Arrays.equals(before, owned()));
        assertEquals(0, D.winningChance, 0);
        assertFalse(shop.isFinishing());
    }

    @Test
    public void tooFewCoinsOpenIapScreenOnlyWithIapsOn() {
        ActivityController<MainActivity> main = Screens.mainMenu();
        // One coin short of a spin.
        D.$ = C.SHOP_COST - 1;
        Screens.tap(main.get(), R.string.shop);
        ShopActivity shop = Screens.opened(main.get(), ShopActivity.class);
        Screens.tap(shop, R.string.spin);
        // With IAPs off, a spin without enough coins starts nothing and takes no coins.
        assertNull(shadowOf(shop).getNextStartedActivity());
        assertEquals(C.SHOP_COST - 1, D.$);
        D.IAPsOn = true;
        Screens.tap(shop, R.string.spin);
        // opened fails unless the next started screen is IAPActivity.
        Screens.opened(shop, IAPActivity.class);
    }

    @Test
    public void winningChanceStopsAtItsFloor() throws Exception {
        Method decrease = ShopActivity.class.getDeclaredMethod("decreaseWinningChance");
        decrease.setAccessible(true);
        ShopActivity shop = openShop();
        // Half a step above the floor: plain subtraction would land half a step below it, so
        // ending exactly at MIN_WIN_CHANCE shows the value is held at the floor.
        D.winningChance = C.MIN_WIN_CHANCE + C.WIN_DECREASE_AMOUNT / 2;
        decrease.invoke(shop);
        assertEquals(C.MIN_WIN_CHANCE, D.winningChance, 0);
    }
}
