/*
 * Static facade over FuseAPI that tracks two flags: whether a session start has been confirmed and
 * whether an ad is on screen. startSession clears the connected flag and passes a callback. That
 * callback initializes FuseAPI and sets the flag only when the session start arrives, and a login
 * error clears it. beginShowingAd schedules the ad on the UI thread and marks an ad as showing
 * until the ad's close callback clears the flag.
 */
package com.velsatia.asura.fusepowered;

import android.app.Activity;
import android.content.Context;

import com.fusepowered.fuseactivities.FuseApiAdBrowser;
import com.fusepowered.fuseapi.FuseAPI;
import com.fusepowered.util.FuseAdCallback;
import com.velsatia.asura.Asura;

public class AsuraFuseAPI 
{
	/**
	 * Set to true only in sessionStartReceived; cleared by startSession and by sessionLoginError.
	 */
	private static boolean s_bIsConnected = false;
	private static boolean s_bShowingAd = false;
	
	public static final boolean isConnected() 
	{
		return s_bIsConnected;
	}
	
	//-----------------------------------------------------------------------------
	//
	//	Session Controls
	//
	//-----------------------------------------------------------------------------
	public static void startSession(String xAPIKey)
	{
		// Reset here so isConnected reports false until the new session's start callback arrives.
		s_bIsConnected = false;
		
		FuseConnectionCallback startSessionCallback = new FuseConnectionCallback()
		{
			public void sessionLoginError( int error )
			{
				s_bIsConnected = false;
			}
			
			// Called when a Session Start is received.
			public void sessionStartReceived()
			{
				Activity xMainActivity = Asura.getMainActivity();
				Context xAppContext = Asura.getAppContext();
				
				Asura.OutputToDebugger.info("Session Start Callback Received");
				// FuseAPI is initialized only after the session start is confirmed, not when
				// startSession is called.
				FuseAPI.initializeFuseAPI(xMainActivity, xAppContext);
				s_bIsConnected = true;
			}
		};

		Asura.OutputToDebugger.info("Starting FUSE Session");
		FuseAPI.startSession( xAPIKey, Asura.getMainActivity(), Asura.getAppContext(), startSessionCallback);
	}
	
	/* Suspends FUSE Session */
	public static void suspendSession()
	{
		Asura.OutputToDebugger.info("Suspending FUSE Session");
		FuseAPI.suspendSession();
	}
	
	/* Resumes FUSE Session */
	public static void resumeSession()
	{
		Asura.OutputToDebugger.info("Resuming FUSE Session");
		FuseAPI.resumeSession(null);
	}
	
	/* Ends FUSE Session */
	public static void endSession()
	{
		Asura.OutputToDebugger.info("Ending FUSE Session");
		FuseAPI.endSession();
	}
	
	/* Displays messages received from */
	/* the fuse system. */
	public static void displayNotifications()
	{
		FuseAPI.displayNotifications(null);
	}
	
	
	//-----------------------------------------------------------------------------
	//
	//	Ad Controls
	//
	//-----------------------------------------------------------------------------
	public static void beginShowingAd()
	{
		Activity xMainActivity = Asura.getMainActivity();

		Asura.OutputToDebugger.info("AusraFuseAPI::displayAd()");
		// The ad is created and displayed inside a Runnable posted to the main activity's UI
		// thread.
		xMainActivity.runOnUiThread(new Runnable() 
		{
		    public void run() 
		    {
				Asura.OutputToDebugger.info("AusraFuseAPI::displayAd().run()");

		    	FuseAPI.displayAd(new FuseApiAdBrowser(),
				 		new FuseAdCallback() 
				 		{
				 			@Override
				 			public void adDisplayed() 
				 			{
				 				Asura.OutputToDebugger.info("AusraFuseAPI::displayAd().run().adDisplayed()");
				 			}
				 			
				 			@Override
				 			public void adClicked() 
				 			{
				 				Asura.OutputToDebugger.info("AusraFuseAPI::displayAd().run().adClicked()");
				 			}
				 
				 			@Override 
				 			public void adWillClose()
				 			{
				 				Asura.OutputToDebugger.info("AusraFuseAPI::displayAd().run().adWillClose()");
				 				// This is the only place the showing flag is cleared; adDisplayed
				 				// and adClicked only log.
				 				s_bShowingAd = false;
				 			}	
						}
				);
		    }
		});
		                        
		// The flag is set on the calling thread right after the Runnable is posted, so isShowingAd
		// can return true before the ad is displayed.
		s_bShowingAd = true;		
	}
	
	public static boolean isShowingAd()
	{
		return s_bShowingAd;
	}
	
	

	//-----------------------------------------------------------------------------
	//
	//	Analytics
	//
	//-----------------------------------------------------------------------------
	public static void registerEvent(String xEvent)
	{
		Asura.OutputToDebugger.info("AsuraFuseAPI.registerEvent(): " + xEvent);
		FuseAPI.registerEvent(xEvent);	
	}
	
	public static void setSharingOfPersonalInfoEnabled( boolean bEnabled )
	{
		Asura.OutputToDebugger.info("AsuraFuseAPI.setSharingOfPersonalInfoEnabled(): " + bEnabled);
		// The opt-out value is the inverse of the argument: enabling sharing passes 0 and
		// disabling it passes 1.
		if ( bEnabled )
		{
			FuseAPI.userOptOut( 0 );			
		}
		else
		{
			FuseAPI.userOptOut( 1 );			
		}
	}
}
