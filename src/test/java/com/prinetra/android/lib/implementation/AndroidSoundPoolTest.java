/*
 * Checks that creating a sound from an asset closes the file descriptor it opened. Every File the
 * factory makes is wrapped in a proxy that notes any File.FD a call returns.
 */
package com.prinetra.android.lib.implementation;

import static org.junit.Assert.assertFalse;

import com.prinetra.lib.files.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class AndroidSoundPoolTest {

    @Test
    public void loadingASampleClosesItsAssetDescriptor() {
        // A one-element array, so the lambda below can store into it.
        final File.FD[] opened = new File.FD[1];
        final AndroidFileFactory files = new AndroidFileFactory(RuntimeEnvironment.getApplication()) {
            @Override
            public File createFile(String uri) {
                final File file = super.createFile(uri);
                return (File) Proxy.newProxyInstance(File.class.getClassLoader(), new Class<?>[]{File.class}, (proxy, method, args) -> {
                    // Every call passes through to the real file unchanged; only an FD result is
                    // noted.
                    final Object result = method.invoke(file, args);
                    if (result instanceof File.FD) opened[0] = (File.FD) result;
                    return result;
                });
            }
        };
        new AndroidSoundPool(files).createSound("asset:screen_Metal/snare.wav");
        // An invalid descriptor after createSound means the pool closed it once loading was done.
        assertFalse(opened[0].getFileDescriptor().valid());
    }
}
