/*
 * Builds the Android implementations of the engine services once, in the constructor, and hands
 * out those same instances from every getter, which create nothing. One AndroidFileFactory is
 * shared: the music, sound and system objects each receive it, so all of them resolve files
 * through the same Context.
 */
package com.prinetra.android.engine.implementation;

import android.content.Context;

import com.prinetra.android.lib.implementation.AndroidFileFactory;
import com.prinetra.android.lib.implementation.AndroidGL;
import com.prinetra.android.lib.implementation.AndroidMusicFactory;
import com.prinetra.android.lib.implementation.AndroidSoundFactory;
import com.prinetra.android.lib.implementation.AndroidSystem;
import com.prinetra.engine.core.EngineFactory;
import com.prinetra.lib.debug.EmptyLogger;
import com.prinetra.lib.debug.Logger;
import com.prinetra.lib.files.Files;
import com.prinetra.lib.gl.GL;
import com.prinetra.lib.music.Musics;
import com.prinetra.lib.sound.Sounds;

public class AndroidFactory implements EngineFactory
{
	private final AndroidFileFactory androidFileFactory;
	private final AndroidMusicFactory androidMusicFactory;
	private final AndroidSoundFactory androidSoundFactory;
	private final AndroidSystem androidSystem;

	private final EmptyLogger emptyLogger;
	private final AndroidGL gl;

	/**
	 * Package-private, so only code in this package can build it. The file factory must be created
	 * before the three objects that take it as an argument.
	 */
	AndroidFactory(Context context)
	{
		emptyLogger = new EmptyLogger();
		gl = new AndroidGL();
		androidFileFactory = new AndroidFileFactory(context);
		androidMusicFactory = new AndroidMusicFactory(androidFileFactory);
		androidSoundFactory = new AndroidSoundFactory(androidFileFactory);
		androidSystem = new AndroidSystem(androidFileFactory);
	}

	/**
	 * The name is ignored; every caller gets the same EmptyLogger.
	 */
	@Override
	public Logger getLogger(String name)
	{
		return emptyLogger;
	}

	@Override
	public GL getGL()
	{
		return gl;
	}

	@Override
	public Files getFiles()
	{
		return androidFileFactory;
	}

	@Override
	public Musics getMusics()
	{
		return androidMusicFactory;
	}

	@Override
	public Sounds getSounds()
	{
		return androidSoundFactory;
	}

	@Override
	public com.prinetra.lib.system.System getSystem()
	{
		return androidSystem;
	}
}
