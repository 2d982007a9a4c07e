/*
 * Hosts the engine's OpenGL ES 2 surface in an Android activity and forwards lifecycle, key, touch
 * and renderer callbacks to the engine's Main object. The constructor pulls the factory, logger
 * and system from Engine, so Engine.setFactory must already have run, as AndroidRunner does when
 * the application starts. onCreate registers the activity with AndroidSystem and onDestroy removes
 * it. The view draws only on request, so frames come from requestGLRender or from onDrawFrame
 * asking for the next one.
 */
package com.prinetra.android.engine.implementation;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.opengl.GLSurfaceView.Renderer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.prinetra.android.lib.implementation.AndroidSystem;
import com.prinetra.engine.core.Engine;
import com.prinetra.engine.core.EngineFactory;
import com.prinetra.engine.core.GLActivity;
import com.prinetra.engine.core.Main;
import com.prinetra.lib.debug.Logger;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class AndroidGLActivity extends Activity implements GLActivity, OnKeyListener, OnTouchListener, Renderer
{
	/**
	 * Both flags are read in onCreate, so a change affects only activities created afterwards.
	 */
	public static boolean flagFullScreen = true;
	public static boolean flagKeepScreenOn = true;

	private final EngineFactory engineFactory;
	private final Logger logger;
	private final AndroidSystem system;
	private final Main main;
	
	private AndroidGLView glView;
	/**
	 * Index of the bottom pixel row, height - 1, set by the inner view whenever its surface
	 * changes; 0 until the first change. Touch y values are subtracted from it so that 0 is the
	 * bottom row.
	 */
	private float viewBottom;

	public AndroidGLActivity()
	{
		engineFactory = Engine.getFactory();
		logger = engineFactory.getLogger("ENGINE");
		system = (AndroidSystem) engineFactory.getSystem();
		main = Engine.getMain();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		logger.debug();

		system.registerGLActivity(this);
	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (flagFullScreen)
		{
			getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		}
		if (flagKeepScreenOn)
		{
			getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON, LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		glView = new AndroidGLView(this);
		// Focus in touch mode lets key events reach the view and its key listener.
		glView.setFocusableInTouchMode(true);
		glView.requestFocus();
		glView.setOnTouchListener(this);
		glView.setOnKeyListener(this);
		// The client version is set before setRenderer, which GLSurfaceView requires.
		glView.setEGLContextClientVersion(2);
		glView.setPreserveEGLContextOnPause(true);
		glView.setRenderer(this);
		// In this mode a frame is drawn only after requestRender is called.
		glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		setContentView(glView);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		main.onUIResume();
		glView.onResume();
	}

	@Override
	protected void onPause()
	{
		// Main is told about the pause before the GL thread is paused.
		main.onUIPause();

		glView.onPause();
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		main.onUIStop();
		super.onStop();
	}

	@Override	
	protected void onDestroy()
	{
		logger.debug();

		system.removeGLActivity();

		super.onDestroy();
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		final int action = event.getAction();
		// Only key-down of Back and Menu is consumed; every other key and every key-up returns
		// false so the system handles it.
		if (action == KeyEvent.ACTION_DOWN)
		{
			if (keyCode == KeyEvent.KEYCODE_BACK)
			{
				main.onUIBackDown();
				return true;
			}
			if (keyCode == KeyEvent.KEYCODE_MENU)
			{
				main.onUIMenuDown();
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		final int actionMasked = event.getActionMasked();

		// Down and up events concern one pointer, found by getActionIndex, while a move event may
		// carry several, so each of its pointers is reported.
		if (actionMasked == MotionEvent.ACTION_DOWN || actionMasked == MotionEvent.ACTION_POINTER_DOWN)
		{
			final int index = event.getActionIndex();
			// With an 800-pixel-high surface viewBottom is 799, so a touch at y 0 reaches Main as
			// 799 and one at y 799 as 0.
			main.onUITouchDown(event.getPointerId(index), event.getX(index), viewBottom - event.getY(index));
			return true;
		}
		if (actionMasked == MotionEvent.ACTION_MOVE)
		{
			for (int i = 0, count = event.getPointerCount(); i < count; i++)
			{
				main.onUITouchMove(event.getPointerId(i), event.getX(i), viewBottom - event.getY(i));
			}
			return true;
		}
		// A cancel is reported to Main as an up for the pointer at the action index.
		if (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL || actionMasked == MotionEvent.ACTION_POINTER_UP)
		{
			final int index = event.getActionIndex();
			main.onUITouchUp(event.getPointerId(index), event.getX(index), viewBottom - event.getY(index));
			return true;
		}
		return false;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		main.onGLSurfaceCreated();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		main.onGLSurfaceChanged(width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl)
	{
		// Returning true from onGLRender queues another frame, so rendering continues for as long
		// as Main keeps returning true.
		if (main.onGLRender())
		{
			glView.requestRender();
		}
	}

	@Override
	public void requestGLRender()
	{
		glView.requestRender();
	}

	/**
	 * The runnable runs later on the renderer thread, where GL calls can be made.
	 */
	@Override
	public void queueGLEvent(Runnable r)
	{
		glView.queueEvent(r);
	}

	/**
	 * Non-static inner class so it can update the activity's viewBottom when the surface size
	 * changes.
	 */
	private class AndroidGLView extends GLSurfaceView
	{
		public AndroidGLView(Context context)
		{
			super(context);
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
		{
			super.surfaceChanged(holder, format, width, height);
			viewBottom = height - 1;
		}
	};
}
