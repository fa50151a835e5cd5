/* Stand-in for Amazon in-app purchasing SDK v1 (served by no registry): see PurchasingManager. */
package com.amazon.inapp.purchasing;

import java.util.Date;

public final class SubscriptionPeriod
{
    SubscriptionPeriod(Date xStartDate, Date xEndDate) { m_xStartDate = xStartDate; m_xEndDate = xEndDate; }

    public Date getStartDate() { return m_xStartDate; }
    // When the current term ends.
    public Date getEndDate() { return m_xEndDate; }

    private final Date m_xStartDate;
    private final Date m_xEndDate;
}
