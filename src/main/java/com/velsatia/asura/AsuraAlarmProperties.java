package com.velsatia.asura;

import java.io.Serializable;

/**
 * What the native code gives an alarm: the text of its notification.
 */
public class AsuraAlarmProperties implements Serializable
{
    public AsuraAlarmProperties(String szText)
    {
        m_szText = szText;
    }

    public String getText()
    {
        return m_szText;
    }

    private final String m_szText;
}
