/* Stand-in for Amazon in-app purchasing SDK v1 (served by no registry): see PurchasingManager. */
package com.amazon.inapp.purchasing;

import java.util.Map;
import java.util.Set;

public final class ItemDataResponse
{
    public enum ItemDataRequestStatus { SUCCESSFUL, SUCCESSFUL_WITH_UNAVAILABLE_SKUS, FAILED }

    ItemDataResponse(String xRequestId, Set<String> xUnavailableSkus, ItemDataRequestStatus eStatus, Map<String, Item> xItemData)
    {
        m_xRequestId = xRequestId; m_xUnavailableSkus = xUnavailableSkus; m_eStatus = eStatus; m_xItemData = xItemData;
    }

    public String getRequestId() { return m_xRequestId; }
    public Set<String> getUnavailableSkus() { return m_xUnavailableSkus; }
    public ItemDataRequestStatus getItemDataRequestStatus() { return m_eStatus; }
    public Map<String, Item> getItemData() { return m_xItemData; }

    private final String m_xRequestId;
    private final Set<String> m_xUnavailableSkus;
    private final ItemDataRequestStatus m_eStatus;
    private final Map<String, Item> m_xItemData;
}
