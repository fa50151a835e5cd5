/*
 * Static wrappers over FlurryAgent that tie sessions to Asura's main activity and turn variadic
 * arguments into Flurry event parameters.
 */
package com.velsatia.asura.flurry;

import com.flurry.android.FlurryAgent;
import com.velsatia.asura.Asura;

import java.util.HashMap;
import java.util.Map;

public class AsuraFlurryAPI 
{

	static final void startSession(String xFlurryKey)
	{
		FlurryAgent.onStartSession(Asura.getMainActivity(), xFlurryKey);
	}
	
	static final void stopSession()
	{
		FlurryAgent.onEndSession(Asura.getMainActivity());
	}
	
	
	static final void logEvent(String szEvent)
	{
		FlurryAgent.logEvent(szEvent);
	}
	
	static final void logEventWithParams(String szEvent, boolean bTimed, Object... args)
	{
		Asura.OutputToDebugger.info( "  logEventWithParams - " + szEvent + (bTimed ? "(Timed)" : "(Not Timed)") );
		Map<String, String> xEventParams = new HashMap<String, String>();

		// args are read as consecutive key/value pairs
		int iPos = 0;
		Object[] objArray = new Object[2];
	    for(Object arg : args) 
	    {
	    	objArray[iPos++] = arg;
	    	if (iPos == 2)
	    	{
	    		// Both the key and the value are converted with toString, so a null argument
	    		// throws. For example, ("level", 3, "mode", "hard") gives {level=3, mode=hard}. A
	    		// repeated key keeps the later value, and an unpaired last argument is dropped.
	    		xEventParams.put( objArray[0].toString(), objArray[1].toString());
	    		iPos=0;
	    	}
	    }
		
		FlurryAgent.logEvent(szEvent, xEventParams, bTimed);
	}
	
	static final void stopTimedEventWithParams(String szEvent, Object... args)
	{
		Asura.OutputToDebugger.info( "  stopTimedEventWithParams - " + szEvent );
		// The variadic arguments are ignored; only the event name reaches endTimedEvent.
		FlurryAgent.endTimedEvent(szEvent);
	}      
}
