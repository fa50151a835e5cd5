/*
 * Stand-in for the FUSE SDK (com.fusepowered), which no registry serves. There is no FUSE server:
 * a session starts at once for any non-empty key, the ad is a plain dialog, and the other calls are
 * only logged under the tag "FuseAPI".
 */
package com.fusepowered.fuseapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fusepowered.fuseactivities.FuseApiAdBrowser;
import com.fusepowered.util.FuseAdCallback;
import com.fusepowered.util.FuseCallback;

public final class FuseAPI
{
    public static final int LOGIN_ERROR_NO_KEY = 1;

    public static void startSession(final String xKey, Activity xActivity, Context xContext, final FuseCallback xCallback)
    {
        Log.i(TAG, "startSession " + xKey);
        s_xActivity = xActivity;
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            public void run()
            {
                if (xKey == null || xKey.isEmpty()) xCallback.sessionLoginError(LOGIN_ERROR_NO_KEY);
                else xCallback.sessionStartReceived();
            }
        });
    }

    public static void initializeFuseAPI(Activity xActivity, Context xContext)
    {
        Log.i(TAG, "initializeFuseAPI");
        s_xActivity = xActivity;
    }

    public static void suspendSession() { Log.i(TAG, "suspendSession"); }
    public static void resumeSession(Activity xActivity) { Log.i(TAG, "resumeSession"); }
    public static void endSession() { Log.i(TAG, "endSession"); }
    public static void displayNotifications(Activity xActivity) { Log.i(TAG, "displayNotifications"); }
    public static void registerEvent(String xEvent) { Log.i(TAG, "registerEvent " + xEvent); }
    public static void userOptOut(int iOptOut) { Log.i(TAG, "userOptOut " + iOptOut); }

    public static void displayAd(FuseApiAdBrowser xBrowser, final FuseAdCallback xCallback)
    {
        AlertDialog xAd = new AlertDialog.Builder(s_xActivity)
            .setMessage("Ad")
            .setPositiveButton("Open", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface xDialog, int iWhich) { xCallback.adClicked(); }
            })
            .setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                public void onDismiss(DialogInterface xDialog) { xCallback.adWillClose(); }
            })
            .create();
        xAd.show();
        xCallback.adDisplayed();
    }

    private static final String TAG = "FuseAPI";
    private static Activity s_xActivity = null;
}
