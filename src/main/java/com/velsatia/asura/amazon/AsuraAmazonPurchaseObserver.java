/*
 * Receives the Amazon in-app purchasing SDK's asynchronous callbacks and forwards their results to
 * AsuraAmazonAPI. Once the SDK reports it is available, a user-ID request is started, and the
 * returned ID becomes the current user. Later purchase and purchase-update responses are checked
 * against that user. Item data has its package-name prefix removed before it is handed on as
 * product data. Purchase responses report success and then check for new purchases.
 * Purchase-update responses report revoked SKUs, pass restored entitlement hashes page by page,
 * save the paging offset for each user, and keep requesting pages until the SDK reports no more.
 */
package com.velsatia.asura.amazon;

import android.app.Activity;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;
import com.amazon.inapp.purchasing.SubscriptionPeriod;
import com.velsatia.asura.Asura;
import com.velsatia.asura.AsuraLib;
import com.velsatia.asura.AsuraSharedPreferences;

import java.util.Map;

public class AsuraAmazonPurchaseObserver extends BasePurchasingObserver
{

	AsuraAmazonPurchaseObserver(Activity xActivity)
	{
		super(xActivity);

	}

	/**
	 * The SDK calls this once purchasing is usable. Requesting the user ID here lets
	 * onGetUserIdResponse set the current user that the purchase and purchase-update handlers
	 * compare against.
	 */
	public void onSdkAvailable(boolean isSandboxMode) 
	{
        Asura.OutputToDebugger.info("onSdkAvailable received: " + (isSandboxMode ? "Sandbox Mode" : "Retail Mode" ));
        PurchasingManager.initiateGetUserIdRequest();
    }

    public void onGetUserIdResponse(final GetUserIdResponse xUserIdResponse) 
    {
    	Asura.OutputToDebugger.info("onGetUserIdResponse received for " + xUserIdResponse.getRequestId() + ": " + xUserIdResponse.getUserIdRequestStatus());
        // On failure the stored current user is left unchanged, so onPurchaseUpdatesResponse drops
        // any response whose user ID does not equal it.
        if (xUserIdResponse.getUserIdRequestStatus() == GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL) 
        	AsuraAmazonAPI.setCurrentUser(xUserIdResponse.getUserId());
        else 
        	Asura.OutputToDebugger.info("onGetUserIdResponse: Unable to get user ID.");

    }

    public void onItemDataResponse(final ItemDataResponse xItemDataResponse) 
    {
        Asura.OutputToDebugger.info("onItemDataResponse received for " + xItemDataResponse.getRequestId() + ": " + xItemDataResponse.getItemDataRequestStatus());
        switch (xItemDataResponse.getItemDataRequestStatus())
        {
	        // There is no break, so after the unavailable SKUs are logged, execution falls through
	        // into SUCCESSFUL and the available items are still delivered.
	        case SUCCESSFUL_WITH_UNAVAILABLE_SKUS:
	        {
	        	// Skus that you can not purchase will be here.
	            for (final String xSKU : xItemDataResponse.getUnavailableSkus()) 
	            	Asura.OutputToDebugger.info("Unavailable SKU: " + xSKU);
	        }
	        case SUCCESSFUL:
	        {
	            Map<String, Item> xItemMap = xItemDataResponse.getItemData();
	            for (String xKey : xItemMap.keySet()) 
	            {
	                Item xItem = xItemMap.get(xKey);
	                // remove "packagename" + '.'
	            	int iOffset = Asura.getAppContext().getPackageName().length() + 1;
	                // With package name "com.example.game" (16 characters) the offset is 17, so
	                // SKU "com.example.game.gold100" becomes "gold100". A SKU shorter than the
	                // offset makes substring throw.
	                String xAsuraProductID = xItem.getSku().substring(iOffset);
	            	Asura.OutputToDebugger.info("Item Data Received for " + xAsuraProductID + ": " + xItem.getTitle() + ", " + xItem.getDescription() + ", " + xItem.getPrice());
               		
	            	AsuraAmazonAPI.onProductDataReceived(xAsuraProductID, xItem.getTitle(), xItem.getDescription(), xItem.getPrice());               			
	            }
	        	break;
	        }
	        // A failed request only reports the failure; no item data is delivered.
	        case FAILED:
	        {
                AsuraAmazonAPI.onFailedToRetrieveProductData();
	        	break;
	            
	        }
	        default:
	            break;
        }
    }

    public void onPurchaseResponse(final PurchaseResponse xPurchaseResponse) 
    {
    	Asura.OutputToDebugger.info("onPurchaseResponse received for " + xPurchaseResponse.getRequestId() + ": " + xPurchaseResponse.getPurchaseRequestStatus());
    	String xUserID = AsuraAmazonAPI.getCurrentUser();
    	// If the purchase belongs to a different user than the stored one, that user becomes
    	// current and restorePurchases runs before the status is handled.
    	if (!xPurchaseResponse.getUserId().equals(xUserID))
    	{
    		AsuraAmazonAPI.setCurrentUser(xPurchaseResponse.getUserId());
    		AsuraAmazonAPI.restorePurchases();
    	}

        switch (xPurchaseResponse.getPurchaseRequestStatus()) 
        {
	        case SUCCESSFUL:
	        {
	        	Receipt xReceipt = xPurchaseResponse.getReceipt();
	            // The product ID comes from the request ID through AsuraAmazonAPI, not from the
	            // receipt's SKU.
	            String xProductID = AsuraAmazonAPI.getProductIDFromRequestID(xPurchaseResponse.getRequestId());
	            
	            // Every item-type branch returns, so SUCCESSFUL never falls into FAILED and never
	            // reaches the checkForNewPurchases at the end of the method. The default branch
	            // still makes that call itself before returning.
	            switch (xReceipt.getItemType()) 
	            {
		            case CONSUMABLE:
		            {
		            	Asura.OutputToDebugger.info("Consumable Item Purchased: " + xReceipt.getSku());
		            	AsuraAmazonAPI.onPurchaseSuccessful(xProductID);
		            	AsuraAmazonAPI.checkForNewPurchases();
		                return;
		            }
		            case ENTITLED:
		            {
		            	Asura.OutputToDebugger.info("Entitled Item Purchased: " + xReceipt.getSku());
	            		AsuraAmazonAPI.onPurchaseSuccessful(xProductID);
	            		AsuraAmazonAPI.checkForNewPurchases();
		                return;
		            }
		            case SUBSCRIPTION:
		            {
		        		SubscriptionPeriod xSubscriptionPeriod = xReceipt.getSubscriptionPeriod();
		        		// The subscription period is only logged; the purchase is then reported as
		        		// successful, like the other item types.
		        		Asura.OutputToDebugger.info(String.format("Subscribed to: %s (%s to %s)", 
		        				xReceipt.getSku(), xSubscriptionPeriod.getStartDate().toLocaleString(), xSubscriptionPeriod.getEndDate().toLocaleString()));

		        		AsuraAmazonAPI.onPurchaseSuccessful(xProductID);
	            		AsuraAmazonAPI.checkForNewPurchases();
		                return;
		            	
		            }
		            default:
		            {
	            		AsuraAmazonAPI.checkForNewPurchases();
		            	return;
		            }
	            }
	        }
            case FAILED:
            {
            	Asura.OutputToDebugger.info("Failed purchase for " + xPurchaseResponse.getRequestId());
                break;
            }
            case INVALID_SKU:
            {
            	Asura.OutputToDebugger.info("Invalid SKU for request " + xPurchaseResponse.getRequestId());
                break;
            }
            // An already-owned item is reported through onPurchaseSuccessful for the product
            // mapped from the request ID, just like a new purchase.
            case ALREADY_ENTITLED:
            {
            	Asura.OutputToDebugger.info("Already Purchased: " + xPurchaseResponse.getRequestId());
	            String xProductID = AsuraAmazonAPI.getProductIDFromRequestID(xPurchaseResponse.getRequestId());
                AsuraAmazonAPI.onPurchaseSuccessful(xProductID);
                break;
            }
            default:
            	break;
        }
        // Reached only for FAILED, INVALID_SKU, ALREADY_ENTITLED and unlisted statuses, because
        // every SUCCESSFUL path returns earlier.
        AsuraAmazonAPI.checkForNewPurchases();
    }

    public void onPurchaseUpdatesResponse(final PurchaseUpdatesResponse xPurchaseUpdatesResponse)
    {
    	Asura.OutputToDebugger.info("onPurchaseUpdatesResponse received for " + xPurchaseUpdatesResponse.getRequestId() + ": " + xPurchaseUpdatesResponse.getPurchaseUpdatesRequestStatus());

    	// A response for any user other than the stored current user is ignored completely,
    	// including its revocations and its offset.
    	if (xPurchaseUpdatesResponse.getUserId().equals(AsuraAmazonAPI.getCurrentUser()))
    	{
    		// handle revoked skus.
    		for (final String xSKU : xPurchaseUpdatesResponse.getRevokedSkus()) 
            {
    			Asura.OutputToDebugger.info("Revoked Sku:" + xSKU);
                // Revocations are reported before the status is checked, so they are handled even
                // when the request did not succeed.
                AsuraAmazonAPI.onPurchaseRevoked(AsuraAmazonAPI.getProductIDFromAmazonSKU(xSKU));
            }

            switch (xPurchaseUpdatesResponse.getPurchaseUpdatesRequestStatus()) 
            {
	            case SUCCESSFUL:
	            {
	                // The array is sized to all receipts, but only ENTITLED receipts fill it,
	                // packed from the front. For example, three receipts with one entitled item
	                // give [hash, 0, 0].
	                final int[] aiPurchaseIDs = new int[xPurchaseUpdatesResponse.getReceipts().size()];
	                int iIndex = 0;

	                for (final Receipt xReceipt : xPurchaseUpdatesResponse.getReceipts()) 
	                {
	                	String xSKU = xReceipt.getSku();
	                    switch (xReceipt.getItemType()) 
	                    {
		                    case ENTITLED:
		                    {
		                    	Asura.OutputToDebugger.info("Already Entitled item: " + xSKU);

		                    	// Collect the hash of the product so it can be restored to the user.
		                    	String xProductID = AsuraAmazonAPI.getProductIDFromAmazonSKU(xSKU).toLowerCase();
		                    	// The product ID is lowercased before hashing, so IDs that differ
		                    	// only in case produce the same hash.
		                    	aiPurchaseIDs[iIndex++] = AsuraLib.getHashID( xProductID );
		                        
		                        break;
		                    }
		                    case SUBSCRIPTION:
		                    {
		                		// Subscriptions are only logged and are not added to the restored
		                		// IDs.
		                		SubscriptionPeriod xSubscriptionPeriod = xReceipt.getSubscriptionPeriod();
		                		Asura.OutputToDebugger.info(String.format("Subscription found: %s (%s to %s)", 
		                				xSKU, xSubscriptionPeriod.getStartDate().toLocaleString(), xSubscriptionPeriod.getEndDate().toLocaleString()));

		                		
		                        break;
		                    }
		                    default:
		                        break;
	                    }
	                }


		            Offset xNewOffset = xPurchaseUpdatesResponse.getOffset();
		            // The offset is stored under "offset" for the current user, so each user keeps
		            // their own paging position.
		            AsuraSharedPreferences.setStringValue(AsuraAmazonAPI.getCurrentUser(), "offset", xNewOffset.toString());
		            boolean bMore = xPurchaseUpdatesResponse.isMore();
		        	// Each page is reported as soon as it arrives, so onPurchasesRestored may be
		        	// called several times during one restore. onFinishedRestoringPurchases is
		        	// called only after the last page.
		        	AsuraAmazonAPI.onPurchasesRestored(aiPurchaseIDs);

		            if (bMore) 
		            {
		            	Asura.OutputToDebugger.info("Initiating Another Purchase Update from offset: " + xNewOffset.toString());
		            	// The response to this request comes back into this same method, which
		            	// repeats the loop for the next page.
		            	PurchasingManager.initiatePurchaseUpdatesRequest(xNewOffset);
		            } 
		            else
		            {
		            	AsuraAmazonAPI.onFinishedRestoringPurchases();
		            }

		            break;
	            }
	            // A failed update request neither saves an offset nor calls
	            // onFinishedRestoringPurchases.
	            default:
	            	break;
            }
    	}
    }

}
