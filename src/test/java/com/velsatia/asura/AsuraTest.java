/*
 * Checks the static helpers of Asura in an app hosted by Robolectric: links, store pages and mail
 * as started intents, locale codes as string hashes, filename rules, directory creation, asset
 * lookup, external storage state and quitting. Tests that need an activity start AsuraActivity
 * through AsuraTestCase and read what it started from the activity's shadow.
 */
package com.velsatia.asura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Locale;

public class AsuraTest extends AsuraTestCase
{
    @Test
    public void opensAUrlTheStorePageOfAnAppAndAMail()
    {
        // Intents that Asura starts are queued on this shadow, and getNextStartedActivity takes
        // them off one at a time, in order.
        ShadowActivity xActivity = shadowOf(startActivity().get());

        Asura.openURL("https://example.com/news");
        Intent xView = xActivity.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, xView.getAction());
        assertEquals(Uri.parse("https://example.com/news"), xView.getData());
        // An empty URL must start nothing, so the queue is empty and the next poll gives null.
        Asura.openURL("");
        assertNull(xActivity.getNextStartedActivity());

        Asura.openGooglePlay("com.example.game");
        assertEquals(Uri.parse("market://details?id=com.example.game"), xActivity.getNextStartedActivity().getData());

        Asura.sendMail("crew@example.com", "Hi there", "See you");
        // The started intent is a wrapper, and the ACTION_SENDTO intent is carried inside it as
        // its EXTRA_INTENT.
        Intent xMail = xActivity.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, xMail.getAction());
        assertEquals("mailto", xMail.getData().getScheme());
        // Spaces in the subject and body are expected as "+", so "Hi there" becomes "Hi+there".
        assertTrue(xMail.getData().toString().endsWith("crew@example.com?subject=Hi+there&body=See+you"));
    }

    @Test
    public void languageAndCountryCodesAreHashesOfTheLocalesCodes()
    {
        // The default locale is shared by the whole JVM, so it is saved here and set back
        // afterwards.
        Locale xDefault = Locale.getDefault();
        Locale.setDefault(Locale.FRANCE);
        // The expected codes are String.hashCode of the locale's language and country, here "fr"
        // and "FR".
        assertEquals("fr".hashCode(), Asura.getLanguageCode());
        assertEquals("FR".hashCode(), Asura.getCountryCode());
        Locale.setDefault(xDefault);
        assertEquals(Asura.s_iTEXTPAGE_MENU, AsuraLib.getHashID("menu"));
    }

    @Test
    public void filenamesDirectoriesAndAssets()
    {
        // Backslashes become slashes and the whole path is lower-cased, so "Data\\Levels\\A.PAK"
        // gives "data/levels/a.pak".
        assertEquals("data/levels/a.pak", Asura.fixFilename("Data\\Levels\\A.PAK"));

        File xFiles = RuntimeEnvironment.getApplication().getFilesDir();
        // Given the path of a file, only its parent directories are made: saves/slot1 exists
        // afterwards, but save.dat does not.
        Asura.ensureDirectoryExists(xFiles + "/saves/slot1/save.dat");
        assertTrue(new File(xFiles, "saves/slot1").isDirectory());
        assertFalse(new File(xFiles, "saves/slot1/save.dat").exists());

        AssetFileDescriptor xAsset = Asura.getAssetDescriptor("Intro.MP4");
        assertTrue(xAsset.getLength() > 0);
        // A missing asset is expected to give null rather than throw.
        assertNull(Asura.getAssetDescriptor("missing.mp4"));
    }

    @Test
    public void externalStorageAndQuit()
    {
        // Only MEDIA_MOUNTED counts as available, and a read-only mount does not.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(Asura.isExternalStorageAvailable());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        assertFalse(Asura.isExternalStorageAvailable());
        assertTrue(new File(Asura.getExternalStoragePath()).isAbsolute());

        AsuraActivity xActivity = startActivity().get();
        // Clears any finishing flag left from setup, so the assertion below sees only what
        // quitApplication did.
        shadowOf(xActivity).resetIsFinishing();
        Asura.quitApplication();
        assertTrue(xActivity.isFinishing());
    }
}
