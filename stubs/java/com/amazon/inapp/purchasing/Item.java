/* Stand-in for Amazon in-app purchasing SDK v1 (served by no registry): see PurchasingManager. */
package com.amazon.inapp.purchasing;

public final class Item
{
    public enum ItemType { CONSUMABLE, ENTITLED, SUBSCRIPTION }

    public Item(String xSku, ItemType eType, String xPrice, String xTitle, String xDescription)
    {
        m_xSku = xSku; m_eType = eType; m_xPrice = xPrice; m_xTitle = xTitle; m_xDescription = xDescription;
    }

    public String getSku() { return m_xSku; }
    public ItemType getItemType() { return m_eType; }
    public String getPrice() { return m_xPrice; }
    public String getTitle() { return m_xTitle; }
    public String getDescription() { return m_xDescription; }

    private final String m_xSku;
    private final ItemType m_eType;
    private final String m_xPrice;
    private final String m_xTitle;
    private final String m_xDescription;
}
