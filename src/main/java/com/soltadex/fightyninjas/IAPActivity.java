/*
 * Binds to the Play Store in-app billing service, fills four product rows with titles,
 * descriptions and prices, handles purchases the account already owns, and wires each row's button
 * to a purchase flow. All work after binding starts in onServiceConnected, which builds the view
 * arrays and then runs the remote calls on a background thread, posting view changes back with
 * runOnUiThread. A purchase started from a button returns through onActivityResult under request
 * code 1001, where the payload is checked and handlePurchase applies its effect to D. The ids and
 * isConsumable arrays are parallel and also index the title, description and button arrays, so all
 * must keep the same length and order.
 */
package com.soltadex.fightyninjas;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class IAPActivity extends Activity{
    /**
     * Reply of the getSkuDetails call; written on the background thread and read right after it
     * there.
     */
    Bundle skuDetails;
    /**
     * The views of the four product rows, indexed like ids; they are assigned only once the
     * service connects, so they are null before that.
     */
    Button[] buttons;
    TextView[] titles;
    TextView[] descriptions;

    /**
     * Product ids that are queried and bought; position i matches isConsumable[i], case i of
     * handlePurchase and row i of the layout.
     */
    private static final String[] ids = {"remove_ads", "coin_1000", "coin_2500", "coin_5000"};
    /**
     * Consumable products are consumed after purchase so they can be bought again; only remove_ads
     * at index 0 stays owned.
     */
    private static final boolean[] isConsumable = {false, true, true, true};
    /**
     * Null until onServiceConnected runs, and null again after onServiceDisconnected.
     */
    IInAppBillingService service;
    ServiceConnection serviceConnection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_iap);
        TextView coinsText = (TextView) findViewById(R.id.coinsIAP);
        LinearLayout skyView = (LinearLayout) findViewById(R.id.skyIAP);
        //noinspection ResourceType
        coinsText.setText(D.$ + "");
        ViewGroup.LayoutParams params = skyView.getLayoutParams();
        // The sky takes the screen height minus 240 scaled units; for example, D.height 1080 and
        // D.scale 3 give (360 - 240) * 3 = 360 pixels.
        params.height = (int) (((D.height/D.scale)-240)*D.scale);
        skyView.requestLayout();

        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, final IBinder binder) {
                // Wraps the binder as the billing interface; everything below depends on it, so
                // none of it runs unless binding succeeds.
                service = IInAppBillingService.Stub.asInterface(binder);

                final ArrayList<String> skuList = new ArrayList<>();
                Collections.addAll(skuList, ids);
                final Bundle querySkus = new Bundle();
                // The billing API reads the product ids to query from the ITEM_ID_LIST key of this
                // bundle.
                querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
                titles = new TextView[] {
                        (TextView)findViewById(R.id.iapTitle0),
                        (TextView)findViewById(R.id.iapTitle1),
                        (TextView)findViewById(R.id.iapTitle2),
                        (TextView)findViewById(R.id.iapTitle3)
                };
                descriptions = new TextView[] {
                        (TextView)findViewById(R.id.iapDescription0),
                        (TextView)findViewById(R.id.iapDescription1),
                        (TextView)findViewById(R.id.iapDescription2),
                        (TextView)findViewById(R.id.iapDescription3)
                };
                buttons = new Button[] {
                        (Button)findViewById(R.id.iapButton0),
                        (Button)findViewById(R.id.iapButton1),
                        (Button)findViewById(R.id.iapButton2),
                        (Button)findViewById(R.id.iapButton3)
                };
                // The remote billing calls block, so they run on a new thread; view changes made
                // from here are posted with runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            // Asks for details of all four ids with billing API version 3 and the
                            // "inapp" product type.
                            skuDetails = service.getSkuDetails(3, getPackageName(), "inapp", querySkus);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            alert("Failed to get purchases");
                            return;
                        }
                        catch(NullPointerException e){
                            alert("Failed to get purchases");
                            return;
                        }
                        // A response code of 0 means the query succeeded; any other code leaves
                        // the rows with their layout text, and the code goes on to the owned-items
                        // check.
                        int response = skuDetails.getInt("RESPONSE_CODE");
                        if (response == 0) {
                            ArrayList<String> responseList
                                    = skuDetails.getStringArrayList("DETAILS_LIST");
                            for (String thisResponse : responseList) {
                                JSONObject object;
                                // If parsing fails part way, the fields read so far keep their
                                // values and the rest stay empty; if productId itself is missing,
                                // sku stays empty, matches no id, and no row changes.
                                String sku = "";
                                String title = "";
                                String description = "";
                                String price = "";
                                try {

                                    object = new JSONObject(thisResponse);
                                    sku = object.getString("productId");
                                    title = object.getString("title");
                                    description = object.getString("description");
                                    price = object.getString("price");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                for (int i = 0; i < ids.length; i++) {
                                    if (sku.equals(ids[i])) {
                                        // Final copies are needed because the UI runnable captures
                                        // these values.
                                        final int finalI = i;
                                        final String finalTitle = title;
                                        final String finalDescription = description;
                                        final String finalPrice = price;
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                titles[finalI].setText(finalTitle);
                                                descriptions[finalI].setText(finalDescription);
                                                // The price is shown as the text of the buy button.
                                                buttons[finalI].setText(finalPrice);
                                            }
                                        });
                                    }
                                }
                            }
                        }
                        int i;
                        try {
                            // Lists products the account already owns; the null continuation token
                            // means only the first page of results is read.
                            Bundle ownedItems = service.getPurchases(3, getPackageName(), "inapp", null);
                            int response2 = ownedItems.getInt("RESPONSE_CODE");
                            if (response2 == 0) {
                                ArrayList<String> ownedSkus =
                                        ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                                ArrayList<String>  purchaseDataList =
                                        ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");

                                // ownedSkus and purchaseDataList are parallel lists: entry i of
                                // each describes the same purchase.
                                for (i = 0; i < purchaseDataList.size(); ++i) {
                                    String sku = ownedSkus.get(i);
                                    for(int ii = 0; ii < ids.length; ii++){
                                        if(sku.equals(ids[ii])){
                                            // An owned consumable is consumed here without a
                                            // handlePurchase call, so it becomes buyable again but
                                            // adds nothing to D.$ at this point.
                                            if(isConsumable[ii]){
                                                try {
                                                    service.consumePurchase(3, getPackageName(), new JSONObject(purchaseDataList.get(i)).getString("purchaseToken"));
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                // Owning remove_ads marks its button as purchased,
                                                // gives it a click listener that does nothing, and
                                                // reapplies its effect through handlePurchase.
                                                if(ii == 0){
                                                    runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            buttons[0].setText(R.string.purchased);
                                                            buttons[0].setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                }
                                                            });
                                                        }
                                                    });
                                                    // This handlePurchase call runs on the background
                                                    // thread, not on the UI thread.
                                                    handlePurchase(ii);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        // Each button asks the service for a buy intent for ids[i] that carries
                        // C.DEV_PAYLOAD and launches it with request code 1001, which
                        // onActivityResult matches.
                        for(i = 0; i < buttons.length; i++){
                            final int finalI = i;
                            buttons[i].setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PendingIntent pendingIntent;
                                    try {
                                        // The BUY_INTENT entry holds the PendingIntent that opens
                                        // the store's purchase screen.
                                        pendingIntent = service.getBuyIntent(3, getPackageName(),
                                                ids[finalI], "inapp", C.DEV_PAYLOAD).getParcelable("BUY_INTENT");
                                        startIntentSenderForResult(pendingIntent.getIntentSender(),
                                                1001, new Intent(), 0, 0, 0);
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    } catch (IntentSender.SendIntentException e) {
                                        alert("Sending purchase failed");
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                }).start();
            }
            @Override
            public void onServiceDisconnected(ComponentName name) {
                // A null service marks the connection as lost; onDestroy checks this before
                // unbinding.
                service = null;
            }
        };
        Intent serviceIntent =
                new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // setPackage limits the bind to the com.android.vending package; binding is asynchronous,
        // and its result arrives in serviceConnection.
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only purchases started by the buy buttons come back with request code 1001.
        if (requestCode == 1001) {
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

            // Any result code other than RESULT_OK, such as a cancelled purchase, is ignored
            // without a message.
            if (resultCode == RESULT_OK) {
                try {
                    JSONObject jo = new JSONObject(purchaseData);
                    final String sku = jo.getString("productId");
                    int purchase = 0;
                    // Finds the index of the bought product in ids; for example, "coin_2500" stops
                    // the loop at purchase = 2.
                    while(!sku.equals(ids[purchase])){
                        purchase++;
                    }
                    String payload = jo.getString("developerPayload");
                    // A purchase is credited only if its developerPayload equals the payload sent
                    // with the buy intent.
                    if(payload.equals(C.DEV_PAYLOAD)){
                        alert("Purchase successful!");
                        handlePurchase(purchase);
                        final String token = jo.getString("purchaseToken");
                        // Consumables are consumed on a new thread because the remote call blocks;
                        // the coins were already added above.
                        if(isConsumable[purchase]){
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        service.consumePurchase(3, getPackageName(), token);
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }
                    } else {
                        alert("Failed to verify purchase;");
                    }
                } catch (JSONException e) {
                    alert("Failed to parse purchase data.");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Applies a product's effect by its index in ids: 0 sets D.adsBought and turns D.adsOn off,
     * and 1, 2 or 3 add 1000, 2500 or 5000 to D.$. Any other index does nothing.
     */
    private void handlePurchase(int purchase){
        switch (purchase){
            case 0: {
                D.adsBought = true;
                D.adsOn = false;
                break;
            } case 1: {
                D.$ += 1000;
                break;
            } case 2: {
                D.$ += 2500;
                break;
            } case 3: {
                D.$ += 5000;
                break;
            }
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // Unbinds only while service is set, which is after a connection and before a disconnect.
        if (service != null) {
            unbindService(serviceConnection);
        }
    }

    /**
     * Click handler for a back button view in the layout; it acts like the system back key.
     */
    public void back(View v){
        onBackPressed();
    }

    /**
     * Posts to the UI thread, so the billing thread can call it; the dialog shows only the message
     * and has no buttons.
     */
    public void alert(final String msg){
        runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog dialog = new AlertDialog.Builder(IAPActivity.this).create();
                dialog.setMessage(msg);
                dialog.show();
            }
        });
    }
}
