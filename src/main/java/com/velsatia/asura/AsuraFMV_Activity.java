/*
 * Plays one video file from the app's assets full screen on a SurfaceView, and closes itself when
 * the clip ends or fails, or when the user taps or presses back after a minimum time. The intent
 * extras give the asset path, looping and skip delay. surfaceCreated builds and prepares a
 * MediaPlayer; the prepared, size-changed and window-focus callbacks each set one flag and call
 * playVideo, which starts only once all three are set. onPause saves the playback position and
 * releases the player, and onResume or a new surface builds it again, so playback resumes from the
 * saved position. The public lifecycle overrides run the class's own handlers and then pass the
 * same event to Kiwi.
 */
package com.velsatia.asura;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.amazon.android.Kiwi;

public class AsuraFMV_Activity extends Activity implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback
{
	/**
	 * Intent extra key for the asset path of the video; without any extras no player is built.
	 */
	public static final String szVIDEO_FILE_PATH   = "VIDEO_FILE_PATH";
	public static final String szVIDEO_LOOPING     = "VIDEO_LOOPING";
	/**
	 * Intent extra key for a float number of seconds during which taps and back do not end the
	 * video.
	 */
	public static final String szVIDEO_DISABLE_SKIP_TIME = "TIME_BEFORE_SKIP";

    private int   m_iVideoWidth     = 0;
    private int   m_iVideoHeight    = 0;
	
    private MediaPlayer        m_xMediaPlayer  = null;
    private SurfaceView        m_xView         = null;
    private SurfaceHolder      m_xViewHolder   = null;

	private String             m_szPath          = "";
	private boolean            m_bIsLooping      = false;
	/**
	 * Skip delay in milliseconds; onCreate replaces it whenever extras exist, with 0 if the delay
	 * extra is absent.
	 */
	private long			   m_liTimeBeforeSkip = 1000;
	       /**
	        * Uptime in milliseconds at the most recent start in playVideo; stopFMV measures the
	        * skip delay from it.
	        */
	       long                m_liPlaybackStartTime = 0;

    /**
     * This and the next two flags are the conditions playVideo waits for; initialise clears all
     * three each time a player is built or shut down.
     */
    private boolean            m_bIsSizeSet    = false;
    private boolean            m_bIsReadyForPlayback = false;
	private boolean            m_bHasFocus = false;
	/**
	 * Playback position in milliseconds saved on pause; initialise does not reset it, so a rebuilt
	 * player seeks back to it.
	 */
	private int                m_iPosition = 0;

    /**
     * Called when the activity is first created.
     */
    public void onCreateAsuraFMV_Activity(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
		setContentView(AsuraConfig.getFMVLayout());

        m_xView             = (SurfaceView)findViewById(AsuraConfig.getFMVSurfaceID());
        m_xViewHolder       = m_xView.getHolder();

        // Registers for surface events; the player is only built in surfaceCreated, as it needs
        // the holder for its display.
        m_xViewHolder.addCallback(this);

        m_xViewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        m_xViewHolder.setKeepScreenOn(true);

        // Stays null when the intent has no extras, in which case surfaceCreated builds no player.
        m_szPath = null;
		Bundle xExtras = getIntent().getExtras();

		if(xExtras != null)
		{
			m_szPath	   = xExtras.getString(szVIDEO_FILE_PATH);
			assert(m_szPath != null) : "Could not find path for video file to play";
			m_bIsLooping   = xExtras.getBoolean(szVIDEO_LOOPING, false);
			// Seconds to milliseconds, e.g. an extra of 1.5 gives 1500; the cast drops any
			// fraction of a millisecond.
			m_liTimeBeforeSkip = (long)(1000 * xExtras.getFloat(szVIDEO_DISABLE_SKIP_TIME, 0.0f));
		}
    }

    protected void onPauseAsuraFMV_Activity()
	{
        super.onPause();
		// Must run before shutdown, which releases the player and sets it to null, leaving nothing
		// to read the position from.
		storePosition(m_xMediaPlayer);
        shutdown();
    }

    protected void onDestroyAsuraFMV_Activity()
	{
        super.onDestroy();
        // After onPause has already shut down, this finds no player and only clears the flags
        // again.
        shutdown();
    }

	@Override
	public boolean onTouchEvent(MotionEvent xEvent)
	{
		// Masking drops the pointer index, so a second finger going down also counts as a tap.
		int iAction = (xEvent.getAction() & MotionEvent.ACTION_MASK);
		if( iAction == MotionEvent.ACTION_DOWN || iAction == MotionEvent.ACTION_POINTER_DOWN )
		{
			stopFMV();
		}
		// Every touch event is consumed, whether or not it ends the video.
		return true;
	}

	@Override
	public void onBackPressed()
	{
		// super is not called, so back only leaves once the skip delay has passed.
		stopFMV();
	}

	@Override
	public void onWindowFocusChanged(boolean bHasFocus)
	{
		// Losing focus does not clear m_bHasFocus; only initialise() does. So focus regained while
		// the video plays leaves it playing where it is.
		if( bHasFocus && !m_bHasFocus )
		{
			m_bHasFocus = true;
			playVideo();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration xNewConfig)
	{
		super.onConfigurationChanged(xNewConfig);
	}

	//--------------------------------------------------------------------------------------------
	// SurfaceHolder.Callback Interface
	//--------------------------------------------------------------------------------------------

	@Override
	public void surfaceCreated(SurfaceHolder xSurfaceHolder)
	{
		// Clears the readiness flags so a new player must report prepared, size and focus again
		// before it starts.
		initialise();

        if(m_szPath != null)
		{
            try
			{
                m_xMediaPlayer = new MediaPlayer();

				AssetFileDescriptor xAssetDescriptor = Asura.getAssetDescriptor(m_szPath);

				// Offset and length pick the asset's bytes out of the descriptor; the descriptor
				// is closed once setDataSource has returned.
				m_xMediaPlayer.setDataSource(xAssetDescriptor.getFileDescriptor(), xAssetDescriptor.getStartOffset(), xAssetDescriptor.getLength() );
				xAssetDescriptor.close();

                m_xMediaPlayer.setDisplay(m_xViewHolder);
				m_xMediaPlayer.setLooping(m_bIsLooping);

				//
				// When we are in a game all audio is usually set as STREAM_MUSIC.
				//
				m_xMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                // we don't want the screen to dim while this is playing
                m_xMediaPlayer.setScreenOnWhilePlaying(true);

                // Synchronous prepare; a failure here throws into the catch below, since the error
                // listener is only set afterwards.
                m_xMediaPlayer.prepare();

                m_xMediaPlayer.setOnBufferingUpdateListener(this);
                m_xMediaPlayer.setOnCompletionListener(this);
                m_xMediaPlayer.setOnErrorListener(this);
                m_xMediaPlayer.setOnInfoListener(this);
                m_xMediaPlayer.setOnPreparedListener(this);
                m_xMediaPlayer.setOnVideoSizeChangedListener(this);
            }
            catch(Exception e)
			{
				Asura.OutputToDebugger.error("Error when creating new MediaPlayer object: " + e.getMessage(), e);
                // Any exception during setup ends the activity rather than leaving a blank screen.
                quitActivity();
            }
        }
    }

	/**
	 * The player is released in onPause, not here, and built again in onResume if the surface
	 * is still there.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder xSurfaceholder)
	{
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceholder, int iFormat, int iWidth, int iHeight)
	{
	}

	//--------------------------------------------------------------------------------------------
	// MediaPlayer.OnBufferingUpdateListener Interface
	//--------------------------------------------------------------------------------------------

    @Override
    public void onBufferingUpdate(MediaPlayer xMPlayer, int iPercentComplete)
	{
	}

	//--------------------------------------------------------------------------------------------
	// MediaPlayer.OnCompletionListener Interface
	//--------------------------------------------------------------------------------------------

	@Override
	public void onCompletion(MediaPlayer xMPlayer)
	{
		if(!m_bIsLooping)
		{
			// With looping on, reaching the end keeps the activity open.
			quitActivity();
		}
	}

	//--------------------------------------------------------------------------------------------
	// MediaPlayer.OnErrorListener Interface
	//--------------------------------------------------------------------------------------------

	@Override
	public boolean onError(MediaPlayer xMPlayer, int iWhat, int iExtra)
	{
		switch(iWhat)
		{
			case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
			{
				Asura.OutputToDebugger.error("The video is streamed and its container is not valid for progressive playback.");
				break;
			}
			case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			{
				Asura.OutputToDebugger.error("Media server died! ");
				break;
			}
			case MediaPlayer.MEDIA_ERROR_UNKNOWN:
			{
				Asura.OutputToDebugger.error("Helpful unspecified media player error!");
				break;
			}
			default:
			{
				Asura.OutputToDebugger.error("Unhandled Error Code: " + iWhat);
				break;
			}
		}
		// The activity ends, as it does when setup fails. Returning true marks the error as
		// handled, so onCompletion is not called as well.
		quitActivity();
		return true;
	}

	//--------------------------------------------------------------------------------------------
	// MediaPlayer.OnInfoListener Interface
	//--------------------------------------------------------------------------------------------

	@Override
	public boolean onInfo(MediaPlayer xMPlayer, int iWhat, int iExtra)
	{
		switch(iWhat)
		{
			case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
			{
				Asura.OutputToDebugger.info("The media has been improperly interleaved or not interleaved at all.");
				break;
			}
			case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
			{
				Asura.OutputToDebugger.info("A new set of metadata is available.");
				break;
			}
			case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
			{
				Asura.OutputToDebugger.info("The video is too complex for the decoder: it can't decode frames fast enough.");
				break;
			}
			case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
			{
				Asura.OutputToDebugger.info("The media cannot be seeked (e.g live stream)");
				break;
			}
			case MediaPlayer.MEDIA_INFO_UNKNOWN:
			{
				Asura.OutputToDebugger.info("Helpful unspecified media player info!");
				break;
			}
			default:
			{
				Asura.OutputToDebugger.info("Unhandled Error Code: " + iWhat);
				break;
			}
		}

		return true;
	}

	//--------------------------------------------------------------------------------------------
	// MediaPlayer.OnVideoSizeChangedListener Interface
	//--------------------------------------------------------------------------------------------

	@Override
	public void onVideoSizeChanged(MediaPlayer xMPlayer, int iWidth, int iHeight)
	{
		// A zero dimension leaves m_bIsSizeSet unchanged, so playback does not start from this
		// call.
		if((iWidth != 0) && (iHeight != 0))
		{
			m_bIsSizeSet = true;

			// Height over width, e.g. a 1280 by 720 video gives 0.5625.
			float fAspectRatio = (float)iHeight / (float)iWidth;

			Rect xSurfaceArea = m_xViewHolder.getSurfaceFrame();

			m_iVideoWidth  = xSurfaceArea.right;
			// Uses the surface frame's right edge as the width and scales the height to keep the
			// video's shape: 1920 wide with ratio 0.5625 gives 1920 by 1080.
			m_iVideoHeight = (int)(xSurfaceArea.right * fAspectRatio);

			playVideo();
		}
		else
		{

			Asura.OutputToDebugger.error("invalid video width(" + iWidth + ") or height(" + iHeight + ")");
		}
	}

	//--------------------------------------------------------------------------------------------
	// MediaPlayer.OnPreparedListener Interface
	//--------------------------------------------------------------------------------------------

	@Override
	public void onPrepared(MediaPlayer xMediaPlayer)
	{
		m_bIsReadyForPlayback = true;
		// Starts only if size and focus have also arrived; whichever of the three callbacks comes
		// last starts the video.
		playVideo();
	}

	//--------------------------------------------------------------------------------------------
	// these are the little helper-type functions
	//--------------------------------------------------------------------------------------------

	public void storePosition(MediaPlayer xMediaPlayer)
	{
		if( xMediaPlayer != null )
		{
			// Position in milliseconds; a null player, as after shutdown, leaves the last saved
			// value in place.
			m_iPosition = xMediaPlayer.getCurrentPosition();
		}
	}

    private void playVideo()
	{
		// Now check that all data is ready to get played
        if(m_bIsReadyForPlayback && m_bIsSizeSet && m_bHasFocus)
		{
            try
			{
                // Sizes the surface buffer to the size computed in onVideoSizeChanged before
                // playback begins.
                m_xViewHolder.setFixedSize(m_iVideoWidth, m_iVideoHeight);
				m_xMediaPlayer.start();
				m_liPlaybackStartTime = SystemClock.uptimeMillis();
				// Seeks after starting: on a first run the position is 0, after a pause it is
				// where the pause happened.
				m_xMediaPlayer.seekTo(m_iPosition);
            }
            catch(Exception e)
			{
				Asura.OutputToDebugger.error("Failed to start Video Playback: " + e.getMessage(), e);
                // Ends the activity if start or seek throws, as a failed setup does.
                quitActivity();
            }
        }
    }

    private void initialise()
	{
        m_iVideoWidth     = 0;
        m_iVideoHeight    = 0;
        m_bIsReadyForPlayback = false;
        m_bIsSizeSet    = false;
		// Focus is cleared too, so after a pause playback waits for onWindowFocusChanged to report
		// focus again.
		m_bHasFocus		= false;
    }

    private void shutdown()
	{
        if(m_xMediaPlayer != null)
		{
            m_xMediaPlayer.release();
            m_xMediaPlayer = null;
        }

        // Resets the flags but not the position, which storePosition set just before in onPause.
        initialise();
    }

	private void stopFMV()
	{
		long liTimeElapsed = SystemClock.uptimeMillis() - m_liPlaybackStartTime;

		// Strictly greater, e.g. with a 1000 ms delay a tap 1000 ms after start is ignored and one
		// at 1001 ms quits.
		if(liTimeElapsed > m_liTimeBeforeSkip )
		{
			quitActivity();
		}
	}

	private void quitActivity()
	{
		//
		// This will lead us straight through onDestroy; the activity is not kept.
		//
		finish();
	}


	//--------------------------------------------------------------------------------------------
	// AMAZON KIWI SUPPORT 
	//--------------------------------------------------------------------------------------------

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Kiwi sees the result first; super handles it only if Kiwi returns false.
		if (!Kiwi.onActivityResult(this, requestCode, resultCode, data))
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreate(Bundle bundle)
	{
		// The activity's own setup runs before Kiwi is told of the creation.
		onCreateAsuraFMV_Activity(bundle);
		Kiwi.onCreate(this, true);
	}

	@Override
	public Dialog onCreateDialog(int iDialogId)
	{
		Dialog dialog = Kiwi.onCreateDialog(this, iDialogId);
		// Kiwi gets the first chance to supply the dialog; only a null result falls back to the
		// default.
		return (dialog != null) ? dialog : super.onCreateDialog(iDialogId);
	}

	@Override
	public Dialog onCreateDialog(int iDialogId, Bundle bundle)
	{
		Dialog dialog = Kiwi.onCreateDialog(this, iDialogId);
		return (dialog != null) ? dialog : super.onCreateDialog(iDialogId, bundle);
	}

	@Override
	public void onDestroy()
	{
		onDestroyAsuraFMV_Activity();
		Kiwi.onDestroy(this);
	}

	@Override
	public void onPause()
	{
		// Saves the position and releases the player before Kiwi's pause handling runs.
		onPauseAsuraFMV_Activity();
		Kiwi.onPause(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// onPause released the player. A surface that outlived the pause gets no new
		// surfaceCreated, so the player is built again here.
		if( m_xMediaPlayer == null && m_xViewHolder.getSurface() != null && m_xViewHolder.getSurface().isValid() )
		{
			surfaceCreated(m_xViewHolder);
		}
		Kiwi.onResume(this);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		Kiwi.onStart(this);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		Kiwi.onStop(this);
	}
}
