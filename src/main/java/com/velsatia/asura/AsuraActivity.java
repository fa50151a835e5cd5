package com.velsatia.asura;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.amazon.android.Kiwi;

/**
 * A class interface that should be used in place of the standard Android activity class
 * that will force all of the required interface methods to be implemented to wrap the platform
 * specific activity to platform independent code...
 */
public class AsuraActivity extends Activity
{
	/**
	 * To obtain the application context we require a notification of the creation of the activity (since the activity
	 * must be created before we can call methods of the activity...)
	 */
    protected void onCreateAsuraActivity(Bundle xBundle_SavedInstanceState)
    {
		//hook the Asura interface into the framework
		m_xActivityWrapper = new AsuraActivityWrapper( this );

		Asura.OutputToDebugger.info( "-------------------------------------------------------------------------------" );
		// getAppContext() returns null when no application is registered, which would throw here.
		// The application must be registered before the activity is created.
		Asura.OutputToDebugger.info( "Package: " + Asura.getAppContext().getPackageName() );

		// Reads the main activity registered with Asura, so that must be set by this point.
		Asura.displaySystemInfo();

		Asura.OutputToDebugger.info( "-------------------------------------------------------------------------------" );
		String xAction = getIntent().getAction();

		Asura.OutputToDebugger.info( "AsuraActivity.onCreate (intent: " + ( xAction==null ? "null":xAction ) + ")" );
		Asura.OutputToDebugger.info( "-------------------------------------------------------------------------------" );

		// The platform onCreate runs after the wrapper exists and before the wrapper's own
		// onCreate.
		super.onCreate(xBundle_SavedInstanceState);

		m_xActivityWrapper.onCreate(this);
    }


	/**
	 * This virtual method is called when the activity is paused because of any operation other than the opening of a higher
	 * Activity via an intent operation that the application should continue running behind. When this function has been called
	 * it is expected that no further calls to the renderer will be made as the render window handles will have been destroyed.
	 */
	protected void onPauseAsuraActivity()
	{
		Asura.OutputToDebugger.info( "-------------------------------------------------------------------------------" );
		Asura.OutputToDebugger.info( "AsuraActivity.onPause" );
		Asura.OutputToDebugger.info( "-------------------------------------------------------------------------------" );

		// The platform handler runs first in every lifecycle hook, then the wrapper.
		super.onPause();

		assert(m_xActivityWrapper != null) : "No Activity Wrapper object created yet!";

		// Java assertions are off unless enabled, so the null check is what prevents a crash if a
		// callback arrives before onCreate.
		if (m_xActivityWrapper != null)
		{
			m_xActivityWrapper.onPause();
		}
	}


	/**
	 * This virtual method is called when the activity is (re)-resumed.  It is called both when the activity first opens as
	 * well as upon returning from another activity or an overlay.  When this function has been called it is expected that
	 * the render window handles have just been created and the rendering window sized is known ready for the creation of
	 * the renderers device and swap chain.
	 */
	protected void onResumeAsuraActivity()
	{
		// getIntent() still returns the intent that started the activity; one delivered later to
		// onNewIntent is passed only to the wrapper.
		Intent xIntent = getIntent();
		String xAction = xIntent.getAction();

		Asura.OutputToDebugger.info( "-------------------------------------------------------------------------------" );
		Asura.OutputToDebugger.info( "AsuraActivity.onResume (intent: " + xAction + ")" );
		Asura.OutputToDebugger.info( "-------------------------------------------------------------------------------" );

		super.onResume();

	    assert(m_xActivityWrapper != null) : "No Activity Wrapper object created yet!";

		if (m_xActivityWrapper != null)
		{
			m_xActivityWrapper.onResume(this);
		}
	}





	/**
	 * This virtual method is called when the activity is started or when it is re-started after being stopped.  This is called
	 * before the onresume method is called.  Using this method we can determine which activity we originated from, or whether
	 * we were created and by what method.
	 */
	protected void onStartAsuraActivity()
	{
		Intent xIntent = getIntent();
		String xAction = xIntent.getAction();

		Asura.OutputToDebugger.info( "-------------------------------------------------------------------------------" );
		Asura.OutputToDebugger.info( "AsuraActivity.onStart (intent: " + xAction + ")" );
		Asura.OutputToDebugger.info( "-------------------------------------------------------------------------------" );


		super.onStart();

		assert(m_xActivityWrapper != null) : "No Activity Wrapper object created yet!";

		if (m_xActivityWrapper != null)
		{
			m_xActivityWrapper.onStart();
		}
	}



	/**
	 * This virtual method is called when the activity is stopped due to the opening of another activity either through an intent
	 * operation or an overlay.
	 */
	protected void onStopAsuraActivity()
	{
		Asura.OutputToDebugger.info( "-------------------------------------------------------------------------------" );
		Asura.OutputToDebugger.info( "AsuraActivity.onStop" );
		Asura.OutputToDebugger.info( "-------------------------------------------------------------------------------" );

		super.onStop();

		assert(m_xActivityWrapper != null) : "No Activity Wrapper object created yet!";

		if (m_xActivityWrapper != null)
		{
			m_xActivityWrapper.onStop();
		}
	}




	/**
	 * This virtual method is called when the activity is about to be re-started after being stopped, it is then called before
	 * a complete on-start call is made.  This can be used to determine how this activity was created.
	 */
	@Override
	protected void onRestart()
	{
		Intent xIntent = getIntent();
		String xAction = xIntent.getAction();

		Asura.OutputToDebugger.info( "-------------------------------------------------------------------------------" );
		Asura.OutputToDebugger.info( "AsuraActivity.onRestart (intent: " + xAction + ")" );
		Asura.OutputToDebugger.info( "-------------------------------------------------------------------------------" );

		super.onRestart();

		assert(m_xActivityWrapper != null) : "No Activity Wrapper object created yet!";

		if (m_xActivityWrapper != null)
		{
			m_xActivityWrapper.onRestart();
		}
	}



	/**
	 * This virtual method is called after the onstop method has been called at which point shut down operations can be performed
	 * such as the destruction of the rendering window and devices if these have not been destroyed via individual pause calls
	 * because of re-opening.
	 */
	protected void onDestroyAsuraActivity()
	{
		Asura.OutputToDebugger.info( "-------------------------------------------------------------------------------" );
		Asura.OutputToDebugger.info( "AsuraActivity.onDestroy called" );
		Asura.OutputToDebugger.info( "-------------------------------------------------------------------------------" );

		super.onDestroy();

		assert(m_xActivityWrapper != null) : "No Activity Wrapper object created yet!";

		if (m_xActivityWrapper != null)
		{
			m_xActivityWrapper.onDestroy();
		}
	}




	/**
	 * This virtual method is called when the activity window gains or looses focus.
	 */
	@Override
	public void onWindowFocusChanged(boolean bHasFocus)
	{
		Asura.OutputToDebugger.info( "-------------------------------------------------------------------------------" );
		Asura.OutputToDebugger.info( "AsuraActivity.onWindowFocusChanged (" + (bHasFocus ? "Has Focus)" : "Lost Focus)") );
		Asura.OutputToDebugger.info( "-------------------------------------------------------------------------------" );

		super.onWindowFocusChanged(bHasFocus);

		assert(m_xActivityWrapper != null) : "No Activity Wrapper object created yet!";

		if (m_xActivityWrapper != null)
		{
			m_xActivityWrapper.onWindowFocusChanged(bHasFocus);
		}
	}



	/**
     * Performs any operations required when the OS opens this activity through an intent
         *
         * Parameters:-
         *   xIntent - Open Android intent object that contains data which describes the inputted
         *             intent and its parameters.  This defines how this activity has been
         *             instantiated...
     */
    @Override
    protected void onNewIntent(Intent xIntent)
    {
        Asura.OutputToDebugger.info("AsuraActivity.onNewIntent (intent: " + xIntent.getAction() + ")");

        super.onNewIntent(xIntent);

        assert(m_xActivityWrapper != null) : "No Activity Wrapper object created yet!";

        if (m_xActivityWrapper != null)
        {
            // setIntent is not called, so later getIntent() calls still see the starting intent.
            m_xActivityWrapper.onNewIntent(xIntent);
        }
    }


    /**
     * Notification of a back button press. The handling is passed on to the activity wrapper rather than
     * performing the default back button behaviour.
     */
    @Override
    public void onBackPressed()
    {
        assert(m_xActivityWrapper != null) : "No Activity Wrapper object created yet!";

        if (m_xActivityWrapper != null)
        {
            // super.onBackPressed() is never called, so the activity only closes if the wrapper
            // closes it.
            m_xActivityWrapper.onBackPressed();
        }
    }


    /**
     * This virtual method is called when a key other than a touch key is pressed, for example keys associated with volume control
     * or handset keys.
     */
    @Override
    public boolean onKeyDown(int iKeyCode, KeyEvent xEvent)
    {
        boolean bHandled = false;

        assert(m_xActivityWrapper != null) : "No Activity Wrapper object created yet!";

        if (m_xActivityWrapper != null)
        {
            bHandled = m_xActivityWrapper.onKeyDown(iKeyCode, xEvent);
        }

        // Keys the wrapper does not consume, such as volume keys, still reach the default
        // handling.
        if (bHandled == false)
        {
            bHandled = super.onKeyDown(iKeyCode, xEvent);
        }

        return(bHandled);
    }


    /**
     * This virtual method is called when a key other than a touch key is released, for example keys associated with volume control
     * or handset keys.
     */
    @Override
    public boolean onKeyUp(int iKeyCode, KeyEvent xEvent)
    {
        boolean bHandled = false;

        assert(m_xActivityWrapper != null) : "No Activity Wrapper object created yet!";

        if (m_xActivityWrapper != null)
        {
            bHandled = m_xActivityWrapper.onKeyUp(iKeyCode, xEvent);
        }

        if (bHandled == false)
        {
            bHandled = super.onKeyUp(iKeyCode, xEvent);
        }

        return(bHandled);
    }



    /**
     * This virtual method is called when a touch event is triggered by touching the screen area of the show - this is not used to handle
     * the touch gesture but rather the raw touch event parameters
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent xEvent)
    {
        boolean bHandled = false;

        assert(m_xActivityWrapper != null) : "No Activity Wrapper object created yet!";

        if (m_xActivityWrapper != null)
        {
            // super is never called, so views receive no touches. Without a wrapper, every touch
            // is reported as unhandled.
            bHandled = m_xActivityWrapper.dispatchTouchEvent(xEvent);
        }

        return(bHandled);
    }





	@Override
	public void onConfigurationChanged(Configuration xNewConfig)
	{
		super.onConfigurationChanged(xNewConfig);
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Kiwi gets the result first; the platform handler sees it only if Kiwi did not consume
        // it.
        if (!Kiwi.onActivityResult(this, requestCode, resultCode, data))
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // Asura setup, including super.onCreate, completes before Kiwi is initialised.
        onCreateAsuraActivity( bundle );
        Kiwi.onCreate(this, true);
    }

    @Override
    public Dialog onCreateDialog(int iDialogId)
    {
        Dialog dialog = Kiwi.onCreateDialog(this, iDialogId);
        // Dialog IDs Kiwi recognises are built by Kiwi; all others fall through to the platform.
        return dialog != null ? dialog : super.onCreateDialog(iDialogId);
    }

    @Override
    public Dialog onCreateDialog(int iDialogId, Bundle bundle)
    {
        // Only the ID reaches Kiwi; the bundle is passed on only to the platform fallback.
        Dialog dialog = Kiwi.onCreateDialog(this, iDialogId);
        return dialog != null ? dialog : super.onCreateDialog(iDialogId, bundle);
    }

    @Override
    public void onDestroy()
    {
        // Each lifecycle override runs the Asura hook, and thus super, before notifying Kiwi.
        onDestroyAsuraActivity();
        Kiwi.onDestroy(this);
    }

    @Override
    public void onPause()
    {
        onPauseAsuraActivity();
        Kiwi.onPause(this);
    }

    @Override
    public void onResume()
    {
        onResumeAsuraActivity();
        Kiwi.onResume(this);
    }

    @Override
    public void onStart()
    {
        onStartAsuraActivity();
        Kiwi.onStart(this);
    }

    @Override
    public void onStop()
    {
        onStopAsuraActivity();
        Kiwi.onStop(this);
    }





	/**
	 * Null until onCreate; every callback checks it before use.
	 */
	private AsuraActivityWrapper m_xActivityWrapper;
}
