package com.velsatia.asura;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game with Robolectric as its host (the README's start command): the Application
 * from the manifest, then the launcher activity through its lifecycle, with the log on the console.
 */
@RunWith(RobolectricTestRunner.class)
public class AsuraLauncher
{
    @Test
    public void launch() throws Exception
    {
        ShadowLog.stream = System.out;
        Context xApp = RuntimeEnvironment.getApplication();
        Intent xLaunch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(xApp.getPackageName());
        ResolveInfo xInfo = xApp.getPackageManager().resolveActivity(xLaunch, 0);
        xLaunch.setClassName(xApp, xInfo.activityInfo.name);
        Robolectric.buildActivity(Class.forName(xInfo.activityInfo.name).asSubclass(Activity.class), xLaunch)
            .create().start().resume().visible().windowFocusChanged(true).pause().stop().destroy();
    }
}
