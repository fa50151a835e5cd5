/*
 * Stand-in for Amazon in-app purchasing SDK v1 (com.amazon.inapp.purchasing), which no registry
 * serves. It answers unpaid: a purchase fails unless a test's own call to pay() has made that SKU
 * bought. Every request gets a fresh request ID, and its response reaches the registered observer
 * on the main thread. Purchase updates list the non-consumable purchases and revocations in the
 * order they happened, PAGE_SIZE at a time, from an offset that counts them. A subscription that
 * it sells runs for one month from the purchase.
 */
package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PurchasingManager
{
    public static final String USER_ID = "sandbox-user";
    public static final int PAGE_SIZE = 2;

    public static void registerObserver(final BasePurchasingObserver xObserver)
    {
        s_xObserver = xObserver;
        post(new Runnable() { public void run() { xObserver.onSdkAvailable(true); } });
    }

    public static String initiateGetUserIdRequest()
    {
        final GetUserIdResponse xResponse = new GetUserIdResponse(nextRequestId(), GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL, USER_ID);
        post(new Runnable() { public void run() { s_xObserver.onGetUserIdResponse(xResponse); } });
        return xResponse.getRequestId();
    }

    public static String initiateItemDataRequest(Set<String> xSKUs)
    {
        Map<String, Item> xItems = new HashMap<String, Item>();
        Set<String> xUnavailable = new HashSet<String>();
        for (String xSKU : xSKUs)
        {
            if (s_xItems.containsKey(xSKU)) xItems.put(xSKU, s_xItems.get(xSKU));
            else xUnavailable.add(xSKU);
        }
        ItemDataResponse.ItemDataRequestStatus eStatus = xItems.isEmpty() ? ItemDataResponse.ItemDataRequestStatus.FAILED
            : xUnavailable.isEmpty() ? ItemDataResponse.ItemDataRequestStatus.SUCCESSFUL
            : ItemDataResponse.ItemDataRequestStatus.SUCCESSFUL_WITH_UNAVAILABLE_SKUS;
        final ItemDataResponse xResponse = new ItemDataResponse(nextRequestId(), xUnavailable, eStatus, xItems);
        post(new Runnable() { public void run() { s_xObserver.onItemDataResponse(xResponse); } });
        return xResponse.getRequestId();
    }

    public static String initiatePurchaseRequest(String xSKU)
    {
        Item xItem = s_xItems.get(xSKU);
        Receipt xReceipt = null;
        PurchaseResponse.PurchaseRequestStatus eStatus;
        if (xItem == null)
            eStatus = PurchaseResponse.PurchaseRequestStatus.INVALID_SKU;
        else if (xItem.getItemType() == Item.ItemType.ENTITLED && isOwned(xSKU))
            eStatus = PurchaseResponse.PurchaseRequestStatus.ALREADY_ENTITLED;
        else if (s_xPaid.remove(xSKU))
        {
            eStatus = PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL;
            xReceipt = new Receipt(xSKU, xItem.getItemType(), xItem.getItemType() == Item.ItemType.SUBSCRIPTION ? oneMonthFromNow() : null);
            if (xItem.getItemType() != Item.ItemType.CONSUMABLE) s_xHistory.add(xReceipt);
        }
        else
            eStatus = PurchaseResponse.PurchaseRequestStatus.FAILED;
        final PurchaseResponse xResponse = new PurchaseResponse(nextRequestId(), USER_ID, xReceipt, eStatus);
        post(new Runnable() { public void run() { s_xObserver.onPurchaseResponse(xResponse); } });
        return xResponse.getRequestId();
    }

    public static String initiatePurchaseUpdatesRequest(Offset xOffset)
    {
        int iStart = Math.min(Integer.parseInt(xOffset.toString()), s_xHistory.size());
        int iEnd = Math.min(iStart + PAGE_SIZE, s_xHistory.size());
        Set<Receipt> xReceipts = new LinkedHashSet<Receipt>();
        Set<String> xRevoked = new HashSet<String>();
        for (Object xEvent : s_xHistory.subList(iStart, iEnd))
        {
            if (xEvent instanceof Receipt) xReceipts.add((Receipt)xEvent);
            else xRevoked.add((String)xEvent);
        }
        final PurchaseUpdatesResponse xResponse = new PurchaseUpdatesResponse(nextRequestId(), USER_ID, PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus.SUCCESSFUL,
            xReceipts, xRevoked, Offset.fromString(String.valueOf(iEnd)), iEnd < s_xHistory.size());
        post(new Runnable() { public void run() { s_xObserver.onPurchaseUpdatesResponse(xResponse); } });
        return xResponse.getRequestId();
    }

    // Not part of the SDK: the store's catalogue and the user's payments, set only by a test's own call.
    public static void addItem(Item xItem) { s_xItems.put(xItem.getSku(), xItem); }
    public static void pay(String xSKU) { s_xPaid.add(xSKU); }
    public static void revoke(String xSKU) { s_xHistory.add(xSKU); }
    public static void reset() { s_xItems.clear(); s_xPaid.clear(); s_xHistory.clear(); }

    private static boolean isOwned(String xSKU)
    {
        boolean bOwned = false;
        for (Object xEvent : s_xHistory)
            if (xEvent instanceof Receipt ? ((Receipt)xEvent).getSku().equals(xSKU) : xEvent.equals(xSKU))
                bOwned = xEvent instanceof Receipt;
        return bOwned;
    }

    private static SubscriptionPeriod oneMonthFromNow()
    {
        Calendar xEnd = Calendar.getInstance();
        Date xStart = xEnd.getTime();
        xEnd.add(Calendar.MONTH, 1);
        return new SubscriptionPeriod(xStart, xEnd.getTime());
    }

    private static String nextRequestId() { return String.valueOf(++s_iLastRequestId); }
    private static void post(Runnable xRunnable) { new Handler(Looper.getMainLooper()).post(xRunnable); }

    private static BasePurchasingObserver s_xObserver = null;
    private static int s_iLastRequestId = 0;
    private static final Map<String, Item> s_xItems = new HashMap<String, Item>();
    private static final Set<String> s_xPaid = new HashSet<String>();
    // Receipts of non-consumable purchases and revoked SKUs, in the order they happened.
    private static final List<Object> s_xHistory = new ArrayList<Object>();
}
