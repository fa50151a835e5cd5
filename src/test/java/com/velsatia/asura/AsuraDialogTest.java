/*
 * Robolectric tests for the dialogs the engine opens: the splash dialog, whose text comes from the
 * engine's menu text page; popups and toasts; and the assert dialog, whose buttons set the
 * response code that Asura.getAssertResponse reports. Calls made from another thread are checked
 * to take effect in call order once the main looper runs.
 */
package com.velsatia.asura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AsuraDialogTest extends AsuraTestCase
{
    @Test
    public void splashShowsTheEnginesTextOnceClosesAndReopensWithTheLastText()
    {
        startActivity();
        AsuraSplashScreen.DisplaySplashDialog(5);
        Dialog xSplash = ShadowDialog.getLatestDialog();
        // A second display while the splash is up keeps the same dialog and its first text, so
        // entry 6 is not shown.
        AsuraSplashScreen.DisplaySplashDialog(6);
        assertSame(xSplash, ShadowDialog.getLatestDialog());
        // The expected text is how the engine here renders page s_iTEXTPAGE_MENU, entry 5.
        assertEquals("text " + Asura.s_iTEXTPAGE_MENU + ".5", ((TextView)xSplash.findViewById(AsuraConfig.getSplashDialogMessageID())).getText().toString());
        assertTrue(AsuraSplashScreen.IsSplashDialogVisible());

        AsuraSplashScreen.CloseSplashDialog();
        assertFalse(xSplash.isShowing());
        assertFalse(AsuraSplashScreen.IsSplashDialogVisible());

        // Reopening builds a new dialog that shows the text of the last entry displayed.
        AsuraSplashScreen.ReopenSplashDialog();
        Dialog xReopened = ShadowDialog.getLatestDialog();
        assertNotSame(xSplash, xReopened);
        assertTrue(xReopened.isShowing());
        assertEquals("text " + Asura.s_iTEXTPAGE_MENU + ".5", ((TextView)xReopened.findViewById(AsuraConfig.getSplashDialogMessageID())).getText().toString());
        AsuraSplashScreen.CloseSplashDialog();
    }

    @Test
    public void splashCallsFromTheEngineThreadTakeEffectInOrder() throws Exception
    {
        startActivity();
        Thread xEngine = new Thread(() -> { AsuraSplashScreen.DisplaySplashDialog(5); AsuraSplashScreen.DisplaySplashDialog(6); });
        xEngine.start();
        xEngine.join();
        // idle runs the main-thread work that the engine thread posted; the two display calls
        // still give one shown dialog.
        idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        AsuraSplashScreen.CloseSplashDialog();
        // A display followed by a close from another thread must leave the dialog closed, which
        // holds only if the posted steps run in call order.
        xEngine = new Thread(() -> { AsuraSplashScreen.DisplaySplashDialog(5); AsuraSplashScreen.CloseSplashDialog(); });
        xEngine.start();
        xEngine.join();
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(AsuraSplashScreen.IsSplashDialogVisible());
    }

    @Test
    public void aPopupReplacesTheLastAndClosesOnOkAndAToastShows()
    {
        startActivity();
        Asura.displayPopupDialog("First");
        AlertDialog xFirst = ShadowAlertDialog.getLatestAlertDialog();
        Asura.displayPopupDialog("Second");
        // The second popup closes the first rather than stacking on top of it.
        idle();
        AlertDialog xSecond = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(xFirst.isShowing());
        assertEquals("Second", shadowOf(xSecond).getMessage().toString());

        xSecond.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertFalse(xSecond.isShowing());

        Asura.displayToast("Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachAssertButtonSetsItsResponse()
    {
        startActivity();
        int[] aiButtons = { DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_POSITIVE };
        for (int i = 0; i < aiButtons.length; i++)
        {
            Asura.requestAssertResponse("Bad ammo", "iAmmo >= 0", "../../src/gun.cpp", 42, true);
            // 999 is the value read while the dialog is still open and unanswered.
            assertEquals(999, Asura.getAssertResponse());
            AlertDialog xAssert = ShadowAlertDialog.getLatestAlertDialog();
            // The path loses its leading "../" parts: "../../src/gun.cpp" is shown as
            // "src/gun.cpp".
            assertEquals("Condition: iAmmo >= 0\nFile: src/gun.cpp\nLine: 42", shadowOf(xAssert).getMessage().toString());

            xAssert.getButton(aiButtons[i]).performClick();
            idle();
            // The negative, neutral and positive buttons give 1, 2 and 3.
            assertEquals(i + 1, Asura.getAssertResponse());
        }
    }

    @Test
    public void aCancelledAssertIgnoresOnceAndDisableAllNeedsPermission()
    {
        startActivity();
        Asura.requestAssertResponse("Bad ammo", "iAmmo >= 0", "gun.cpp", 42, false);
        AlertDialog xAssert = ShadowAlertDialog.getLatestAlertDialog();
        // With the last argument false, the positive button is hidden.
        assertEquals(View.GONE, xAssert.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());

        xAssert.cancel();
        idle();
        // Cancelling without pressing a button gives 0.
        assertEquals(0, Asura.getAssertResponse());
    }
}
