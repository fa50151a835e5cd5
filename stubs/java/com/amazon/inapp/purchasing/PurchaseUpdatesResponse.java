/* Stand-in for Amazon in-app purchasing SDK v1 (served by no registry): see PurchasingManager. */
package com.amazon.inapp.purchasing;

import java.util.Set;

public final class PurchaseUpdatesResponse
{
    public enum PurchaseUpdatesRequestStatus { SUCCESSFUL, FAILED }

    PurchaseUpdatesResponse(String xRequestId, String xUserId, PurchaseUpdatesRequestStatus eStatus, Set<Receipt> xReceipts,
        Set<String> xRevokedSkus, Offset xOffset, boolean bIsMore)
    {
        m_xRequestId = xRequestId; m_xUserId = xUserId; m_eStatus = eStatus; m_xReceipts = xReceipts;
        m_xRevokedSkus = xRevokedSkus; m_xOffset = xOffset; m_bIsMore = bIsMore;
    }

    public String getRequestId() { return m_xRequestId; }
    public String getUserId() { return m_xUserId; }
    public PurchaseUpdatesRequestStatus getPurchaseUpdatesRequestStatus() { return m_eStatus; }
    public Set<Receipt> getReceipts() { return m_xReceipts; }
    public Set<String> getRevokedSkus() { return m_xRevokedSkus; }
    public Offset getOffset() { return m_xOffset; }
    public boolean isMore() { return m_bIsMore; }

    private final String m_xRequestId;
    private final String m_xUserId;
    private final PurchaseUpdatesRequestStatus m_eStatus;
    private final Set<Receipt> m_xReceipts;
    private final Set<String> m_xRevokedSkus;
    private final Offset m_xOffset;
    private final boolean m_bIsMore;
}
