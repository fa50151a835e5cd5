/*
 * Holds the settings the framework reads at run time, all in static fields shared by the whole
 * process: the native library's name, a set of integer resource IDs, and the main activity and
 * alarm receiver classes. initialise() hands off to ProjectConfig.create(), which is where these
 * fields are meant to be filled in. Each getter asserts that its field no longer holds its unset
 * default and then returns it, so initialise() has to run before any getter is called. The two
 * Class fields start with working defaults; the name and the IDs do not.
 */
package com.velsatia.asura;

import com.velsatia.asura.project.ProjectConfig;

public class AsuraConfig
{
    /**
     * Call this before any getter. Until create() assigns the fields, every getter either fails
     * its assertion or returns the unset default.
     */
    static public void initialise()
    {
        // There is no guard here, so each call to initialise() runs create() again, and it
        // reassigns whatever fields it sets.
        ProjectConfig.create();
    }

    /**
     * Assertions only run when the runtime has them enabled. With them off, each getter returns
     * its field unchecked, so a value nobody assigned reaches the caller as its default.
     */
    public static final String  getLibraryName()                    { assert(!s_szLibrary_Name.equals("")) : "The name of the Library containing the Native Code has not been set in the ProjectConfig.create method.";  return s_szLibrary_Name;  }
    /**
     * Example: if create() never assigns s_iProjectIcon, it stays -1, so the condition is false
     * and, with assertions on, an AssertionError with this message is thrown.
     */
    public static final int     getProjectIcon()                    { assert(s_iProjectIcon != -1) : "The resource ID for the Project Icon has not been set in the ProjectConfig.create method.";  return s_iProjectIcon;  }
    public static final int     getAlarmTitle()                     { assert(s_iAlarmTitle != -1) : "The resource ID for the Alarm Title Text has not been set in the ProjectConfig.create method.";  return s_iAlarmTitle;  }
    public static final int     getSplashDialogStyle()              { assert(s_iSplashDialogStyle   != -1) : "The resource ID for the Splash Dialog Style has not been set in the ProjectConfig.create method.";  return s_iSplashDialogStyle;  }
    public static final int     getSplashDialogLayout()             { assert(s_iSplashDialogLayout  != -1) : "The resource ID for the Splash Dialog Layout has not been set in the ProjectConfig.create method.";  return s_iSplashDialogLayout;  }
    public static final int     getSplashDialogMessageID()          { assert(s_iSplashDialogMessageID != -1) : "The resource ID for the Splash Dialog Message Text has not been set in the ProjectConfig.create method.";  return s_iSplashDialogMessageID;  }
    /**
     * The layout ID and its surface ID below are checked on their own, so assigning one does not
     * satisfy the other's getter.
     */
    public static final int     getFMVLayout()                      { assert(s_iFMVLayout != -1) : "The resource ID for the FMV Activity Layout has not been set in the ProjectConfig.create method.";  return s_iFMVLayout;  }
    public static final int     getFMVSurfaceID()                   { assert(s_iFMVSurfaceID != -1) : "The resource ID for the FMV Activity Layout's Surface has not been set in the ProjectConfig.create method.";  return s_iFMVSurfaceID;  }
    /**
     * This getter and the others below it that share this message do not name the missing ID in
     * the error. The stack trace shows which getter raised it.
     */
    public static final int     getGooglePlayExpansionAPKLayout()   { assert(s_iGooglePlayExpansionAPKLayout != -1) : "This resource ID has not been set in the ProjectConfig.create method.";  return s_iGooglePlayExpansionAPKLayout;  }
    public static final int     getGooglePlayExpansionAPKLayoutIDDownloadProgress()     { assert(s_iGooglePlayExpansionAPKLayoutIDDownloadProgress != -1) : "This resource ID has not been set in the ProjectConfig.create method.";  return s_iGooglePlayExpansionAPKLayoutIDDownloadProgress;  }
    public static final int     getGooglePlayExpansionAPKLayoutIDProgressBar()          { assert(s_iGooglePlayExpansionAPKLayoutIDProgressBar != -1) : "This resource ID has not been set in the ProjectConfig.create method.";  return s_iGooglePlayExpansionAPKLayoutIDProgressBar;  }
    public static final int     getGooglePlayExpansionAPKLayoutIDAppText()              { assert(s_iGooglePlayExpansionAPKLayoutIDAppText != -1) : "This resource ID has not been set in the ProjectConfig.create method.";  return s_iGooglePlayExpansionAPKLayoutIDAppText;  }
    public static final int     getGooglePlayExpansionAPKLayoutIDStatusText()           { assert(s_iGooglePlayExpansionAPKLayoutIDStatusText != -1) : "This resource ID has not been set in the ProjectConfig.create method.";  return s_iGooglePlayExpansionAPKLayoutIDStatusText;  }
    public static final int     getGooglePlayExpansionAPKLayoutIDProgressAsFraction()   { assert(s_iGooglePlayExpansionAPKLayoutIDProgressAsFraction != -1) : "This resource ID has not been set in the ProjectConfig.create method.";  return s_iGooglePlayExpansionAPKLayoutIDProgressAsFraction;  }
    public static final int        getGooglePlayExpansionAPKTextIDDownloadingInternalAssets() { assert(s_iGooglePlayExpansionAPKTextIDDownloadingInternalAssets != -1) : "This resource ID has not been set in the ProjectConfig.create method.";  return s_iGooglePlayExpansionAPKTextIDDownloadingInternalAssets;  }
    public static final int        getGooglePlayExpansionAPKTextIDRetry() { assert(s_iGooglePlayExpansionAPKTextIDRetry != -1) : "This resource ID has not been set in the ProjectConfig.create method.";  return s_iGooglePlayExpansionAPKTextIDRetry;  }
    public static final int        getGooglePlayExpansionAPKTextIDQuit() { assert(s_iGooglePlayExpansionAPKTextIDQuit != -1) : "This resource ID has not been set in the ProjectConfig.create method.";  return s_iGooglePlayExpansionAPKTextIDQuit;  }
    public static final int        getGooglePlayExpansionAPKTextIDDownloadFailDescription() { assert(s_iGooglePlayExpansionAPKTextIDDownloadFailDescription != -1) : "This resource ID has not been set in the ProjectConfig.create method.";  return s_iGooglePlayExpansionAPKTextIDDownloadFailDescription;  }
    public static final int        getGooglePlayExpansionAPKTextIDDownloadFailed() { assert(s_iGooglePlayExpansionAPKTextIDDownloadFailed != -1) : "This resource ID has not been set in the ProjectConfig.create method.";  return s_iGooglePlayExpansionAPKTextIDDownloadFailed;  }
    public static final int        getGooglePlayExpansionAPKTextIDWiFiDisabled() { assert(s_iGooglePlayExpansionAPKTextIDWiFiDisabled != -1) : "This resource ID has not been set in the ProjectConfig.create method.";  return s_iGooglePlayExpansionAPKTextIDWiFiDisabled;  }
    public static final int        getGooglePlayExpansionAPKTextIDPausedCellular() { assert(s_iGooglePlayExpansionAPKTextIDPausedCellular != -1) : "This resource ID has not been set in the ProjectConfig.create method.";  return s_iGooglePlayExpansionAPKTextIDPausedCellular;  }
    public static final int        getGooglePlayExpansionAPKTextIDResumeDownload() { assert(s_iGooglePlayExpansionAPKTextIDResumeDownload != -1) : "This resource ID has not been set in the ProjectConfig.create method.";  return s_iGooglePlayExpansionAPKTextIDResumeDownload;  }
    public static final int        getGooglePlayExpansionAPKTextIDWiFiSettings() { assert(s_iGooglePlayExpansionAPKTextIDWiFiSettings != -1) : "This resource ID has not been set in the ProjectConfig.create method.";  return s_iGooglePlayExpansionAPKTextIDWiFiSettings;  }

    // NOTE: These are set by ProjectConfig.create()

    // Activity to kick off when an Alarm Notification is marked as checked.
    public static Class<?> s_xMainActivityClass     = AsuraActivity.class;

    // BroadcastReceiver which receives Alarms and does some work - usually creating a notification.
    public static Class<?> s_xAlarmReceiverClass   = AsuraAlarmReceiver.class;

    /**
     * The initial value counts as unset, and getLibraryName() asserts against it. Because these
     * fields are protected, code in another package can reach them only through a subclass of
     * AsuraConfig; everyone else reads them through the getters.
     */
    protected static String s_szLibrary_Name = "";

    // Resource IDs
    protected static int s_iProjectIcon = -1;
    /**
     * Every resource ID starts at -1, the value its getter treats as unset. A real ID stored here
     * must therefore never be -1, or its getter would report it as missing.
     */
    protected static int s_iAlarmTitle = -1;
    protected static int s_iSplashDialogStyle = -1;
    protected static int s_iSplashDialogLayout = -1;
    protected static int s_iSplashDialogMessageID = -1;
    protected static int s_iFMVLayout = -1;
    protected static int s_iFMVSurfaceID = -1;
    /**
     * The expansion download IDs below follow the same rule: they stay -1 until create() assigns
     * them, and their getters assert against -1.
     */
    protected static int s_iGooglePlayExpansionAPKLayout = -1;
    protected static int s_iGooglePlayExpansionAPKLayoutIDDownloadProgress = -1;
    protected static int s_iGooglePlayExpansionAPKLayoutIDProgressBar = -1;
    protected static int s_iGooglePlayExpansionAPKLayoutIDAppText = -1;
    protected static int s_iGooglePlayExpansionAPKLayoutIDStatusText = -1;
    protected static int s_iGooglePlayExpansionAPKLayoutIDProgressAsFraction = -1;
    /**
     * The order of these fields does not matter. Each getter reads its own field by name, so
     * fields can be added or moved without affecting the others.
     */
    protected static int s_iGooglePlayExpansionAPKTextIDDownloadingInternalAssets = -1;
    protected static int s_iGooglePlayExpansionAPKTextIDDownloadFailed = -1;
    protected static int s_iGooglePlayExpansionAPKTextIDDownloadFailDescription = -1;
    protected static int s_iGooglePlayExpansionAPKTextIDRetry = -1;
    protected static int s_iGooglePlayExpansionAPKTextIDQuit = -1;
    protected static int s_iGooglePlayExpansionAPKTextIDWiFiDisabled = -1;
    protected static int s_iGooglePlayExpansionAPKTextIDPausedCellular = -1;
    protected static int s_iGooglePlayExpansionAPKTextIDResumeDownload = -1;
    /**
     * To add a setting, add a field here with a -1 default, add a getter above that asserts
     * against -1, and assign the field in ProjectConfig.create(). If that last step is missed, the
     * getter fails its assertion at run time, and it does so only when assertions are enabled.
     */
    protected static int s_iGooglePlayExpansionAPKTextIDWiFiSettings = -1;
}
