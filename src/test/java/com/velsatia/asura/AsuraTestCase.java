package com.velsatia.asura;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app as the manifest joins it (Robolectric creates AsuraApplication for every test), with the
 * lines that the native engine stand-in prints through System.err captured for the test to read.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AsuraTestCase
{
    private final ByteArrayOutputStream m_xEngineLines = new ByteArrayOutputStream();
    private PrintStream m_xStandardError;

    @Before
    public void captureEngine()
    {
        m_xStandardError = System.err;
        System.setErr(new PrintStream(m_xEngineLines, true));
    }

    @After
    public void releaseEngine()
    {
        // Every test has an Application of its own, while statics live on: end as a process would.
        AsuraBatteryLevelReceiver.unregister();
        System.setErr(m_xStandardError);
    }

    /** AsuraActivity as the launcher starts it: created, started, resumed and visible. */
    protected static ActivityController<AsuraActivity> startActivity()
    {
        return Robolectric.buildActivity(AsuraActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
    }

    protected static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static List<String> logMessages(String xTag)
    {
        List<String> xMessages = new ArrayList<String>();
        for (ShadowLog.LogItem xItem : ShadowLog.getLogsForTag(xTag))
            xMessages.add(xItem.msg);
        return xMessages;
    }

    protected String engineLines()
    {
        return m_xEngineLines.toString();
    }

    protected void clearEngineLines()
    {
        m_xEngineLines.reset();
    }

    /** Each call reached the engine, in this order. */
    protected void assertEngineCalled(String... axCalls)
    {
        String xLines = engineLines();
        int iFrom = 0;
        for (String xCall : axCalls)
        {
            iFrom = xLines.indexOf("engine: " + xCall, iFrom);
            assertTrue("engine: " + xCall + " missing, in order, from:\n" + xLines, iFrom >= 0);
        }
    }
}
