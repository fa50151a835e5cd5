/*
 * create sets the static fields inherited from AsuraConfig: the native library name and the
 * resource IDs for the icon, the alarm title, the splash dialog and the video player layout, which
 * AsuraConfig's getters then return.
 */
package com.velsatia.asura.project;

import com.velsatia.asura.AsuraConfig;
import com.velsatia.guns4hire.R;

/**
 * Fills AsuraConfig with this project's native library name and resource IDs.
 */
public class ProjectConfig extends AsuraConfig
{
    public static void create()
    {
        s_szLibrary_Name = "guns4hire";

        s_iProjectIcon = R.drawable.icon;
        s_iAlarmTitle = R.string.alarm_title;
        s_iSplashDialogStyle = R.style.splash_dialog;
        s_iSplashDialogLayout = R.layout.splash_dialog;
        s_iSplashDialogMessageID = R.id.Message;
        s_iFMVLayout = R.layout.fmv_player;
        s_iFMVSurfaceID = R.id.surface;
    }
}
