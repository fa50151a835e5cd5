/*
 * Drives AsuraAmazonAPI against the PurchasingManager stub, which posts each response to the main
 * looper. Because of that, every request is followed by idle() before the engine lines it caused
 * are checked. openTheStore clears the stub's static state and stocks three entitled items and one
 * consumable. It then starts the activity and initialises the API. A purchase succeeds only for a
 * SKU the test paid for first. Restoring reads the stub's history PAGE_SIZE entries at a time and
 * keeps the offset in shared preferences under the user ID.
 */
package com.velsatia.asura.amazon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.velsatia.asura.AsuraSharedPreferences;
import com.velsatia.asura.AsuraTestCase;

import org.junit.Before;
import org.junit.Test;

public class AsuraAmazonAPITest extends AsuraTestCase
{
    /**
     * The API takes short product IDs, and the store knows them with this prefix, so "gold" is
     * sold as "com.velsatia.guns4hire.amazon.gold".
     */
    private static final String xSKU = "com.velsatia.guns4hire.amazon.";

    @Before
    public void openTheStore()
    {
        // The catalogue, payments and history are static and would outlive a test, so they are
        // cleared before stocking.
        PurchasingManager.reset();
        PurchasingManager.addItem(new Item(xSKU + "gold", Item.ItemType.ENTITLED, "$1", "Gold", "A bag of gold"));
        PurchasingManager.addItem(new Item(xSKU + "map", Item.ItemType.ENTITLED, "$2", "Map", "The jungle map"));
        PurchasingManager.addItem(new Item(xSKU + "knife", Item.ItemType.ENTITLED, "$3", "Knife", "A jungle knife"));
        PurchasingManager.addItem(new Item(xSKU + "ammo", Item.ItemType.CONSUMABLE, "$4", "Ammo", "A box of ammo"));
        startActivity();
        AsuraAmazonAPI.initialise();
        // Runs the posted SDK-available and user ID responses, so the current user is known before
        // any step of a test.
        idle();
    }

    @Test
    public void productDataPurchasesRestoringAndRevokingReachTheEngine()
    {
        assertEquals(PurchasingManager.USER_ID, AsuraAmazonAPI.getCurrentUser());
        AsuraAmazonAPI.requestProductData(new String[] { "gold" });
        idle();
        assertEngineCalled("onProductDataReceived(gold, Gold, A bag of gold, $1)");

        for (String xProductID : new String[] { "gold", "ammo", "map", "knife" })
        {
            // Each purchase uses up its payment, so pay comes before every purchase.
            PurchasingManager.pay(xSKU + xProductID);
            AsuraAmazonAPI.purchaseProduct(xProductID);
            idle();
            assertEngineCalled("processItemPurchased(" + xProductID + ") = true");
        }

        // The four purchases leave three receipts in history (gold, map, knife), because the
        // consumable ammo is not recorded.
        clearEngineLines();
        AsuraAmazonAPI.restorePurchases();
        idle();
        // With PAGE_SIZE 2 the restore comes in two pages, [gold, map] and then [knife], given to
        // the engine as hashes of the product IDs. The finish call follows the last page, and the
        // stored offset is then 3.
        assertEngineCalled("onPurchasesRestored([" + "gold".hashCode() + ", " + "map".hashCode() + "])",
                           "onPurchasesRestored([" + "knife".hashCode() + "])", "onFinishedRestoringPurchases()");
        assertEquals("3", AsuraSharedPreferences.getStringValue(PurchasingManager.USER_ID, "offset", null));

        // The revocation is appended after offset 3, so the check reads only that entry: the
        // engine gets the revoke and then an empty restored list.
        PurchasingManager.revoke(xSKU + "gold");
        AsuraAmazonAPI.checkForNewPurchases();
        idle();
        assertEngineCalled("processItemRevoked(gold)", "onPurchasesRestored([])");
    }

    @Test
    public void aSubscriptionIsPurchasedButNeverRestored()
    {
        PurchasingManager.addItem(new Item(xSKU + "vip", Item.ItemType.SUBSCRIPTION, "$5", "VIP", "Monthly"));
        PurchasingManager.pay(xSKU + "vip");
        AsuraAmazonAPI.purchaseProduct("vip");
        idle();
        assertEngineCalled("processItemPurchased(vip) = true");

        clearEngineLines();
        AsuraAmazonAPI.restorePurchases();
        idle();
        // The subscription's receipt reaches the engine as 0, not as the hash of "vip".
        assertEngineCalled("onPurchasesRestored([0])", "onFinishedRestoringPurchases()");
    }

    @Test
    public void unpaidUnknownAndAlreadyOwnedPurchasesAndUnknownProducts()
    {
        // Neither an unpaid purchase of a known product nor a purchase of an unknown one may reach
        // processItemPurchased.
        AsuraAmazonAPI.purchaseProduct("gold");
        AsuraAmazonAPI.purchaseProduct("rocket");
        idle();
        assertFalse(engineLines().contains("processItemPurchased"));

        PurchasingManager.pay(xSKU + "gold");
        AsuraAmazonAPI.purchaseProduct("gold");
        idle();
        // Gold is owned now, so the stub answers the repeat purchase ALREADY_ENTITLED without any
        // payment, and the engine must still be told true.
        clearEngineLines();
        AsuraAmazonAPI.purchaseProduct("gold");
        idle();
        assertEngineCalled("processItemPurchased(gold) = true");

        AsuraAmazonAPI.requestProductData(new String[] { "rocket" });
        idle();
        AsuraAmazonAPI.requestProductData(new String[] { "rocket", "map" });
        idle();
        // A request with only unknown SKUs fails as a whole. A mixed request succeeds, and only
        // map is reported.
        assertEngineCalled("onFailedToRetrieveProductData()", "onProductDataReceived(map, Map, The jungle map, $2)");
    }

    @Test
    public void anotherUsersPurchaseUpdatesAreIgnored()
    {
        PurchasingManager.pay(xSKU + "gold");
        AsuraAmazonAPI.purchaseProduct("gold");
        idle();
        // The stub answers as "sandbox-user", which no longer matches the current user, so the
        // restore is ignored and no offset is saved for the new user.
        AsuraAmazonAPI.setCurrentUser("someone-else");
        clearEngineLines();

        AsuraAmazonAPI.restorePurchases();
        idle();

        assertFalse(engineLines().contains("onPurchasesRestored"));
        assertEquals(null, AsuraSharedPreferences.getStringValue("someone-else", "offset", null));
    }
}
