/*
 * Bridges the native code and Amazon in-app purchasing. A product ID becomes a SKU by prefixing
 * the package name and a dot, and turns back into a product ID when that prefix is stripped. Each
 * purchase request records its request ID, so the observer registered in initialise can map the
 * result back to a product ID. Update requests take an offset, which is read per user from
 * AsuraSharedPreferences.
 */
package com.velsatia.asura.amazon;

import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.velsatia.asura.Asura;
import com.velsatia.asura.AsuraLib;
import com.velsatia.asura.AsuraSharedPreferences;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The native code's entry points to Amazon in-app purchasing, and the calls through which
 * AsuraAmazonPurchaseObserver hands the results back to the native code.
 */
public class AsuraAmazonAPI
{
	public static void initialise()
	{
		PurchasingManager.registerObserver(new AsuraAmazonPurchaseObserver(Asura.getMainActivity()));
	}

	public static void requestProductData(String[] axProductIDs)
	{
		Set<String> xSKUs = new HashSet<String>();
		for (String xProductID : axProductIDs)
			xSKUs.add(getAmazonSKU(xProductID));
		PurchasingManager.initiateItemDataRequest(xSKUs);
	}

	public static void purchaseProduct(String xProductID)
	{
		// The request ID the library returns is the key that getProductIDFromRequestID later looks
		// up; an ID never recorded here gives null.
		s_xProductIDsByRequestID.put(PurchasingManager.initiatePurchaseRequest(getAmazonSKU(xProductID)), xProductID);
	}

	public static String getProductIDFromRequestID(String xRequestID)
	{
		return s_xProductIDsByRequestID.get(xRequestID);
	}

	// Asks for every purchase the current user has made.
	public static void restorePurchases()
	{
		PurchasingManager.initiatePurchaseUpdatesRequest(Offset.BEGINNING);
	}

	// Asks only for the purchases after the offset saved for the current user.
	public static void checkForNewPurchases()
	{
		// The current user's ID names the preferences group, so each user keeps its own "offset";
		// with none saved, the request starts from the beginning, as restorePurchases does.
		String xOffset = AsuraSharedPreferences.getStringValue(getCurrentUser(), "offset", Offset.BEGINNING.toString());
		PurchasingManager.initiatePurchaseUpdatesRequest(Offset.fromString(xOffset));
	}

	public static void setCurrentUser(String xUserID)
	{
		s_xCurrentUser = xUserID;
	}

	public static String getCurrentUser()
	{
		return s_xCurrentUser;
	}

	public static String getProductIDFromAmazonSKU(String xSKU)
	{
		// Drops the package name and the dot after it: with package "a.b" (length 3),
		// "a.b.gold".substring(4) gives "gold".
		return xSKU.substring(Asura.getAppContext().getPackageName().length() + 1);
	}

	public static void onPurchaseSuccessful(String xProductID)
	{
		AsuraLib.processItemPurchased(xProductID);
	}

	public static void onPurchaseRevoked(String xProductID)
	{
		AsuraLib.processItemRevoked(xProductID);
	}

	/**
	 * Declared native, so their bodies come from the loaded native library.
	 */
	public static native void onProductDataReceived(String xProductID, String xTitle, String xDescription, String xPrice);
	public static native void onFailedToRetrieveProductData();
	public static native void onPurchasesRestored(int[] aiPurchaseIDs);
	public static native void onFinishedRestoringPurchases();

	private static String getAmazonSKU(String xProductID)
	{
		return Asura.getAppContext().getPackageName() + "." + xProductID;
	}

	private static String s_xCurrentUser = null;
	private static Map<String, String> s_xProductIDsByRequestID = new HashMap<String, String>();
}
