/* Stand-in for Amazon in-app purchasing SDK v1 (served by no registry): see PurchasingManager. */
package com.amazon.inapp.purchasing;

public final class Receipt
{
    Receipt(String xSku, Item.ItemType eType, SubscriptionPeriod xSubscriptionPeriod)
    {
        m_xSku = xSku; m_eType = eType; m_xSubscriptionPeriod = xSubscriptionPeriod;
    }

    public String getSku() { return m_xSku; }
    public Item.ItemType getItemType() { return m_eType; }
    public SubscriptionPeriod getSubscriptionPeriod() { return m_xSubscriptionPeriod; }

    private final String m_xSku;
    private final Item.ItemType m_eType;
    private final SubscriptionPeriod m_xSubscriptionPeriod;
}
