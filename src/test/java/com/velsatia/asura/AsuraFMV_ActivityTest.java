/*
 * Robolectric tests for AsuraFMV_Activity, which plays a video asset through a MediaPlayer.
 * Playback starts only once the player is prepared, the video size is known and the window has
 * focus. Completion ends a non-looping video, touch or back skip a looping one after a delay, and
 * an error or a missing asset ends the activity.
 */
package com.velsatia.asura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;

public class AsuraFMV_ActivityTest extends AsuraTestCase
{
    /**
     * The latest player the activity created, updated by the create listener, so that a player
     * rebuilt after a pause is picked up.
     */
    private MediaPlayer m_xPlayer;
    private ActivityController<AsuraFMV_Activity> m_xController;

    @Before
    public void describeTheVideo()
    {
        startActivity();
        // Every data source is described as 5000 ms long with no preparation delay, so a position
        // of 2000 ms stays inside the video.
        ShadowMediaPlayer.setMediaInfoProvider(xDataSource -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        ShadowMediaPlayer.setCreateListener((xPlayer, xShadow) -> m_xPlayer = xPlayer);
    }

    /**
     * The activity past its licence refusal, with the surface that the host creates for it.
     * Robolectric's SurfaceView has no frame or surface, so the host's holder stands in for the
     * view's.
     */
    private AsuraFMV_Activity play(String szPath, boolean bLooping) throws Exception
    {
        Intent xIntent = new Intent(RuntimeEnvironment.getApplication(), AsuraFMV_Activity.class)
            .putExtra(AsuraFMV_Activity.szVIDEO_FILE_PATH, szPath)
            .putExtra(AsuraFMV_Activity.szVIDEO_LOOPING, bLooping)
            .putExtra(AsuraFMV_Activity.szVIDEO_DISABLE_SKIP_TIME, 0.5f);
        m_xController = Robolectric.buildActivity(AsuraFMV_Activity.class, xIntent).setup();
        AsuraFMV_Activity xActivity = m_xController.get();
        // Setup leaves the activity finishing because of the licence refusal; clearing the flag
        // lets each test observe its own finish.
        assertTrue(xActivity.isFinishing());
        shadowOf(xActivity).resetIsFinishing();
        final Surface xSurface = new Surface(new SurfaceTexture(0));
        // The holder reports a 1280 by 720 frame and a real Surface, so the player has something
        // to draw on.
        SurfaceHolder xHolder = new ShadowSurfaceView.FakeSurfaceHolder()
        {
            @Override
            public Rect getSurfaceFrame() { return new Rect(0, 0, 1280, 720); }
            @Override
            public Surface getSurface() { return xSurface; }
        };
        // m_xViewHolder is private, so reflection swaps in the fake holder before surfaceCreated
        // runs.
        Field xViewHolder = AsuraFMV_Activity.class.getDeclaredField("m_xViewHolder");
        xViewHolder.setAccessible(true);
        xViewHolder.set(xActivity, xHolder);
        xActivity.surfaceCreated(xHolder);
        return xActivity;
    }

    /**
     * The three events that playback waits for: the player is prepared, the video's size is
     * known and the window has focus.
     */
    private void startPlayback(AsuraFMV_Activity xActivity)
    {
        shadowOf(m_xPlayer).invokePreparedListener();
        xActivity.onVideoSizeChanged(m_xPlayer, 640, 360);
        xActivity.onWindowFocusChanged(true);
    }

    @Test
    public void playsTheNamedAssetAndEndsOnCompletion() throws Exception
    {
        AsuraFMV_Activity xActivity = play("Intro.MP4", false);
        shadowOf(m_xPlayer).invokePreparedListener();
        xActivity.onVideoSizeChanged(m_xPlayer, 640, 360);
        // Prepared and sized but without focus, the player must still be idle.
        assertFalse(m_xPlayer.isPlaying());
        xActivity.onWindowFocusChanged(true);
        assertTrue(m_xPlayer.isPlaying());

        shadowOf(m_xPlayer).invokeCompletionListener();
        assertTrue(xActivity.isFinishing());
    }

    @Test
    public void aLoopingVideoIsSkippedByTouchOrBackOnlyAfterTheDelay() throws Exception
    {
        AsuraFMV_Activity xActivity = play("intro.mp4", true);
        startPlayback(xActivity);

        // For a looping video, completion does not finish the activity, and inside the delay both
        // touch and back are ignored.
        shadowOf(m_xPlayer).invokeCompletionListener();
        xActivity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        xActivity.onBackPressed();
        assertFalse(xActivity.isFinishing());

        // Advancing one second passes the 0.5 delay, so the next touch finishes the activity.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        xActivity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(xActivity.isFinishing());
    }

    @Test
    public void playbackKeepsItsPlaceThroughALostFocusAndAPause() throws Exception
    {
        AsuraFMV_Activity xActivity = play("intro.mp4", false);
        startPlayback(xActivity);
        idle();
        // Two seconds of clock time advance playback to 2000 ms; losing and regaining focus must
        // not restart it.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        xActivity.onWindowFocusChanged(false);
        xActivity.onWindowFocusChanged(true);
        idle();
        assertEquals(2000, m_xPlayer.getCurrentPosition());

        // A dialog over the video pauses the activity but keeps its surface.
        MediaPlayer xReleased = m_xPlayer;
        // Pause and resume release the player and create another, which must be prepared again but
        // resumes at 2000 ms.
        m_xController.pause().resume();
        assertNotSame(xReleased, m_xPlayer);
        startPlayback(xActivity);
        idle();
        assertTrue(m_xPlayer.isPlaying());
        assertEquals(2000, m_xPlayer.getCurrentPosition());
    }

    @Test
    public void aPlaybackErrorEndsEvenALoopingVideo() throws Exception
    {
        AsuraFMV_Activity xActivity = play("intro.mp4", true);
        shadowOf(m_xPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        assertTrue(xActivity.isFinishing());
    }

    @Test
    public void aMissingAssetEndsTheActivity() throws Exception
    {
        assertTrue(play("missing.mp4", false).isFinishing());
    }
}
