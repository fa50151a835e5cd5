/*
 * Robolectric tests for AsuraAlarmSystem. schedule turns a handle, a local time in seconds, the
 * notification text and a byte payload into an AlarmManager alarm. When the alarm fires, the
 * receiver posts a notification under the handle's ID. Opening that notification queues the
 * handle, and update later delivers alarmCallback with the payload. The tests also cover cancel,
 * null payloads and the time zone offset used for each trigger.
 */
package com.velsatia.asura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class AsuraAlarmSystemTest extends AsuraTestCase
{
    /**
     * A time in seconds; the tests multiply it by 1000 to compare it with AlarmManager's
     * milliseconds.
     */
    private static final int iWHEN = 2000000000;

    @Test
    public void alarmFiresNotifiesAndReachesTheEngineWhenOpened()
    {
        ActivityController<AsuraActivity> xController = startActivity();
        Context xApp = RuntimeEnvironment.getApplication();
        ShadowAlarmManager xAlarms = shadowOf(xApp.getSystemService(AlarmManager.class));
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+01:00"));

        AsuraAlarmSystem.schedule(7, iWHEN, new AsuraAlarmProperties("Your crew is back"), "chunk".getBytes());
        ShadowAlarmManager.ScheduledAlarm xAlarm = xAlarms.peekNextScheduledAlarm();
        // The time is taken as local time: one hour ahead of GMT moves it an hour earlier.
        assertEquals(iWHEN * 1000L - 3600000L, xAlarm.getTriggerAtMs());
        // Resetting the default zone keeps later tests from seeing GMT+01:00.
        TimeZone.setDefault(null);

        xAlarms.fireAlarm(xAlarm);
        idle();
        // The notification's ID is the alarm handle, 7 here.
        Notification xNotification = shadowOf(xApp.getSystemService(NotificationManager.class)).getNotification(7);
        assertEquals(xApp.getString(AsuraConfig.getAlarmTitle()), xNotification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your crew is back", xNotification.extras.getString(Notification.EXTRA_TEXT));

        // Delivering the notification's saved intent only queues the alarm; the engine hears
        // nothing until update runs.
        xController.newIntent(shadowOf(xNotification.contentIntent).getSavedIntent());
        assertFalse(engineLines().contains("alarmCallback"));
        AsuraAlarmSystem.update();
        assertEngineCalled("alarmCallback(7, 6368756e6b)");

        AsuraAlarmSystem.schedule(8, iWHEN, new AsuraAlarmProperties("Later"), null);
        // Cancelling by handle removes the pending alarm, so none is left scheduled.
        AsuraAlarmSystem.cancel(8);
        assertNull(xAlarms.peekNextScheduledAlarm());
    }

    @Test
    public void alarmsWithOtherHandlesKeepTheirOwnDataUntilOpenedOrCancelled()
    {
        ActivityController<AsuraActivity> xController = startActivity();
        Context xApp = RuntimeEnvironment.getApplication();
        ShadowAlarmManager xAlarms = shadowOf(xApp.getSystemService(AlarmManager.class));
        AsuraAlarmSystem.schedule(7, iWHEN, new AsuraAlarmProperties("Your crew is back"), "seven".getBytes());
        AsuraAlarmSystem.schedule(8, iWHEN + 60, new AsuraAlarmProperties("The shop is open"), "eight".getBytes());
        AsuraAlarmSystem.schedule(9, iWHEN + 120, new AsuraAlarmProperties("Never"), null);
        // Handle 9 is cancelled before it fires, so only 7 and 8 stay scheduled.
        AsuraAlarmSystem.cancel(9);

        List<ShadowAlarmManager.ScheduledAlarm> xScheduled = new ArrayList<>(xAlarms.getScheduledAlarms());
        assertEquals(2, xScheduled.size());
        for (ShadowAlarmManager.ScheduledAlarm xAlarm : xScheduled)
            xAlarms.fireAlarm(xAlarm);
        idle();
        ShadowNotificationManager xNotifications = shadowOf(xApp.getSystemService(NotificationManager.class));
        assertEquals("The shop is open", xNotifications.getNotification(8).extras.getString(Notification.EXTRA_TEXT));

        // Opening 7 after both alarms fired must deliver 7's own payload and not 8's, which shows
        // that payloads are kept per handle.
        xController.newIntent(shadowOf(xNotifications.getNotification(7).contentIntent).getSavedIntent());
        AsuraAlarmSystem.update();
        assertEngineCalled("alarmCallback(7, 736576656e)");
    }

    @Test
    public void eachAlarmTakesTheOffsetInForceOnItsDay()
    {
        startActivity();
        ShadowAlarmManager xAlarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
        // The two times fall where London's offset differs: the expected list keeps the first
        // trigger unchanged and moves the second an hour earlier, so each alarm uses the zone's
        // rule at its own time.
        AsuraAlarmSystem.schedule(1, 1799928000, new AsuraAlarmProperties("Noon, 14 January"), null);
        AsuraAlarmSystem.schedule(2, 1815566400, new AsuraAlarmProperties("Noon, 14 July"), null);
        TimeZone.setDefault(null);

        List<Long> xTriggers = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm xAlarm : xAlarms.getScheduledAlarms())
            xTriggers.add(xAlarm.getTriggerAtMs());
        xTriggers.sort(null);
        assertEquals(List.of(1799928000000L, 1815566400000L - 3600000L), xTriggers);
    }

    @Test
    public void onlyAlarmNotificationIntentsAreQueuedUntilUpdate()
    {
        // A launch intent with the alarm action and handle 3 but no payload counts as an opened
        // notification.
        Intent xAlarmIntent = new Intent(AsuraAlarmSystem.s_xActionID_AlarmNotification).putExtra(AsuraAlarmSystem.s_xExtraID_Handle, 3);
        ActivityController<AsuraActivity> xController = Robolectric.buildActivity(AsuraActivity.class, xAlarmIntent).setup();
        // An ACTION_VIEW intent is not an alarm notification and must not be queued.
        xController.newIntent(new Intent(Intent.ACTION_VIEW));

        AsuraAlarmSystem.update();
        // The second update finds the queue empty, so alarmCallback appears once, with "null" for
        // the missing payload.
        AsuraAlarmSystem.update();

        assertEngineCalled("alarmCallback(3, null)");
        assertEquals(engineLines().indexOf("alarmCallback"), engineLines().lastIndexOf("alarmCallback"));
    }

    @Test
    public void alarmWithoutPropertiesPostsNoNotification()
    {
        Context xApp = RuntimeEnvironment.getApplication();
        // An intent with a handle but no AsuraAlarmProperties goes straight to the receiver and
        // posts nothing under handle 4.
        new AsuraAlarmReceiver().onReceive(xApp, new Intent().putExtra(AsuraAlarmSystem.s_xExtraID_Handle, 4));

        assertNull(shadowOf(xApp.getSystemService(NotificationManager.class)).getNotification(4));
    }
}
