package com.velsatia.asura;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The content view: its renderer hands the surface's creation, size and every frame to the
 * native code. A step that returns false ends the game.
 */
public class AsuraView extends GLSurfaceView implements GLSurfaceView.Renderer
{
    public AsuraView(Context xContext)
    {
        super(xContext);
        setRenderer(this);
    }

    public void onSurfaceCreated(GL10 xGL, EGLConfig xConfig)
    {
        AsuraLib.onSurfaceCreated();
    }

    public void onSurfaceChanged(GL10 xGL, int iWidth, int iHeight)
    {
        AsuraLib.init(iWidth, iHeight);
    }

    public void onDrawFrame(GL10 xGL)
    {
        if (!AsuraLib.step())
        {
            Asura.quitApplication();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder xHolder)
    {
        AsuraLib.onSurfaceDestroyed();
        super.surfaceDestroyed(xHolder);
    }
}
