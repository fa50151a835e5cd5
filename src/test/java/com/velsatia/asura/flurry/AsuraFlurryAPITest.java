/*
 * Checks that AsuraFlurryAPI calls reach the FlurryAgent stub, read back from the messages it logs
 * under its tag.
 */
package com.velsatia.asura.flurry;

import static org.junit.Assert.assertEquals;

import com.velsatia.asura.AsuraTestCase;

import org.junit.Test;

import java.util.List;

public class AsuraFlurryAPITest extends AsuraTestCase
{
    @Test
    public void sessionAndEventsAreLoggedWithParametersTakenInPairs()
    {
        startActivity();
        AsuraFlurryAPI.startSession("KEY");
        AsuraFlurryAPI.logEvent("boot");
        // Parameters after the timed flag are read in key-value pairs: a repeated key keeps its
        // last value (stars=2), and the trailing unpaired key is dropped.
        AsuraFlurryAPI.logEventWithParams("level", true, "stars", 3, "stars", 2, "unpaired");
        // With no parameters an empty map is still passed, logged as {}.
        AsuraFlurryAPI.logEventWithParams("quit", false);
        AsuraFlurryAPI.stopTimedEventWithParams("level");
        AsuraFlurryAPI.stopSession();

        assertEquals(List.of("session started with key KEY", "event boot", "event level {stars=2} timed", "event quit {}",
                             "timed event ended level", "session ended"), logMessages("FlurryAgent"));
    }
}
