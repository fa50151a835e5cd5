/* Stand-in for Amazon in-app purchasing SDK v1 (served by no registry): see PurchasingManager. */
package com.amazon.inapp.purchasing;

public final class Offset
{
    public static final Offset BEGINNING = new Offset("0");

    public static Offset fromString(String xOffset) { return new Offset(xOffset); }

    @Override
    public String toString() { return m_xOffset; }

    private Offset(String xOffset) { m_xOffset = xOffset; }

    private final String m_xOffset;
}
