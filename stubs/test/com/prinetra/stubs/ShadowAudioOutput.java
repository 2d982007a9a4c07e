package com.prinetra.stubs;

import android.content.res.AssetManager;
import android.media.SoundPool;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the audio output. A sound loaded from a file descriptor (an asset inside the app's
 * package) gets its own id and is known by the asset's file name, found by its bytes; each play
 * is reported as "name left right", and a stop of a stream that was played as "stop name".
 */
@Implements(SoundPool.class)
public class ShadowAudioOutput extends ShadowSoundPool {
    /**
     * Every play since the last clear, oldest first.
     */
    public static final List<String> PLAYS = Collections.synchronizedList(new ArrayList<>());

    private final Map<Integer, String> names = new HashMap<>();
    private final Map<Integer, String> streams = new HashMap<>();
    private int lastId, lastStream;

    @Implementation
    protected int load(FileDescriptor fd, long offset, long length, int priority) {
        final ByteBuffer data = ByteBuffer.allocate((int) length);
        try {
            new FileInputStream(fd).getChannel().read(data, offset);
            final AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
            names.put(++lastId, findAsset(assets, "", data.array()));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return lastId;
    }

    @Implementation
    protected int _play(int soundId, float leftVolume, float rightVolume, int priority, int loop, float rate) {
        PLAYS.add(String.format(Locale.ROOT, "%s %.2f %.2f", names.get(soundId), leftVolume, rightVolume));
        streams.put(++lastStream, names.get(soundId));
        return lastStream;
    }

    @Implementation
    protected int _play(int soundId, float leftVolume, float rightVolume, int priority, int loop, float rate, int playerIId) {
        return _play(soundId, leftVolume, rightVolume, priority, loop, rate);
    }

    @Implementation
    protected void stop(int streamId) {
        final String name = streams.remove(streamId);
        if (name != null) PLAYS.add("stop " + name);
    }

    private static String findAsset(AssetManager assets, String dir, byte[] data) throws IOException {
        for (String name : assets.list(dir)) {
            final String path = dir.isEmpty() ? name : dir + "/" + name;
            final String[] children = assets.list(path);
            if (children != null && children.length > 0) {
                final String found = findAsset(assets, path, data);
                if (found != null) return found;
            } else {
                try (InputStream in = assets.open(path)) {
                    if (Arrays.equals(in.readAllBytes(), data)) return path.substring(path.lastIndexOf('/') + 1);
                } catch (IOException notAFile) {
                    // an empty folder
                }
            }
        }
        return null;
    }
}
