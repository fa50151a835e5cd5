package com.velsatia.asura;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

/**
 * Forwards the host Activity's lifecycle, key and touch callbacks to the native library through
 * AsuraLib, and owns the AsuraView it installs as the content view.
 */
public class AsuraActivityWrapper
{
    /**
     * The Activity is registered with Asura as soon as the wrapper exists, before onCreate runs.
     */
    public AsuraActivityWrapper(Activity xActivity)
    {
        Asura.setMainActivity(xActivity);
    }


    public void onCreate(Activity xActivity)
    {
        assert(xActivity != null) : "Activity has not been set!";
        // The assert fires only when assertions are enabled. With a null Activity this check skips
        // all setup, m_View stays null, and onPause and onResume will throw when they use it.
        if (xActivity != null)
        {
            // Request Landscape orientation - must be called before setContentView
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO)
            {
                xActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            // Allow the Window to extend outside the screen limits
            xActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            Application xApp = xActivity.getApplication();

            // Supply Asura with the path to the APK file.
            ApplicationInfo xAppInfo = Asura.getAssetsContext().getApplicationInfo();

            // Set the Application Save & Source Paths so that they're known by the NDK
            AsuraLib.setPaths(xAppInfo.sourceDir, xApp.getFilesDir().getPath());

            // Create View and set in the Activity
            m_View = new AsuraView(xApp);
            xActivity.setContentView(m_View);

            // Check intent just in case so we don't miss any
            AsuraAlarmSystem.handleAlarmIntent(xActivity.getIntent());

            // Get the window size
            Display xDisplay = xActivity.getWindowManager().getDefaultDisplay();
            // Stored as floats so dispatchTouchEvent can turn pixel positions into fractions of
            // the screen. They are read only once here, so later size changes are not picked up.
            m_fDisplayWidth = xDisplay.getWidth();
            m_fDisplayHeight = xDisplay.getHeight();
            Asura.OutputToDebugger.info("Display size: (" + m_fDisplayWidth + "," + m_fDisplayHeight + ")");

            // Native creation runs last, after the paths are set and the view is in place.
            AsuraLib.onCreate();
        }
    }

    public void onPause()
    {
        // On pause the order is receiver, native library, then view. onResume reverses it:
        // receiver, view, then native library.
        AsuraBatteryLevelReceiver.unregister();

        AsuraLib.onPause();
        m_View.onPause();
    }

    public void onResume(Activity xNewActivity)
    {
        // A new Activity may be supplied on resume, so make it the main Activity.

        Asura.setMainActivity(xNewActivity);

        AsuraBatteryLevelReceiver.register();

        m_View.onResume();
        AsuraLib.onResume();
    }

    public void     onStart()               { AsuraLib.onStart();                   }
    public void     onStop()                { AsuraLib.onStop();                    }
	public void     onRestart()             { AsuraLib.onRestart();                 }
	public void     onDestroy()             { AsuraLib.onDestroy();                 }

    public void onWindowFocusChanged(boolean bHasFocus)
    {
        if(bHasFocus)
        {
            AsuraLib.onFocusGained();
        }
        else
        {
            AsuraLib.onFocusLost();
        }
    }

    public void onNewIntent(Intent xIntent)
    {
        // NOTE: onResume() will typically be called after onNewIntent -  so keep this simple!

        // Check for Asura Alarm System Intent. If it is one, it will be enqueued for processing at a reasonable time.
        AsuraAlarmSystem.handleAlarmIntent(xIntent);
    }


    public void onBackPressed()
    {
        AsuraLib.setBackPressed();
    }


    /**
     * Only the menu key is consumed. Every other key returns false so the caller can give it
     * default handling.
     */
    public boolean onKeyDown(final int iKeyCode, final KeyEvent xEvent)
    {
        boolean bHandled = true;
        if(iKeyCode == KeyEvent.KEYCODE_MENU)
        {
            AsuraLib.setMenuPressed(true);
        }
        else
        {
            bHandled = false;
        }
        return bHandled;
    }


    public boolean onKeyUp(final int iKeyCode, final KeyEvent xEvent)
    {
        boolean bHandled = false;
        if(iKeyCode == KeyEvent.KEYCODE_MENU)
        {
            AsuraLib.setMenuPressed(false);
            bHandled = true;
        }
        return bHandled;
    }


    /**
     * Sends every pointer still down, as a fraction of the display size, and consumes every touch
     * event.
     */
    public boolean dispatchTouchEvent(MotionEvent xEvent)
    {
        // Unpack Motion Event for the Native Code.
        int iNumPointers = xEvent.getPointerCount();

        // Work out if the touch is being lifted (includes cancelled touches for now)
        final int iAction = xEvent.getActionMasked();
        final boolean bIsTouchLifted = (iAction == MotionEvent.ACTION_UP
                                     || iAction == MotionEvent.ACTION_POINTER_UP
                                     || iAction == MotionEvent.ACTION_CANCEL);

        // If the touch is being lifted, we'll exclude it from the results.
        iNumPointers -= (bIsTouchLifted)? 1 : 0;
        // Say two fingers are down and the second lifts (ACTION_POINTER_UP, action index 1). The
        // event still reports 2 pointers, the arrays hold 1, and only pointer 0 is sent. On the
        // final ACTION_UP the arrays are empty, which tells the native side no touches remain.
        int[]   aiTouchID = new int[iNumPointers];
        float[] afTouchX  = new float[iNumPointers];
        float[] afTouchY  = new float[iNumPointers];
        int iOut = 0;
        for(int iPtr=0; iPtr < xEvent.getPointerCount(); iPtr++)
        {
            if(!bIsTouchLifted || (iPtr != xEvent.getActionIndex()))
            {
                // With an 800-pixel-wide display, x = 400 becomes 0.5. The sizes stay 0 until
                // onCreate has run.
                afTouchX[iOut]  = xEvent.getX(iPtr) / m_fDisplayWidth;
                afTouchY[iOut]  = xEvent.getY(iPtr) / m_fDisplayHeight;
                aiTouchID[iOut] = xEvent.getPointerId(iPtr);
                ++iOut;
            }
        }
        if(iOut != iNumPointers) Asura.OutputToDebugger.error("Unexpected number of touches");

        // Send information to Asura
        AsuraLib.setTouchInfo(aiTouchID, afTouchX, afTouchY);

        return true;
    }


    private float         m_fDisplayWidth     = 0;
    private float         m_fDisplayHeight    = 0;
    private AsuraView     m_View              = null;
}
