/*
 * Plays track 1 of a MIDI file on its own thread, which the constructor starts. Each event's delta
 * ticks become a sleep, and then note-on events go to Sampler.noteOn. A pass through the events
 * repeats while the volatile repeat flag is set, and setRepeat can change that flag during play.
 * After the last pass the listener is told the track finished. An interrupt during a sleep ends
 * the thread without calling the listener.
 */
package com.prinetra.lib.midi.instruments.sampler;

import com.prinetra.lib.collections.SimpleLst;
import com.prinetra.lib.midi.MidiFile;
import com.prinetra.lib.midi.events.MidiEvent;
import com.prinetra.lib.midi.events.StatusByte;
import com.prinetra.lib.midi.events.channel.notes.NoteOnEvent;
import com.prinetra.lib.midi.events.system.meta.MetaEvent;

public class PlayThread extends Thread {
    public interface Listener {
        void onPlayThreadFinishTrack();
    }

    private final SimpleLst<MidiEvent> events;
    private final int PPQN;
    private final int tempo;
    private final Sampler sampler;
    private volatile boolean repeat;
    private final Listener listener;

    PlayThread(MidiFile midiFile, Sampler sampler, boolean repeat, Listener listener) {
        events = midiFile.getTrackEvents(1);
        PPQN = midiFile.getPPQN();
        tempo = midiFile.getTempo();
        this.sampler = sampler;
        this.repeat = repeat;
        this.listener = listener;
        // Starting last means all final fields are assigned before run can read them.
        start();
    }

    @Override
    public void run() {
        do {
            for (int i = 0; i < events.getLength(); i++) {
                final MidiEvent event = events.get(i);
                final int deltaTicks = event.getDeltaTicks();

                // Example: tempo 120 and PPQN 960 give 60000 / 115200, about 0.52 ms per tick, so
                // 480 delta ticks sleep 250 ms.
                final double millisPerTick = 60_000.0 / (tempo * PPQN);

                if (deltaTicks != 0) {
                    final double millis = deltaTicks * millisPerTick;
                    try {
                        PlayThread.sleep(Math.round(millis));
                    } catch (InterruptedException e) {
                        // Sampler.stop interrupts the thread, and returning here skips the finish
                        // callback.
                        return;
                    }
                }

                final int code = event.getCode();
                // Any code other than note-on, note-off and end of track ends the thread with an
                // exception.
                if (code == StatusByte.NOTE_ON_CODE) {
                    final NoteOnEvent noteOnEvent = (NoteOnEvent) event;
                    sampler.noteOn(noteOnEvent.getPitch(), noteOnEvent.getVelocity());
                } else if ((code == StatusByte.NOTE_OFF_CODE) || (code == MetaEvent.END_OF_TRACK_CODE)) {
                    // note off and end of track need no action
                } else
                    throw new RuntimeException("code = " + code);
            }
        } while (repeat);
        listener.onPlayThreadFinishTrack();
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }
}
