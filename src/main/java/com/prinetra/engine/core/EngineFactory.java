package com.prinetra.engine.core;

import com.prinetra.lib.debug.Logger;
import com.prinetra.lib.files.Files;
import com.prinetra.lib.gl.GL;
import com.prinetra.lib.music.Musics;
import com.prinetra.lib.sound.Sounds;

/**
 * The platform's services, as one implementation per platform provides them.
 */
public interface EngineFactory {
    Logger getLogger(String name);

    GL getGL();

    Files getFiles();

    Musics getMusics();

    Sounds getSounds();

    com.prinetra.lib.system.System getSystem();
}
