/* Stand-in for Amazon in-app purchasing SDK v1 (served by no registry): see PurchasingManager. */
package com.amazon.inapp.purchasing;

import android.content.Context;

public abstract class BasePurchasingObserver
{
    public BasePurchasingObserver(Context xContext) {}

    public void onSdkAvailable(boolean bIsSandboxMode) {}
    public void onGetUserIdResponse(GetUserIdResponse xResponse) {}
    public void onItemDataResponse(ItemDataResponse xResponse) {}
    public void onPurchaseResponse(PurchaseResponse xResponse) {}
    public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse xResponse) {}
}
