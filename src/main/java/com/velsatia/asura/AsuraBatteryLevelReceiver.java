/*
 * Keeps at most one low-battery receiver registered on the application context, and passes each
 * ACTION_BATTERY_LOW broadcast to the native code through AsuraLib.onLowBattery. register and
 * unregister share the static field and pair up around the activity's resumed state.
 */
package com.velsatia.asura;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells the native code when the battery runs low. Registered while the activity is resumed.
 */
public class AsuraBatteryLevelReceiver extends BroadcastReceiver
{
    public static void register()
    {
        // A second register call does nothing, so repeated resumes never register the receiver
        // twice.
        if (s_xReceiver == null)
        {
            s_xReceiver = new AsuraBatteryLevelReceiver();
            Asura.getAppContext().registerReceiver(s_xReceiver, new IntentFilter(Intent.ACTION_BATTERY_LOW));
        }
    }

    public static void unregister()
    {
        if (s_xReceiver != null)
        {
            Asura.getAppContext().unregisterReceiver(s_xReceiver);
            s_xReceiver = null;
        }
    }

    @Override
    public void onReceive(Context xContext, Intent xIntent)
    {
        AsuraLib.onLowBattery();
    }

    private static AsuraBatteryLevelReceiver s_xReceiver = null;
}
