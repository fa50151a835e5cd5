/*
 * Loads the project's native library once and declares the native methods through which Java hands
 * the native side lifecycle events, touches, file paths, purchases and alarm data, and asks it for
 * hash IDs, localised strings and build settings. loadSystemLibrary must succeed before any native
 * method here is called; calling one while the library is not loaded throws UnsatisfiedLinkError.
 * No Java state is kept apart from the loaded flag.
 */
package com.velsatia.asura;

import com.velsatia.asura.project.ProjectConfig;

/**
 * This class bridges the gap between native code and java code.
 *
 */
public class AsuraLib
{
	/**
	 * Set only after a successful load, so after a failure the next call tries again, running
	 * ProjectConfig.initialise once more.
	 */
	private static boolean s_bIsSystemLibraryLoaded = false;

	/**
	 * This method will attempt to load native code
	 * Any failures are only reported to stderr and some methods in this
	 * class will fail if those methods are called.
	 */

	public static void loadSystemLibrary()
	{
		if(!s_bIsSystemLibraryLoaded)
		{
			// The library name comes from the project configuration, which is initialised first so
			// it can supply it.
			ProjectConfig.initialise();
			String szLibraryName = ProjectConfig.getLibraryName();

			try
			{
				System.loadLibrary(szLibraryName);
				System.err.println("Native code library '" + szLibraryName + "' loaded successfully.\n");
                s_bIsSystemLibraryLoaded = true;
			}
			catch(UnsatisfiedLinkError e)
			{
				// UnsatisfiedLinkError is an Error, not an Exception, so it needs its own catch;
				// neither failure is rethrown, and the caller learns of it only through stderr.
				System.err.println("Native code library '" + szLibraryName + "' failed to load.\n" + e);
			}
			catch(Exception e)
			{
				System.err.println("Native code library '" + szLibraryName + "' failed to load.\n" + e);
			}

		}
	}

	//--------------------------------------------------------------------------------------------
	// Look up the hash ID of a name
	//--------------------------------------------------------------------------------------------
	public static native int getHashID(String szTag);

	//--------------------------------------------------------------------------------------------
	// Look up a localised string
	//--------------------------------------------------------------------------------------------
	public static native String getLocalisedString(int iGroupID, int iStringID);

	//--------------------------------------------------------------------------------------------
	// Import lifecycle functions
	//--------------------------------------------------------------------------------------------
	public static native void init(int iWidth, int iHeight);
	/**
	 * Lifecycle events are forwarded one to one; nothing on the Java side checks the order in
	 * which they arrive.
	 */
	public static native void onStart();
	public static native void onRestart();
	public static native void onResume();
	public static native void onPause();
	public static native void onStop();
	public static native void onDestroy();

	public static native void onSurfaceCreated();
	public static native void onSurfaceDestroyed();

	public static native void onApplicationCreate();
	public static native void onCreate();
	public static native void setBackPressed();
	public static native void setMenuPressed(boolean bMenuPressed);

	public static native void onFocusGained();
	public static native void onFocusLost();

	public static native void onLowBattery();

	//--------------------------------------------------------------------------------------------
	// Main step-function
	//--------------------------------------------------------------------------------------------
	public static native boolean step();

	//--------------------------------------------------------------------------------------------
	// Import interfaces
	//--------------------------------------------------------------------------------------------
	public static native void setTouchInfo(int iTouches[], float afX[], float afY[]);
	/**
	 * Source and save paths are handed to native code as plain strings.
	 */
	public static native void setPaths(String sSourcePath, String sSavePath);
	public static native void setPathsForExpansionAPK(String sExpansionPath, String sPackageName);
	/**
	 * Both answers come from native code, so they can only be asked after a successful load.
	 */
	public static native boolean isDebugOutputEnabled();
	public static native boolean isSubmissionBuild();

	/**
	 * Hands a purchased SKU to native code, which returns a boolean result to the caller.
	 */
	public static native boolean processItemPurchased(String xSku);
	public static native void processItemRevoked(String xSku);

	//--------------------------------------------------------------------------------------------
	// Export interfaces
	//--------------------------------------------------------------------------------------------
	public static native void alarmCallback(int iAlarmID, byte[] abChunkData);
}
