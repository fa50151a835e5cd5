/* Stand-in for Amazon in-app purchasing SDK v1 (served by no registry): see PurchasingManager. */
package com.amazon.inapp.purchasing;

public final class PurchaseResponse
{
    public enum PurchaseRequestStatus { SUCCESSFUL, FAILED, INVALID_SKU, ALREADY_ENTITLED }

    PurchaseResponse(String xRequestId, String xUserId, Receipt xReceipt, PurchaseRequestStatus eStatus)
    {
        m_xRequestId = xRequestId; m_xUserId = xUserId; m_xReceipt = xReceipt; m_eStatus = eStatus;
    }

    public String getRequestId() { return m_xRequestId; }
    public String getUserId() { return m_xUserId; }
    public Receipt getReceipt() { return m_xReceipt; }
    public PurchaseRequestStatus getPurchaseRequestStatus() { return m_eStatus; }

    private final String m_xRequestId;
    private final String m_xUserId;
    private final Receipt m_xReceipt;
    private final PurchaseRequestStatus m_eStatus;
}
