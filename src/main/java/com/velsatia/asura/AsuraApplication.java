package com.velsatia.asura;

import android.app.Application;

/**
 * The Application named in the manifest: registers itself with Asura, loads the native library
 * and tells the native code that the application exists.
 */
public class AsuraApplication extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();

        Asura.setApplication(this);
        AsuraLib.loadSystemLibrary();
        AsuraLib.onApplicationCreate();
    }
}
