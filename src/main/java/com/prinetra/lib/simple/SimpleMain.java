/*
 * Runs an app on top of the engine's UI and GL callbacks. UI-thread events become pooled key and
 * touch messages, while onGLRender, called for each GL frame, applies pending resume, surface
 * reset and resize requests, runs tasks queued through schedule, and hands one frame to the
 * current StateScreen. The first active render calls activate, which loads the fonts, atlases and
 * textures in the autoload asset folders into name-keyed maps and then lets the subclass pick its
 * start screen. Pause and resume requests and the task queue are shared across threads and guarded
 * by glLock, and touch moves are merged per pointer so each frame sees at most one move per
 * pointer.
 */
package com.prinetra.lib.simple;

import com.prinetra.engine.core.Engine;
import com.prinetra.engine.core.EngineFactory;
import com.prinetra.engine.core.Main;
import com.prinetra.lib.batchers.sprites.SpriteBatch;
import com.prinetra.lib.collections.ArrayIntMap;
import com.prinetra.lib.collections.ArrayMap;
import com.prinetra.lib.collections.MutableLst;
import com.prinetra.lib.collections.SimpleLst;
import com.prinetra.lib.concurrent.PoolMessageStream;
import com.prinetra.lib.concurrent.Scheduler;
import com.prinetra.lib.debug.Logger;
import com.prinetra.lib.files.FilePathHelper;
import com.prinetra.lib.files.Files;
import com.prinetra.lib.fonts.BitmapFont;
import com.prinetra.lib.gl.GL;
import com.prinetra.lib.system.System;
import com.prinetra.lib.textures.AreaAtlas;
import com.prinetra.lib.textures.Texture;
import com.prinetra.lib.textures.TextureAtlas;

import java.io.IOException;
import java.util.Objects;

/**
 * Subclasses supply setStartScreen, which must leave a screen set, because size, pause, resume,
 * frame and the key and touch paths call the current screen without a null check.
 */
public abstract class SimpleMain implements Main, Scheduler {

	/**
	 * The most recently constructed instance, used by the static helpers.
	 */
	protected static SimpleMain instance;

	/**
	 * Autoload folders read by activate; their files are loaded once, on the first active render.
	 */
	private static final String ATLASES_DIR = FilePathHelper.getURI("asset", "autoload/atlases");
	private static final String TEXTURES_DIR = FilePathHelper.getURI("asset", "autoload/textures");
	private static final String FONTS_DIR = FilePathHelper.getURI("asset", "autoload/fonts");

	protected final EngineFactory engineFactory;
	protected final System system;

	/**
	 * Loaded resources keyed by name; reloadGLResources walks all three maps by index to recreate
	 * their GL objects.
	 */
	private final ArrayMap<String, TextureAtlas> atlases;
	private final ArrayMap<String, Texture> textures;
	private final ArrayMap<String, BitmapFont> fonts;

	protected final GLMsgStream glMsgStream;
	private final PoolMessageStream<KeyMsg> glKeyMsgStream;
	private final PoolMessageStream<TouchMsg> glTouchMsgStream;

	/**
	 * Holds the latest undelivered MOVE for one pointer, or null once it has been delivered or
	 * superseded by an UP or DOWN.
	 */
	private static class MsgWrapper {
		private TouchMsg msg;
	}

	/**
	 * One wrapper per pointer id seen so far; wrappers are created on demand and never removed.
	 */
	private final ArrayIntMap<MsgWrapper> pointersMoveMsgWrappers;
	/**
	 * Touch messages gathered for the next frame: UP and DOWN in arrival order, followed by at
	 * most one MOVE per pointer.
	 */
	private final MutableLst<TouchMsg> filteredMsgList;

	protected final GL gl;
	protected final Files files;
	protected final Logger logger;

	protected final SpriteBatch batch;

	protected int width, height;

	private StateScreen screen;

	private UITouchListener uiTouchListener;

	/**
	 * While false, the UI key and touch callbacks post nothing.
	 */
	private boolean activityActive;

	/**
	 * False until the first render that finds the GL side active, which then calls activate
	 * instead of resume, reset or size.
	 */
	private boolean flagAppActivated;

	/**
	 * flagPauseRequested, flagResumeRequested and flagGlThreadActive are read and written only
	 * inside glLock, as are scheduled and taskList.
	 */
	private boolean flagPauseRequested;
	private boolean flagResumeRequested;
	/**
	 * Set by the surface callbacks and consumed by onGLRender without taking glLock.
	 */
	private boolean flagGLInitRequested;
	private boolean flagGLSizeRequested;
	private boolean flagGlThreadActive;
	private final Object glLock;

	/**
	 * True while taskList holds tasks no render has drained yet; it limits schedule to one render
	 * request per batch.
	 */
	private boolean scheduled;
	private final SimpleLst<Runnable> taskList;
	private final SimpleLst<Runnable> taskListForThisFrame;

	/**
	 * Last nonzero surface size reported; zeroed when a surface is created so the next size report
	 * is always applied.
	 */
	private int glWidth;
	private int glHeight;

	/**
	 * nanoTime of the previous onGLRender, used to compute the frame delta.
	 */
	private long lastFrameTime;

	public static SimpleMain getInstance() {
		return instance;
	}

	/**
	 * These static helpers dereference instance, so a SimpleMain must have been constructed before
	 * they are called.
	 */
	public static void postToUI(final Runnable runnable) {
		instance.system.postToUI(runnable);
	}

	public static void postToGL(final int msg) {
		instance.glMsgStream.postToGL(msg);
	}

	public static void postToGL(final int msg, final int extra) {
		instance.glMsgStream.postToGL(msg, extra);
	}

	public static void postToGL(final int msg, final String extraString, final String extraString2) {
		instance.glMsgStream.postToGL(msg, extraString, extraString2);
	}

	public SimpleMain() {
		super();
		engineFactory = Engine.getFactory();
		system = engineFactory.getSystem();
		atlases = new ArrayMap<>();
		textures = new ArrayMap<>();
		fonts = new ArrayMap<>();
		pointersMoveMsgWrappers = new ArrayIntMap<>();
		filteredMsgList = new SimpleLst<>();
		uiTouchListener = null;
		activityActive = false;
		glLock = new Object();
		taskList = new SimpleLst<>();
		taskListForThisFrame = new SimpleLst<>();
		lastFrameTime = java.lang.System.nanoTime();
		// Set before the streams below are created; each of them is given this instance.
		instance = this;
		glMsgStream = new GLMsgStream(this);
		glKeyMsgStream = new PoolMessageStream<>(this, KeyMsg::new);
		glTouchMsgStream = new PoolMessageStream<>(this, TouchMsg::new);

		gl = engineFactory.getGL();
		files = engineFactory.getFiles();
		logger = engineFactory.getLogger("SIMPLE");

		batch = new SpriteBatch(gl, 1000);
	}

	public Texture getTexture(final String name) {
		return textures.get(name);
	}

	public TextureAtlas getTextureAtlas(final String name) {
		return atlases.get(name);
	}

	public BitmapFont getFont(final String name) {
		return fonts.get(name);
	}

	public GLMsgStream getGlMsgStream() {
		return glMsgStream;
	}

	public EngineFactory getEngineFactory() {
		return engineFactory;
	}

	public SpriteBatch getBatch() {
		return batch;
	}

	protected abstract void setStartScreen();

	/**
	 * Loads all autoload resources, sets up GL state, subscribes the key and touch handlers, then
	 * asks the subclass for its first screen; an IOException while listing or reading stops
	 * startup as a RuntimeException.
	 */
	public void activate(final int width, final int height) {
		this.width = width;
		this.height = height;

		try {
			final String[] fontFileNames = files.createFile(FONTS_DIR).list();
			for (final String fontFileName : fontFileNames) {
				// Only .fnt files become fonts, keyed by their full file name, so ui.fnt is found
				// with getFont("ui.fnt").
				if (FilePathHelper.getExtension(fontFileName).equals("fnt")) {
					final String fileName = FONTS_DIR + "/" + fontFileName;
					final BitmapFont font = new BitmapFont(gl, files, fileName);
					fonts.put(fontFileName, font);
				}
			}
		} catch (IOException exc) {
			throw new RuntimeException(exc);
		}

		try {
			final String[] atlasFileNames = files.createFile(ATLASES_DIR).list();
			for (final String atlasFileName : atlasFileNames) {
				if (FilePathHelper.getExtension(atlasFileName).equals("atlas")) {
					final AreaAtlas areaAtlas = new AreaAtlas(files, ATLASES_DIR + "/" + atlasFileName);
					// The page image is read from the same folder under the name the atlas
					// declares, and the atlas is stored under that texture name rather than its
					// .atlas file name.
					final Texture texture = new Texture(gl, files.createFile(ATLASES_DIR + "/" + areaAtlas.getTextureName()));
					texture.setFilters(Texture.Filter.LINEAR_MIPMAP_NEAREST, Texture.Filter.LINEAR);
					texture.setWrap(Texture.Wrap.CLAMP_TO_EDGE, Texture.Wrap.CLAMP_TO_EDGE);
					final TextureAtlas textureAtlas = new TextureAtlas(areaAtlas, texture);
					atlases.put(areaAtlas.getTextureName(), textureAtlas);
				}
			}
		} catch (IOException exc) {
			throw new RuntimeException(exc);
		}

		try {
			final String[] textureFileNames = files.createFile(TEXTURES_DIR).list();
			// Every entry in the textures folder is loaded, with no extension check, and keyed by
			// its file name.
			for (final String textureFileName : textureFileNames) {
				final Texture texture = new Texture(gl, files.createFile(TEXTURES_DIR + "/" + textureFileName));
				texture.setFilters(Texture.Filter.LINEAR_MIPMAP_NEAREST, Texture.Filter.LINEAR);
				texture.setWrap(Texture.Wrap.CLAMP_TO_EDGE, Texture.Wrap.CLAMP_TO_EDGE);
				textures.put(textureFileName, texture);
			}
		} catch (IOException exc) {
			throw new RuntimeException(exc);
		}

		// Needed here because the first render clears the flags that would otherwise trigger
		// resetGL before calling activate.
		reloadGLResources();

		glKeyMsgStream.subscribe(msg -> onNext(msg));
		glTouchMsgStream.subscribe(msg -> onNext(msg));

		setStartScreen();
	}

	public void resetGL() {
		reloadGLResources();
	}

	/**
	 * Recreates the GL objects of every loaded texture, atlas and font and of the sprite batch,
	 * then restores depth and blend state.
	 */
	protected void reloadGLResources() {
		for (int n = 0, len = textures.getLength(); n < len; n++) {
			final Texture texture = textures.valueAt(n);
			texture.reload();
		}

		for (int n = 0, len = atlases.getLength(); n < len; n++) {
			final TextureAtlas atlas = atlases.valueAt(n);
			atlas.reload();
		}

		for (int n = 0, len = fonts.getLength(); n < len; n++) {
			final BitmapFont font = fonts.valueAt(n);
			font.reload();
		}

		batch.reload();
		batch.use();
		// GL_DEPTH_TEST
		gl.glDisable(2929);
		// GL_BLEND
		gl.glEnable(3042);
		// GL_ONE, GL_ONE_MINUS_SRC_ALPHA
		gl.glBlendFunc(1, 771);
	}

	/**
	 * Stores the size for later setScreen calls and forwards it to the current screen.
	 */
	public void size(final int width, final int height) {
		this.width = width;
		this.height = height;
		screen.size(width, height);
	}

	/**
	 * The previous screen is deactivated before the new one is activated, and the new one is then
	 * sized at once with the current width and height.
	 */
	public void setScreen(final StateScreen screen) {
		Objects.requireNonNull(screen);
		if (this.screen != null) {
			this.screen.deactivate();
		}
		this.screen = screen;
		screen.activate();
		screen.size(width, height);
	}

	public void pause() {
		screen.pause();
	}

	public void resume() {
		screen.resume();
	}

	private boolean onNext(final KeyMsg msg) {
		screen.keyPress(msg);
		return true;
	}

	/**
	 * UP and DOWN go straight to the frame list, while a MOVE only replaces its pointer's pending
	 * move: DOWN, MOVE(10,10), MOVE(12,14) on pointer 2 reach the next frame as DOWN then
	 * MOVE(12,14). An UP or DOWN drops that pointer's pending move, so MOVE then UP within one
	 * frame yields only the UP.
	 */
	private boolean onNext(final TouchMsg msg) {
		MsgWrapper wrapper = pointersMoveMsgWrappers.getOrNull(msg.pointerId);
		if (wrapper == null) {
			wrapper = new MsgWrapper();
			pointersMoveMsgWrappers.put(msg.pointerId, wrapper);
		}

		switch (msg.type) {
			case UP:
			case DOWN:
				filteredMsgList.add(msg);
				wrapper.msg = null;
				break;

			case MOVE:
				wrapper.msg = msg;
				break;

			default:
				throw new RuntimeException("Unknown TouchMsg.Type = " + msg.type);
		}

		return true;
	}

	/**
	 * Appends each pointer's pending move after the queued UP and DOWN messages, hands the list to
	 * the screen, clears it for reuse, then advances the screen by delta seconds.
	 */
	public boolean frame(final double delta) {
		for (int n = 0, length = pointersMoveMsgWrappers.getLength(); n < length; n++) {
			final MsgWrapper wrapper = pointersMoveMsgWrappers.valueAt(n);
			if (wrapper.msg != null) {
				filteredMsgList.add(wrapper.msg);
				wrapper.msg = null;
			}
		}

		screen.touch(filteredMsgList);
		filteredMsgList.clear();

		screen.frame(delta);

		return true;
	}

	private void uiRegisterUITouchListener(final UITouchListener listener) {
		uiTouchListener = listener;
	}

	private void uiRemoveUITouchListener() {
		uiTouchListener = null;
	}

	/**
	 * The change is posted to the UI thread, where the touch callbacks read uiTouchListener.
	 */
	public void registerUITouchListener(final UITouchListener listener) {
		system.postToUI(() -> uiRegisterUITouchListener(listener));
	}

	public void removeUITouchListener() {
		system.postToUI(() -> uiRemoveUITouchListener());
	}

	private void addGLKeyMsg(final KeyMsg.Key key) {
		final KeyMsg msg = glKeyMsgStream.getMsg();
		msg.key = key;
		glKeyMsgStream.post(msg);
	}

	@Override
	public void onUIResume() {
		activityActive = true;
		system.queueGLEvent(() -> doGLResume());
	}

	@Override
	public void onUIPause() {
		activityActive = false;
		system.queueGLEvent(() -> doGLPause());
	}

	/**
	 * Unlike onUIPause, this runs the pause path directly on the calling thread instead of
	 * queueing it for the GL thread.
	 */
	@Override
	public void onUIStop() {
		doGLPause();
	}

	@Override
	public void onUIMenuDown() {
		if (!activityActive) {
			return;
		}
		addGLKeyMsg(KeyMsg.Key.MENU);
	}

	@Override
	public void onUIBackDown() {
		if (!activityActive) {
			return;
		}
		addGLKeyMsg(KeyMsg.Key.BACK);
	}

	private void addGLTouchMsg(final TouchMsg.Type type, final int pointerId, final float x, final float y) {
		final TouchMsg msg = glTouchMsgStream.getMsg();
		msg.type = type;
		msg.pointerId = pointerId;
		msg.x = x;
		msg.y = y;
		glTouchMsgStream.post(msg);
	}

	@Override
	public void onUITouchDown(final int pointerId, final float x, final float y) {
		if (!activityActive) {
			return;
		}
		// The listener gets DOWN and UP on the UI thread before the message is posted for the GL
		// side; moves are never passed to it.
		if (uiTouchListener != null) {
			uiTouchListener.onUITouchDown(pointerId, x, y);
		}
		addGLTouchMsg(TouchMsg.Type.DOWN, pointerId, x, y);
	}

	@Override
	public void onUITouchMove(final int pointerId, final float x, final float y) {
		if (!activityActive) {
			return;
		}
		addGLTouchMsg(TouchMsg.Type.MOVE, pointerId, x, y);
	}

	@Override
	public void onUITouchUp(final int pointerId, final float x, final float y) {
		if (!activityActive) {
			return;
		}
		if (uiTouchListener != null) {
			uiTouchListener.onUITouchUp(pointerId, x, y);
		}
		addGLTouchMsg(TouchMsg.Type.UP, pointerId, x, y);
	}

	/**
	 * Marks a resume for the next onGLRender to apply, and does nothing if the GL side is already
	 * active.
	 */
	private void doGLResume() {
		logger.debug();
		synchronized (glLock) {
			if (flagGlThreadActive) {
				return;
			}
			flagResumeRequested = true;
			flagPauseRequested = false;
		}
	}

	/**
	 * Pauses at most once per active period: returns if inactive or a pause is under way,
	 * otherwise cancels any pending resume, runs queued tasks outside the lock, calls pause on the
	 * screen, and only then marks the GL side inactive.
	 */
	private void doGLPause() {
		logger.debug();
		boolean tasksPending;
		synchronized (glLock) {
			if (!flagGlThreadActive) {
				return;
			}
			flagResumeRequested = false;
			if (flagPauseRequested) {
				return;
			}
			flagPauseRequested = true;
			if (scheduled) {
				scheduled = false;
				taskListForThisFrame.moveFrom(taskList);
				tasksPending = true;
			} else {
				tasksPending = false;
			}
		}
		if (tasksPending) {
			for (int n = 0, length = taskListForThisFrame.getLength(); n < length; n++) {
				taskListForThisFrame.get(n).run();
			}
		}
		pause();
		synchronized (glLock) {
			flagPauseRequested = false;
			flagGlThreadActive = false;
		}
	}

	/**
	 * Only the first task since the last drain requests a render, so three calls before a frame
	 * cause one request and all three run in that frame.
	 */
	@Override
	public void schedule(final Runnable runnable) {
		boolean requestDesired;
		synchronized (glLock) {
			taskList.add(runnable);
			if (scheduled) {
				requestDesired = false;
			} else {
				requestDesired = true;
				scheduled = true;
			}
		}

		if (requestDesired) {
			system.requestGLRender();
		}
	}

	/**
	 * Marks resources for reload by resetGL on the next render; zeroing the cached size forces the
	 * next size report to be applied.
	 */
	@Override
	public void onGLSurfaceCreated() {
		logger.debug();
		flagGLInitRequested = true;
		flagGLSizeRequested = false;
		glWidth = 0;
		glHeight = 0;
	}

	@Override
	public void onGLSurfaceChanged(final int width, final int height) {
		logger.debug();
		// Ignores an unchanged size and any report with a zero dimension, such as 1080x0, keeping
		// the last good size.
		if ((glWidth != width) || (glHeight != height)) {
			if ((width != 0) && (height != 0)) {
				glWidth = width;
				glHeight = height;
				flagGLSizeRequested = true;
			}
		}
	}

	@Override
	public boolean onGLRender() {
		boolean resumeDesired;
		double delta;

		final long now = java.lang.System.nanoTime();
		final long elapsedNanos = now - lastFrameTime;
		// Delta is in seconds: 20,000,000 ns since the last render gives 0.02.
		delta = 1.0e-9 * elapsedNanos;
		lastFrameTime = now;

		boolean tasksPending;
		synchronized (glLock) {
			if (flagResumeRequested) {
				flagGlThreadActive = true;
				flagResumeRequested = false;
				resumeDesired = true;
			} else {
				resumeDesired = false;
			}
			// While paused, or before the first resume, no frame is drawn and queued tasks stay in
			// taskList.
			if (!flagGlThreadActive) {
				return false;
			}
			if (scheduled) {
				scheduled = false;
				taskListForThisFrame.moveFrom(taskList);
				tasksPending = true;
			} else {
				tasksPending = false;
			}
		}

		// On the first active frame activate loads resources and GL state itself, so pending reset
		// and size requests are dropped and the current surface size goes straight to activate.
		if (!flagAppActivated) {
			flagGLInitRequested = false;
			flagGLSizeRequested = false;
			flagAppActivated = true;
			activate(glWidth, glHeight);
			// nominal frame time for the first frame
			delta = 0.016666666666666666;
		} else {
			if (resumeDesired) {
				resume();
				// nominal frame time after a resume
				delta = 0.016666666666666666;
			}
			// Reset runs before size, and both run before queued tasks and the frame.
			if (flagGLInitRequested) {
				flagGLInitRequested = false;
				resetGL();
			}
			if (flagGLSizeRequested) {
				flagGLSizeRequested = false;
				size(glWidth, glHeight);
			}
		}
		// Queued tasks run outside glLock, after startup or resume handling and before the frame.
		if (tasksPending) {
			for (int n = 0, length = taskListForThisFrame.getLength(); n < length; n++) {
				taskListForThisFrame.get(n).run();
			}
		}
		return frame(delta);
	}

}
