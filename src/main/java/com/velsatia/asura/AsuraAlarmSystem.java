package com.velsatia.asura;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.velsatia.asura.project.ProjectConfig;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

/**
 * Schedules alarms through AlarmManager and turns fired alarms into notifications. Notification
 * intents are queued until update() hands them to the native code.
 */
public class AsuraAlarmSystem
{
    public static void initialise()
    {
    }

    /**
     * Called when an alarm broadcast arrives; xActivity is the class the notification opens. Any
     * exception, such as a missing properties extra, is logged and no notification is posted.
     */
    public static void handleAlarm(Context xContext, Intent xIntent, Class<?> xActivity)
    {
        Asura.OutputToDebugger.info("-------------------------------------------------------------------------------");
        Asura.OutputToDebugger.info("AsuraAlarmReceiver.onReceive (intent: " + xIntent.getAction() + ")");
        Asura.OutputToDebugger.info("-------------------------------------------------------------------------------");
        try
        {
            // Extract info from the received Intent
            Asura.OutputToDebugger.info("Alarm fired!");
            // A missing handle extra reads as 0.
            int iHandle = xIntent.getIntExtra(s_xExtraID_Handle, 0);
            AsuraAlarmProperties xAlarmProperties = (AsuraAlarmProperties) xIntent.getSerializableExtra(s_xExtraID_Properties);
            byte[] xChunkData = xIntent.getByteArrayExtra(s_xExtraID_ChunkData);

            // Update the Intent to be the Notification to forward on to the main application.
            Intent xNotificationIntent = new Intent(xContext, xActivity);
            // handleAlarmIntent matches on this action later. Only the handle and chunk data are
            // forwarded; the properties only supply the notification text. The handle is the
            // request code, so each alarm's notification keeps a PendingIntent of its own, and
            // FLAG_UPDATE_CURRENT overwrites its extras only for a later alarm with that handle.
            xNotificationIntent.setAction(s_xActionID_AlarmNotification);
            xNotificationIntent.putExtra(s_xExtraID_Handle, iHandle);
            xNotificationIntent.putExtra(s_xExtraID_ChunkData, xChunkData);

            // Create PendingIntent to kick off the notification intent (e.g. of application's activity) when a notification is selected.
            PendingIntent xContentIntent = PendingIntent.getActivity(xContext, iHandle, xNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Create notification builder
            final NotificationCompat.Builder xBuilder = new NotificationCompat.Builder(xContext);

            // Set Notification properties
            xBuilder.setAutoCancel(true);
            xBuilder.setSmallIcon(ProjectConfig.getProjectIcon());
            xBuilder.setContentTitle(xContext.getString(ProjectConfig.getAlarmTitle()));
            xBuilder.setContentText(xAlarmProperties.getText());
            xBuilder.setContentIntent(xContentIntent);
            xBuilder.setWhen(System.currentTimeMillis());

            // Post the Notification
            NotificationManager xNotificationManager = (NotificationManager)xContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // The handle doubles as the notification ID, so a later alarm with the same handle
            // replaces a notification still showing.
            xNotificationManager.notify(iHandle, xBuilder.build());
        }
        catch(Exception e)
        {
            Asura.OutputToDebugger.error("Alarm received but something went awry", e);
        }
    }


    public static void schedule(int iHandle, int iWhen, AsuraAlarmProperties xAlarmProperties, byte[] abChunkData)
    {
        Activity xMainActivity = Asura.getMainActivity();
        // iWhen is in seconds. Widening to long before multiplying keeps large values from
        // overflowing int: 2,000,000,000 s becomes 2,000,000,000,000 ms.
        long lMillisecondsSince1970 = iWhen * 1000L;

        // AlarmManager.set documentation says that time should be wall-clock time (rather than elapsed since boot), but
        // I'm not sure if that is for all APIs.  Time appears to have timezones ignored - so calculate current timezone, then subtract from iWhen before sending to AlarmManager.

        Calendar xCalendar = Calendar.getInstance();
        xCalendar.setTimeInMillis(lMillisecondsSince1970);
        long lTimeZoneBiasMilliseconds = xCalendar.get(Calendar.ZONE_OFFSET) + xCalendar.get(Calendar.DST_OFFSET);
        Asura.OutputToDebugger.info("Timezone bias: " + lTimeZoneBiasMilliseconds);
        // The offset used is the one in force at the alarm's time, daylight saving included. For
        // iWhen = 36,000 at one hour ahead with no daylight saving: 36,000,000 - 3,600,000 =
        // 32,400,000 ms.
        lMillisecondsSince1970 -= lTimeZoneBiasMilliseconds;

        Intent xIntent = new Intent(xMainActivity, AsuraConfig.s_xAlarmReceiverClass);
        xIntent.putExtra(s_xExtraID_Handle, iHandle);
        xIntent.putExtra(s_xExtraID_Properties, xAlarmProperties);
        xIntent.putExtra(s_xExtraID_ChunkData, abChunkData);

        // The handle is the request code, so each handle has its own PendingIntent, and
        // FLAG_UPDATE_CURRENT gives it this call's extras. set() then replaces an alarm already
        // scheduled with the same handle.
        PendingIntent xSender = PendingIntent.getBroadcast(xMainActivity, iHandle, xIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        final AlarmManager          xAlarmManager   = (AlarmManager)xMainActivity.getSystemService(Activity.ALARM_SERVICE);
        xAlarmManager.set(AlarmManager.RTC_WAKEUP, lMillisecondsSince1970, xSender);

        DateFormat xTimeFormatter = DateFormat.getTimeInstance();
        final Date  xAlarmTime      = new Date(lMillisecondsSince1970);
        final Date  xCurrentTime    = new Date();

        Asura.OutputToDebugger.info("Scheduling alarm (" + AsuraConfig.s_xAlarmReceiverClass.getName() + ") #" + iHandle
                              + " at time: " + xTimeFormatter.format(xAlarmTime)
                              + " Current time: " + xTimeFormatter.format(xCurrentTime)
                              + " Millseconds since 1970: " + lMillisecondsSince1970);
    }


    static public void cancel(int iHandle)
    {
        // Matches the PendingIntent that schedule() set: the handle as request code, same receiver.
        Activity xMainActivity = Asura.getMainActivity();
        Intent xIntent = new Intent(xMainActivity, AsuraConfig.s_xAlarmReceiverClass);
        PendingIntent xSender = PendingIntent.getBroadcast(xMainActivity, iHandle, xIntent, 0);
        ((AlarmManager)xMainActivity.getSystemService(Activity.ALARM_SERVICE)).cancel(xSender);
        Asura.OutputToDebugger.info("Cancelled alarm #" + iHandle);
    }

    /**
     * Runs queued intents through the native callback in arrival order and removes each once
     * handled. If a callback throws, that intent and those after it stay queued.
     */
    static public void update()
    {
        for(final Iterator<Intent> it = s_xStoredIntents.iterator(); it.hasNext();)
        {
            handleIntent(it.next());
            it.remove();
        }
    }


    /**
     * Checks an incoming intent and queues it if it is an Alarm notification intent (fired
     * from the BroadcastReceiver). */
    public static void handleAlarmIntent(Intent xIntent)
    {
        Asura.OutputToDebugger.info("Handling potential Alarm intent...");
        final String szAction = xIntent.getAction();
        // A null action counts as not an alarm. Exact matches are only queued here and reach
        // native code later, through update().
        if(szAction != null && szAction.contentEquals(s_xActionID_AlarmNotification))
        {
            Asura.OutputToDebugger.info("  Adding intent '" + szAction + " to pending list.");
            s_xStoredIntents.add(xIntent);
        }
        else
        {
            Asura.OutputToDebugger.info("  Not an Alarm intent - ignoring");
        }
    }


    protected static void handleIntent(Intent xIntent)
    {
        Asura.OutputToDebugger.info("Calling native alarm callback.");

        // Missing extras reach the native callback as handle 0 and null chunk data.
        int     iHandle     = xIntent.getIntExtra(s_xExtraID_Handle, 0);
        byte[]  xChunkData  = xIntent.getByteArrayExtra(s_xExtraID_ChunkData);
        AsuraLib.alarmCallback(iHandle, xChunkData);
    }

    /**
     * Static, so it is shared by every Activity instance; it grows until update() drains it.
     */
    static protected ArrayList<Intent>  s_xStoredIntents = new ArrayList<Intent>();

    // Extra Data Tags
    public static final String s_xExtraID_Handle        = "com.velsatia.asura.alarm_extra_handle";
    public static final String s_xExtraID_Properties    = "com.velsatia.asura.alarm_extra_properties";
    public static final String s_xExtraID_ChunkData     = "com.velsatia.asura.alarm_extra_chunkdata";
    public static final String s_xActionID_AlarmNotification = "asura.intent.action.ALARM_NOTIFICATION";
}
