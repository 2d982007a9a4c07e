/*
 * Plays and records notes through a Patch, with a stereo pan for each note. Playback runs on a
 * PlayThread that calls back into noteOn, while recording appends timed note-on and note-off
 * events to a fresh MidiFile. Every public method is synchronized on the sampler, so the play
 * thread and callers share the pan table, recording state and file under one lock. loadMidiFile,
 * startRecord, startPlay and saveToFile each call stop first, which ends playback and closes any
 * recording with an end-of-track event.
 */
package com.prinetra.lib.midi.instruments.sampler;

import com.prinetra.lib.midi.MidiFile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@SuppressWarnings("WeakerAccess")
public class Sampler {
    public interface Listener {
        void onPlayThreadFinishTrack();
        void onSamplerNoteOn(int index);
    }

    /**
     * Indexed by note number 0..127; the default 0 is centre, and an index outside that range
     * throws.
     */
    private final float[] pans = new float[128]; // -1...0(center)...+1

    private final Patch patch;
    private final Listener listener;
    private PlayThread playThread;
    /**
     * Set by the first recorded note-on, which also marks that lastRecordEventTime holds a valid
     * time.
     */
    private boolean isNeedRecordSave;
    private boolean isRecording;
    private MidiFile midiFile;
    private long lastRecordEventTime;
    private boolean repeat;

    public Sampler(Patch patch, Listener listener) {
        this.patch = patch;
        this.listener = listener;
    }

    public synchronized void loadMidiFile(InputStream inputStream) throws IOException {
        stop();
        midiFile = new MidiFile(inputStream);
        isNeedRecordSave = false;
    }

    public synchronized void setRepeat(boolean repeat) {
        this.repeat = repeat;
        if ((playThread != null) && (playThread.isAlive()))
            playThread.setRepeat(repeat);
    }

    public synchronized void startRecord() {
        stop();
        midiFile = new MidiFile(960, 4, 2, 120);
        isNeedRecordSave = false;
        isRecording = true;
    }

    public synchronized void stop() {
        if ((playThread != null) && (playThread.isAlive())) {
            playThread.interrupt();
            playThread = null;
        }
        if (isRecording) {
            midiFile.addEndOfTrack(1);
            isRecording = false;
        }
    }

    public synchronized boolean startPlay() {
        if ((midiFile != null) && ((playThread == null) || (!playThread.isAlive()))) {
            stop();
            playThread = new PlayThread(midiFile, this, repeat,
                    listener::onPlayThreadFinishTrack);
            return true;
        }
        return false;
    }

    public synchronized boolean isNeedRecordSave() {
        return isNeedRecordSave;
    }

    public synchronized void saveToFile(OutputStream outputStream) throws IOException {
        stop();
        midiFile.save(outputStream);
        isNeedRecordSave = false;
    }

    public synchronized void setPan(int index, float pan) {
        pans[index] = pan;
    }

    public synchronized void noteOn(int index, int velocity) {
        final float pan = pans[index];

        final float volume = velocity / 127f;
        float leftVolume, rightVolume;
        if (pan < 0) {
            // Panning only attenuates the far side: pan -0.5 at velocity 127 gives left 0.5 and
            // right 1.0.
            leftVolume = volume * (1f + pan);
            rightVolume = volume;
        } else if (pan > 0) {
            leftVolume = volume;
            rightVolume = volume * (1f - pan);
        } else
            leftVolume = rightVolume = volume;

        patch.play(index, leftVolume, rightVolume);

        if (isRecording) {
            long dNanos = 0;
            // The first recorded note gets delta 0, so the recording starts at that note rather
            // than at startRecord.
            if (!isNeedRecordSave) {
                isNeedRecordSave = true;
                lastRecordEventTime = System.nanoTime();
            } else {
                final long nanos = System.nanoTime();
                dNanos = nanos - lastRecordEventTime;
                lastRecordEventTime = nanos;
            }

            final int deltaTicks = midiFile.timeToTicks(dNanos);
            // Track 1 is the same track PlayThread plays back.
            midiFile.addNoteOn(1, deltaTicks, 9, index, velocity);
        }


        listener.onSamplerNoteOn(index);
    }

    public synchronized void noteOff(int index) {
        // A note-off before any recorded note-on is dropped, since there is no start time to
        // measure from.
        if ((isRecording) && (isNeedRecordSave)) {
            final long nanos = System.nanoTime();
            final long dNanos = nanos - lastRecordEventTime;
            lastRecordEventTime = nanos;

            final int deltaTicks = midiFile.timeToTicks(dNanos);
            midiFile.addNoteOff(1, deltaTicks, 9, index);
        }
    }

    public synchronized String getMidiInfo() {
        return midiFile.toString();
    }
}
