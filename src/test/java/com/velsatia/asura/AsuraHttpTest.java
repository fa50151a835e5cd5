package com.velsatia.asura;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AsuraHttpTest extends AsuraTestCase
{
    private static final byte[] abBODY = new byte[3000];
    private HttpServer m_xServer;
    private String m_szBase;
    private final List<Long> m_xProgress = Collections.synchronizedList(new ArrayList<Long>());
    private final List<Boolean> m_xCompletions = Collections.synchronizedList(new ArrayList<Boolean>());
    /**
     * The overrides record only the bytes so far and the success flag that each callback receives.
     */
    private final AsuraHttp m_xHttp = new AsuraHttp()
    {
        protected void onDownloadProgressChanged(long lBytesDownloaded, long lDataSize) { m_xProgress.add(lBytesDownloaded); }
        protected void onDownloadCompletion(long lBytesDownloaded, long lDataSize, boolean bSuccessful) { m_xCompletions.add(bSuccessful); }
    };

    @Before
    public void startServer() throws Exception
    {
        Arrays.fill(abBODY, (byte)'x');
        // Port 0 lets the system pick a free port, which is read back into m_szBase.
        m_xServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        m_xServer.createContext("/level.pak", xExchange ->
        {
            xExchange.getResponseHeaders().add("Last-Modified", "Wed, 21 Oct 2015 07:28:00 GMT");
            boolean bHead = xExchange.getRequestMethod().equals("HEAD");
            // A length of -1 sends headers with no body, so HEAD requests get only the headers.
            xExchange.sendResponseHeaders(200, bHead ? -1 : abBODY.length);
            if (!bHead) xExchange.getResponseBody().write(abBODY);
            xExchange.close();
        });
        m_xServer.start();
        m_szBase = "http://127.0.0.1:" + m_xServer.getAddress().getPort();
    }

    @After
    public void stopServer()
    {
        m_xServer.stop(0);
    }

    private void download(String szPath, File xFile) throws Exception
    {
        m_xHttp.get(m_szBase + szPath, xFile.getPath());
        // Polls every 20 ms for at most 500 rounds, about ten seconds, before asserting that the
        // download finished.
        for (int i = 0; i < 500 && !m_xHttp.isFinished(); i++)
            Thread.sleep(20);
        assertTrue(m_xHttp.isFinished());
    }

    @Test
    public void downloadsToAFileInTheBackgroundWithProgress() throws Exception
    {
        // The nested levels/jungle directories are not created by the test, so the download must
        // create them.
        File xFile = new File(RuntimeEnvironment.getApplication().getFilesDir(), "levels/jungle/level.pak");
        download("/level.pak", xFile);

        assertFalse(m_xHttp.hasErrorOccurred());
        assertEquals(3000, m_xHttp.getBytesDownloaded());
        assertEquals(1.0f, m_xHttp.getPercentComplete(), 0);
        assertEquals(3000L, (long)m_xProgress.get(m_xProgress.size() - 1));
        // More than one progress call shows that progress is reported during the transfer and not
        // only at the end.
        assertTrue(m_xProgress.size() > 1);
        assertEquals(List.of(true), m_xCompletions);
        assertArrayEquals(abBODY, Files.readAllBytes(xFile.toPath()));
        // The expected value is the header's time in milliseconds since the epoch.
        assertEquals(1445412480000L, m_xHttp.getLastModifiedTime(m_szBase + "/level.pak"));
    }

    @Test
    public void aMissingUrlSetsTheErrorState() throws Exception
    {
        File xFile = new File(RuntimeEnvironment.getApplication().getFilesDir(), "missing.pak");
        // No context matches /missing.pak, so the server answers 404.
        download("/missing.pak", xFile);

        assertTrue(m_xHttp.hasErrorOccurred());
        assertEquals(List.of(false), m_xCompletions);
        // A failed download leaves no file behind, and the missing resource reports 0 as its
        // modified time.
        assertFalse(xFile.exists());
        assertEquals(0L, m_xHttp.getLastModifiedTime(m_szBase + "/missing.pak"));
    }
}
