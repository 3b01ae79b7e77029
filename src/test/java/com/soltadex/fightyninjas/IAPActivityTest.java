/*
 * Tests the coin shop, IAPActivity, against a StoreBillingStandIn bound as the device's billing
 * service and holding four products. Each test binds the store first and opens the main menu so D
 * is loaded, then acts; the shop's replies are awaited with Screens.until rather than assumed
 * done. Between them they cover a coin purchase, a payload that doesn't match, a purchase left
 * unconsumed, no store at all, and an ad removal already owned.
 */
package com.soltadex.fightyninjas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.Switch;

import com.android.vending.billing.StoreBillingStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class IAPActivityTest {
    /**
     * Product id, title, description and price; the asserts show row n fills the shop's title,
     * description and button n.
     */
    private static final String[][] PRODUCTS = {
            {"remove_ads", "No ads", "Removes the ads", "$1.99"},
            {"coin_1000", "1000 coins", "A bag of coins", "$0.99"},
            {"coin_2500", "2500 coins", "A chest of coins", "$1.99"},
            {"coin_5000", "5000 coins", "A vault of coins", "$2.99"}};

    /** Binds the store's stand-in for the store's BIND intent, as a device's store would. */
    private static StoreBillingStandIn bindStore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StoreBillingStandIn store = new StoreBillingStandIn(app);
        for (String[] product : PRODUCTS) {
            store.addProduct(product[0], product[1], product[2], product[3]);
        }
        // The shop finds the store by this action and package; with nothing bound for them, as in
        // the no-store test, it shows the purchases error.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", "Billing"), store);
        return store;
    }

    private static IAPActivity openReady() throws Exception {
        Screens.mainMenu();
        IAPActivity iap = Robolectric.buildActivity(IAPActivity.class).setup().get();
        // The last button gaining a click listener marks the shop as ready to buy.
        Screens.until(() -> iap.findViewById(R.id.iapButton3).hasOnClickListeners(), 5000);
        return iap;
    }

    private static void assertAlert(String message) throws Exception {
        Screens.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000);
        assertEquals(message, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void coinPurchaseFromTheMenuAddsCoinsAndConsumesIt() throws Exception {
        StoreBillingStandIn store = bindStore();
        ActivityController<MainActivity> main = Screens.mainMenu();
        Screens.tap(main.get(), R.string.settings);
        SettingsActivity settings = Screens.opened(main.get(), SettingsActivity.class);
        ((Switch) settings.findViewById(R.id.switchIAP)).performClick();
        main.pause().resume();
        Screens.tap(main.get(), R.string.buy_coins);
        IAPActivity iap = Screens.opened(main.get(), IAPActivity.class);
        Screens.until(() -> iap.findViewById(R.id.iapButton1).hasOnClickListeners(), 5000);
        // 300 is the coin count a first start gives.
        assertEquals("300", Screens.text(iap, R.id.coinsIAP));
        assertEquals("2500 coins", Screens.text(iap, R.id.iapTitle2));
        assertEquals("A vault of coins", Screens.text(iap, R.id.iapDescription3));
        assertEquals("$0.99", Screens.text(iap, R.id.iapButton1));

        iap.findViewById(R.id.iapButton1).performClick();
        // Handing back the request code the shop used lets its result handler take the reply as
        // its own purchase.
        int request = shadowOf(iap).getLastIntentSenderRequest().requestCode;
        shadowOf(iap).callOnActivityResult(request, Activity.RESULT_OK, store.recordPurchase("coin_1000", C.DEV_PAYLOAD));
        assertAlert("Purchase successful!");
        // 300 plus the 1000 bought.
        assertEquals(1300, D.$);
        // A credited coin purchase is consumed, so the store's owned list for API 3 and type inapp
        // empties.
        Screens.until(() -> store.getPurchases(3, "", "inapp", null).getStringArrayList("INAPP_PURCHASE_DATA_LIST").isEmpty(), 5000);

        Screens.tap(iap, R.string.back);
        assertTrue(iap.isFinishing());
        main.pause().resume();
        assertEquals("1300", Screens.text(main.get(), R.id.coinsMain));
    }

    @Test
    public void purchaseWithAnotherPayloadFailsToVerify() throws Exception {
        StoreBillingStandIn store = bindStore();
        IAPActivity iap = openReady();
        iap.findViewById(R.id.iapButton3).performClick();
        // The payload differs from C.DEV_PAYLOAD, so the shop refuses the purchase and the coins
        // stay at 300.
        shadowOf(iap).callOnActivityResult(1001, Activity.RESULT_OK, store.recordPurchase("coin_5000", "forged"));
        assertAlert("Failed to verify purchase;");
        assertEquals(300, D.$);
    }

    @Test
    public void coinPurchaseLeftFromBeforeIsConsumedOnOpen() throws Exception {
        StoreBillingStandIn store = bindStore();
        // Recorded before the shop opens, so only the shop's check on opening can consume it.
        store.recordPurchase("coin_1000", C.DEV_PAYLOAD);
        openReady();
        assertTrue(store.getPurchases(3, "", "inapp", null).getStringArrayList("INAPP_PURCHASE_DATA_LIST").isEmpty());
    }

    @Test
    public void withNoStoreTheScreenSaysItFailedToGetPurchases() throws Exception {
        Screens.mainMenu();
        // No store is bound, so the shop's binding finds no service.
        Robolectric.buildActivity(IAPActivity.class).setup();
        assertAlert("Failed to get purchases");
    }

    @Test
    public void removeAdsAlreadyOwnedShowsPurchasedAndTurnsAdsOff() throws Exception {
        // Ad removal isn't consumed: owned, it shows as purchased, sets adsBought, turns ads off,
        // and its button starts no new purchase.
        bindStore().recordPurchase("remove_ads", C.DEV_PAYLOAD);
        IAPActivity iap = openReady();
        Screens.until(() -> iap.getString(R.string.purchased).equals(Screens.text(iap, R.id.iapButton0)), 5000);
        assertTrue(D.adsBought);
        assertFalse(D.adsOn);
        iap.findViewById(R.id.iapButton0).performClick();
        assertNull(shadowOf(iap).getLastIntentSenderRequest());
    }
}
