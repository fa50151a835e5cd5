package com.velsatia.asura;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.velsatia.asura.project.ProjectConfig;

/**
 * Holds at most one static splash dialog for the main activity.
 */
public class AsuraSplashScreen
{
	private static Dialog s_SplashDialog = null;
	private static int s_iCurrentText = 0;

	public static void DisplaySplashDialog( final int iTextID )
	{
		final Activity xActivity = Asura.getMainActivity();
		if( xActivity != null )
		{
			xActivity.runOnUiThread( new Runnable()
			{
				@Override
				public void run()
				{
					// Checked here on the UI thread, where the dialog is assigned and closed, so
					// calls made before this runs show one dialog.
					if( s_SplashDialog == null )
					{
						s_SplashDialog = new Dialog(xActivity, AsuraConfig.getSplashDialogStyle() );
						s_iCurrentText = iTextID;
						s_SplashDialog.setContentView( AsuraConfig.getSplashDialogLayout() );
						s_SplashDialog.setCancelable(false);

						TextView xMessageTextBox = (TextView)s_SplashDialog.findViewById( ProjectConfig.getSplashDialogMessageID() );
						// A text ID of 0 shows an empty message.
						xMessageTextBox.setText( iTextID == 0 ? "" : AsuraLib.getLocalisedString(Asura.s_iTEXTPAGE_MENU, iTextID) );

						s_SplashDialog.show();
					}
				}
			} );
		}
	}

	public static boolean IsSplashDialogVisible()
	{
		return s_SplashDialog != null;
	}

	public static void CloseSplashDialog()
	{
		// Runs on the UI thread after any display still queued there, so that dialog is closed.
		final Activity xActivity = Asura.getMainActivity();
		if( xActivity != null )
		{
			xActivity.runOnUiThread( new Runnable()
			{
				@Override
				public void run()
				{
					if( s_SplashDialog != null )
					{
						s_SplashDialog.dismiss();
						s_SplashDialog = null;
					}
				}
			} );
		}
	}

	public static void ReopenSplashDialog()
	{
		CloseSplashDialog();
		// Recreates the dialog with the last text ID that was shown.
		DisplaySplashDialog(s_iCurrentText);
	}
}
