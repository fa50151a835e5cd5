/*
 * Stand-in for the Flurry analytics SDK: no served release still has onStartSession(Context,
 * String). Nothing is sent anywhere; each call is written to the log under the tag "FlurryAgent".
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent
{
    public static void onStartSession(Context xContext, String xApiKey)
    {
        Log.i(TAG, "session started with key " + xApiKey);
    }

    public static void onEndSession(Context xContext)
    {
        Log.i(TAG, "session ended");
    }

    public static void logEvent(String xEvent)
    {
        Log.i(TAG, "event " + xEvent);
    }

    public static void logEvent(String xEvent, Map<String, String> xParameters, boolean bTimed)
    {
        Log.i(TAG, "event " + xEvent + " " + xParameters + (bTimed ? " timed" : ""));
    }

    public static void endTimedEvent(String xEvent)
    {
        Log.i(TAG, "timed event ended " + xEvent);
    }

    private static final String TAG = "FlurryAgent";
}
