/*
 * Checks AsuraFuseAPI against the FuseAPI stub, which posts its login answer to the main looper
 * and shows its ad as an AlertDialog. Session calls are read back from the "FuseAPI" log, and ad
 * callbacks from the "Asura" log.
 */
package com.velsatia.asura.fusepowered;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.velsatia.asura.AsuraTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class AsuraFuseAPITest extends AsuraTestCase
{
    @Test
    public void sessionConnectsAndAnAdShowsUntilItCloses()
    {
        startActivity();
        AsuraFuseAPI.startSession("KEY");
        // The login answer is posted, so the session counts as connected only after idle() runs
        // it.
        assertFalse(AsuraFuseAPI.isConnected());
        idle();
        assertTrue(AsuraFuseAPI.isConnected());

        AsuraFuseAPI.beginShowingAd();
        // The flag is already true straight after the call, before the main looper has run.
        assertTrue(AsuraFuseAPI.isShowingAd());
        idle();
        AlertDialog xAd = ShadowAlertDialog.getLatestAlertDialog();
        // Clicking the positive button fires adClicked and dismisses the dialog, so adWillClose
        // follows and the showing flag clears.
        xAd.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(xAd.isShowing());
        assertFalse(AsuraFuseAPI.isShowingAd());

        AsuraFuseAPI.suspendSession();
        AsuraFuseAPI.resumeSession();
        AsuraFuseAPI.displayNotifications();
        AsuraFuseAPI.registerEvent("level_won");
        AsuraFuseAPI.setSharingOfPersonalInfoEnabled(false);
        AsuraFuseAPI.endSession();

        // initializeFuseAPI is expected right after startSession, and disabling the sharing of
        // personal info is expected to arrive as userOptOut 1.
        assertEquals(List.of("startSession KEY", "initializeFuseAPI", "suspendSession", "resumeSession", "displayNotifications",
                             "registerEvent level_won", "userOptOut 1", "endSession"), logMessages("FuseAPI"));
        List<String> xAdCallbacks = new ArrayList<String>(logMessages("Asura"));
        // Keeps only the ad callbacks, picked out by the text "run().ad", in the order they were
        // logged.
        xAdCallbacks.removeIf(xMessage -> !xMessage.contains("run().ad"));
        assertEquals(List.of("AusraFuseAPI::displayAd().run().adDisplayed()", "AusraFuseAPI::displayAd().run().adClicked()",
                             "AusraFuseAPI::displayAd().run().adWillClose()"), xAdCallbacks);
    }

    @Test
    public void anEmptyKeyLeavesTheSessionDisconnected()
    {
        startActivity();
        // The stub answers an empty key with a login error, so the session stays disconnected even
        // after idle.
        AsuraFuseAPI.startSession("");
        idle();
        assertFalse(AsuraFuseAPI.isConnected());
    }
}
