/*
 * Stand-in for Amazon's DRM (Kiwi), which no registry serves. It holds no licence for this app and
 * always refuses: onCreate tells the user that the app is not licensed and finishes the activity.
 */
package com.amazon.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

public class Kiwi
{
    public static final String NOT_LICENSED = "This application is not licensed.";

    public static void onCreate(Activity xActivity, boolean bCheckLicense)
    {
        if (bCheckLicense)
        {
            Log.e("Kiwi", NOT_LICENSED + " (" + xActivity.getClass().getName() + ")");
            Toast.makeText(xActivity, NOT_LICENSED, Toast.LENGTH_LONG).show();
            xActivity.finish();
        }
    }

    public static boolean onActivityResult(Activity xActivity, int iRequestCode, int iResultCode, Intent xData)
    {
        return false;
    }

    public static Dialog onCreateDialog(Activity xActivity, int iDialogId)
    {
        return null;
    }

    public static void onStart(Activity xActivity) {}
    public static void onResume(Activity xActivity) {}
    public static void onPause(Activity xActivity) {}
    public static void onStop(Activity xActivity) {}
    public static void onDestroy(Activity xActivity) {}
}
