package com.velsatia.asura;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Utility class for HTTP functions.
 *
 */
public class AsuraHttp
{
	/**
	 * Only the latest download is tracked. A new get() replaces this reference, while the earlier
	 * thread keeps running unseen.
	 */
	private DownloadTask	m_xDownloadTask		= null;

	/**
	 *
	 * Download the file located at URLString. Store the downloaded data at the path specified by destinationFilepath.
	 * This function performs a non-blocking download. Use isFinished or hasErrorOccurred to poll download state,
	 * or provide implementations to the callback functions (onBeginDownload, onDownloadProgressChanged, onDownloadCompletion)
	 *
	 * @param xURLString The url to download
	 * @param xFilepath The location to save the downloaded data to. Note: Will create any required directories if needed.
	 */
	public void get(String xURLString, String xFilepath)
	{
		// Each call starts its own thread; nothing cancels a previous one.
		m_xDownloadTask = new DownloadTask(xURLString, xFilepath);
		new Thread(m_xDownloadTask).start();
	}

	/**
	 *
	 * Determine the time the file located at URLString was last modified
	 *
	 * @param xURLString The url to check
	 * @return the time the file was last modified (in milliseconds, (UNIX Epoch time)), 0 if the files modification date was not specified
	 */
	public long getLastModifiedTime(String xURLString)
	{
		// Stays 0 when the header is absent or the request fails.
		long lLastModified = 0;

		try
		{
			URL xURL = new URL(xURLString);
			HttpURLConnection	xConnection = (HttpURLConnection)xURL.openConnection();

			xConnection.setUseCaches(				false);
			xConnection.setAllowUserInteraction(	false);
			// HEAD fetches the headers without downloading the body.
			xConnection.setRequestMethod(			"HEAD");

			xConnection.connect();
				lLastModified = xConnection.getLastModified();
			xConnection.disconnect();

		}
		catch(IOException xException)
		{
			Asura.OutputToDebugger.error("IO Error occurred when attempting to download '" + xURLString + "'", xException);
			// A failure here also fires onDownloadCompletion(0, 0, false), even though no download
			// took place.
			onDownloadCompletion(0, 0, false);
			xException.printStackTrace();
		}

		return lLastModified;
	}

	//=========================================================================================
	// Virtual functions
	//=========================================================================================

	protected void	onBeginDownload(			long lDataSize)								{}
	/**
	 * These callbacks run on the download thread, not the thread that called get().
	 */
	protected void	onDownloadProgressChanged(	long lBytesDownloaded, long lDataSize)		{}
	protected void	onDownloadCompletion(		long lBytesDownloaded, long lDataSize,
		boolean bSuccessful)				{}

	//=========================================================================================
	// External Query functions
	//=========================================================================================

	/**
	 *
	 * Check if the download has finished
	 *
	 * @return <code>true</code> if the download has finished.
	 * @return <code>false</code> if in progress
	 * @return <code>true</code> if an error has occurred
	 */
	public boolean	isFinished()		{
        // Before any get() call this reports finished, and hasErrorOccurred() also reports true.
        return m_xDownloadTask != null
                ? m_xDownloadTask.isFinished()
                : true;
    }

	/**
	 *
	 * Check for an error
	 *
	 * @return <code>true</code> if an error has occurred
	 * @return <code>false</code> if not
	 */
	public boolean	hasErrorOccurred()	{
        return m_xDownloadTask != null
                ? m_xDownloadTask.hasErrorOccurred()
                : true;
    }

	/**
	 *
	 * Check the download file size
	 *
	 * @return Value of <code>Content-Length</code> HTTP header
	 */
	public long	getDataSize()		{
        // During a download this is Content-Length, or -1 if the server sent none. After success
        // it becomes the size of the written file.
        return m_xDownloadTask != null
                ? m_xDownloadTask.getDataSize()
                : 0;
    }

	/**
	 *
	 * Check the download progress
	 *
	 * @return Number of bytes downloaded so far
	 */
	public int getBytesDownloaded()	{
        return m_xDownloadTask != null
                ? m_xDownloadTask.getBytesDownloaded()
                : 0;
    }

	/**
	 *
	 * Check the download progress
	 *
	 * @return Ratio of received HTTP data to data size
	 */
	public float getPercentComplete()	{
        return m_xDownloadTask != null
                ? m_xDownloadTask.getPercentComplete()
                : 0.0f;
    }

	//=========================================================================================
	// Nested Classes
	//=========================================================================================

	private class DownloadTask implements Runnable
	{
		private	final	int	iCHUNK_SIZE	= 1024;	/**< Download Unit Size (bytes) */

		private volatile long m_lDataSize 		= 0;	/**< Data size in bytes */
		/**
		 * Held as an int, so counts above Integer.MAX_VALUE bytes wrap negative.
		 */
		private volatile int m_iBytesDownloaded	= 0;	/**< Number of bytes downloaded */
		private volatile boolean m_bFinished		= false;/**< Completion flag */
		private volatile boolean m_bError		= false;/**< Error flag */
		private String m_xURL			= null;	/**< URL to download */
		private String m_xFilepath	= null;		/**< Location to save downloaded data */

		public DownloadTask(String xURLString, String xFilepath)
		{
			m_xURL = xURLString;
			m_xFilepath = xFilepath;
		}

		//=====================================================================================
		// External Query functions
		//=====================================================================================

		public final long	getDataSize()		{ return m_lDataSize; }
		public final int	getBytesDownloaded(){ return m_iBytesDownloaded; }
		/**
		 * Returns a ratio from 0 to 1, not a percentage: 512 of 2048 bytes gives 0.25. Returns 0
		 * when the size is unknown (-1) or 0.
		 */
		public final float	getPercentComplete(){ return m_lDataSize>0? (float)m_iBytesDownloaded/m_lDataSize : 0.0f; }
		/**
		 * An error also counts as finished.
		 */
		public final boolean isFinished()		{ return m_bFinished || m_bError; }
		public final boolean hasErrorOccurred()	{ return m_bError; }

		//=========================================================================================
		// Runnable interface
		//=========================================================================================

		@Override
		public void run()
		{
			HttpURLConnection xConnection = null;
			FileOutputStream xFileOutputStream = null;
			try
			{
				// format the URL string as a URL object
				URL xURL = new URL(m_xURL);

				// Configure a HTTP connection
				xConnection = (HttpURLConnection)xURL.openConnection();
				xConnection.setUseCaches(				false);
				xConnection.setAllowUserInteraction(	false);
				xConnection.setRequestMethod(			"GET");

				// Connect and receive
				xConnection.connect();
				// Throws IOException for HTTP error statuses; the catch below then logs the
				// response.
				InputStream xInputStream = xConnection.getInputStream();

				// Determine data size
				m_lDataSize = xConnection.getContentLength();
				m_iBytesDownloaded = 0;

				// Open a file stream for writing
				Asura.ensureDirectoryExists(m_xFilepath);
				File xOutputFile = new File(m_xFilepath);
				// Overwrites any existing file at this path.
				xFileOutputStream = new FileOutputStream(xOutputFile);

				byte xBuffer[] = new byte[iCHUNK_SIZE];
				int iBytesRead = 0;

				onBeginDownload(m_lDataSize);

				// Read chunk if available
				while( (iBytesRead = xInputStream.read(xBuffer)) > 0 )
				{
					// Accumulate and update
					xFileOutputStream.write(xBuffer, 0, iBytesRead);

					m_iBytesDownloaded += iBytesRead;

					onDownloadProgressChanged(m_iBytesDownloaded, m_lDataSize);
				}

				xFileOutputStream.close();

				// The callback runs before m_bFinished is set, so a poller still sees the download
				// as unfinished during it.
				onDownloadCompletion(m_iBytesDownloaded, m_lDataSize, true);
				m_bFinished = true;
				// Replaces Content-Length with the bytes actually on disk, so -1 becomes the real
				// size.
				m_lDataSize = xOutputFile.length();
			}
			catch(MalformedURLException xException)
			{
				Asura.OutputToDebugger.error("URL Error occurred when attempting to download '" + m_xURL + "'", xException);
				onDownloadCompletion(m_iBytesDownloaded, m_lDataSize, false);
				m_bError = true;
			}
			catch(IOException xException)
			{
				Asura.OutputToDebugger.error("IO Error occurred when attempting to download '" + m_xURL + "'", xException);
				onDownloadCompletion(m_iBytesDownloaded, m_lDataSize, false);
				if( xConnection != null )
				{
					try
					{
						// A download that failed part way releases its file first.
						if( xFileOutputStream != null )
						{
							xFileOutputStream.close();
						}
						Asura.OutputToDebugger.info("Response: " + xConnection.getResponseCode() + ": " + xConnection.getResponseMessage());
						String xHeader = "Header";
						String xValue = "";
						int iIdx = 0;
						// The first pass logs a placeholder line before any real header. The loop
						// ends when the index passes the last header and getHeaderField returns
						// null.
						do
						{
							Asura.OutputToDebugger.info(xHeader + ": " + xValue);
							xHeader = xConnection.getHeaderFieldKey(iIdx);
							xValue = xConnection.getHeaderField(iIdx);
							iIdx++;
						} while( xValue != null );
						// The error stream is null when the server sent no error body
						InputStream xErrorStream = xConnection.getErrorStream();
						if( xErrorStream != null )
						{
							BufferedReader in = new BufferedReader(new InputStreamReader(xErrorStream,"UTF-8"));
							// This label is logged before the first line is read.
							String xInputLine = "Getting Error Stream:";
							while( xInputLine != null )
							{
								Asura.OutputToDebugger.info(xInputLine);
								xInputLine = in.readLine();
							}
							in.close();
						}
					}
					catch(IOException xError)
					{

					}
				}
				// Set even if the diagnostics above failed, and only after the failure callback.
				m_bError = true;
			}
			finally
			{
				// Closes the response stream too, on success and failure alike.
				if( xConnection != null )
				{
					xConnection.disconnect();
				}
			}
		}
	}
}
