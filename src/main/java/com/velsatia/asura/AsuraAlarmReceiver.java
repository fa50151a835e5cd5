package com.velsatia.asura;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarms that AsuraAlarmSystem schedules and turns them into notifications.
 */
public class AsuraAlarmReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context xContext, Intent xIntent)
    {
        AsuraAlarmSystem.handleAlarm(xContext, xIntent, AsuraConfig.s_xMainActivityClass);
    }
}
