/*
 * Robolectric tests that start AsuraActivity and check, through the recorded engine lines, which
 * native calls each platform event produces. They drive startup, the lifecycle, low battery,
 * touch, keys and the view's renderer in turn. Tests that need the activity to stay running clear
 * the finishing flag that the licence refusal sets.
 */
package com.velsatia.asura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.amazon.android.Kiwi;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class AsuraActivityTest extends AsuraTestCase
{
    @Test
    public void startRegistersTheAppRunsTheEngineAndIsRefusedItsLicence()
    {
        Application xApp = RuntimeEnvironment.getApplication();
        // The host's call, made again so that the engine's line is captured.
        xApp.onCreate();
        assertSame(xApp, Asura.getApplication());
        assertEngineCalled("onApplicationCreate()");

        // The activity registers itself as the main activity, sets an AsuraView as its content and
        // passes the engine the APK's source path and the files directory.
        AsuraActivity xActivity = startActivity().get();
        assertSame(xActivity, Asura.getMainActivity());
        assertTrue(shadowOf(xActivity).getContentView() instanceof AsuraView);
        assertEngineCalled("setPaths(" + xApp.getApplicationInfo().sourceDir + ", " + xApp.getFilesDir().getPath() + ")", "onCreate()");
        // Without a licence, the activity shows the Kiwi refusal text as a toast and finishes.
        assertEquals(Kiwi.NOT_LICENSED, ShadowToast.getTextOfLatestToast());
        assertTrue(xActivity.isFinishing());
    }

    @Test
    public void projectConfigGivesTheLibraryAndTheResourcesTheJobsRead()
    {
        Resources xResources = RuntimeEnvironment.getApplication().getResources();
        // Each getter's ID is checked against its resource type and entry name, so an ID that
        // points at an existing resource of another type still fails.
        int[] aiIDs = { AsuraConfig.getProjectIcon(), AsuraConfig.getAlarmTitle(), AsuraConfig.getSplashDialogStyle(), AsuraConfig.getSplashDialogLayout(),
                        AsuraConfig.getSplashDialogMessageID(), AsuraConfig.getFMVLayout(), AsuraConfig.getFMVSurfaceID() };
        String[] axNames = { "drawable/icon", "string/alarm_title", "style/splash_dialog", "layout/splash_dialog", "id/Message", "layout/fmv_player", "id/surface" };

        assertEquals("guns4hire", AsuraConfig.getLibraryName());
        for (int i = 0; i < aiIDs.length; i++)
            assertEquals(axNames[i], xResources.getResourceTypeName(aiIDs[i]) + "/" + xResources.getResourceEntryName(aiIDs[i]));
    }

    @Test
    public void lifecycleReachesTheEngine()
    {
        ActivityController<AsuraActivity> xController = startActivity();
        // Each controller step should produce one engine call in the list below, with the focus
        // changes reported as onFocusGained and onFocusLost.
        xController.windowFocusChanged(true).windowFocusChanged(false).pause().stop().restart().destroy();

        assertEngineCalled("onCreate()", "onStart()", "onResume()", "onFocusGained()", "onFocusLost()", "onPause()", "onStop()", "onRestart()", "onDestroy()");
    }

    @Test
    public void lowBatteryReachesTheEngineOnlyWhileResumed()
    {
        ActivityController<AsuraActivity> xController = startActivity();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        idle();
        assertEngineCalled("onLowBattery()");

        // After pause the receiver is unregistered, so the same broadcast must leave no
        // onLowBattery line; clearEngineLines drops the first line so that it cannot satisfy this
        // check.
        xController.pause();
        clearEngineLines();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        idle();
        assertFalse(engineLines().contains("onLowBattery"));
    }

    @Test
    public void touchSendsEveryPointerStillDownAsAFractionOfTheDisplay()
    {
        AsuraActivity xActivity = startActivity().get();
        float fWidth = xActivity.getWindowManager().getDefaultDisplay().getWidth();
        float fHeight = xActivity.getWindowManager().getDefaultDisplay().getHeight();

        // Coordinates reach the engine divided by the display size: pointer 3 at width/2, height/4
        // becomes (0.50, 0.25), and pointer 8 at width/10, height/10 becomes (0.10, 0.10). The
        // call returns true for a handled touch.
        assertTrue(xActivity.dispatchTouchEvent(twoPointers(MotionEvent.ACTION_POINTER_DOWN, 1, fWidth, fHeight)));
        // Lifting the pointer at index 0 removes ID 3, so only pointer 8 is reported; the final
        // ACTION_UP then reports an empty list.
        xActivity.dispatchTouchEvent(twoPointers(MotionEvent.ACTION_POINTER_UP, 0, fWidth, fHeight));
        xActivity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, fWidth / 10, fHeight / 10, 0));

        assertEngineCalled("setTouchInfo([3:(0.50, 0.25), 8:(0.10, 0.10)])", "setTouchInfo([8:(0.10, 0.10)])", "setTouchInfo([])");
    }

    private static MotionEvent twoPointers(int iAction, int iActionIndex, float fWidth, float fHeight)
    {
        MotionEvent.PointerProperties[] axProperties = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
        MotionEvent.PointerCoords[] axCoords = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
        axProperties[0].id = 3;
        axCoords[0].x = fWidth / 2;
        axCoords[0].y = fHeight / 4;
        axProperties[1].id = 8;
        axCoords[1].x = fWidth / 10;
        axCoords[1].y = fHeight / 10;
        // The pointer index sits above the action bits: ACTION_POINTER_DOWN (5) with index 1
        // becomes 5 | (1 << 8) = 261.
        return MotionEvent.obtain(0, 0, iAction | (iActionIndex << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, axProperties, axCoords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void menuIsConsumedBackStaysInTheGameAndOtherKeysGetDefaultHandling()
    {
        AsuraActivity xActivity = startActivity().get();
        // The licence refusal at start marks the activity as finishing; clearing the flag lets the
        // final check show that back did not finish it.
        shadowOf(xActivity).resetIsFinishing();

        assertTrue(xActivity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        assertTrue(xActivity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)));
        xActivity.onBackPressed();
        // A key the activity does not handle returns false, which leaves it to default handling.
        assertFalse(xActivity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));

        assertEngineCalled("setMenuPressed(true)", "setMenuPressed(false)", "setBackPressed()");
        assertFalse(xActivity.isFinishing());
    }

    @Test
    public void viewRendererDrivesTheGameLoop()
    {
        AsuraActivity xActivity = startActivity().get();
        shadowOf(xActivity).resetIsFinishing();
        AsuraView xView = (AsuraView)shadowOf(xActivity).getContentView();

        // The renderer callbacks need no GL objects here, so null is passed; step returning true
        // keeps the activity from quitting.
        xView.onSurfaceCreated(null, null);
        xView.onSurfaceChanged(null, 800, 480);
        xView.onDrawFrame(null);
        xView.surfaceDestroyed(xView.getHolder());

        assertEngineCalled("onSurfaceCreated()", "init(800, 480)", "step() = true", "onSurfaceDestroyed()");
        assertFalse(xActivity.isFinishing());
    }
}
