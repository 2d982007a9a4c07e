/*
 * Plays one music track at a time through an Android MediaPlayer, tracking the player's lifecycle
 * in its own State field, which most public methods check before touching the player. loadFile
 * points the player at an asset file descriptor or a path and prepares it; start, pause and
 * playToggle move between PREPARED, STARTED and PAUSED; release ends use. Failures in loading, in
 * starting, in a completion reset or reported by the player replace the player with a fresh one in
 * IDLE. For that reason looping and volume are kept in fields and reapplied on start. The public
 * methods and player callbacks are synchronized on this object.
 */
package com.prinetra.android.lib.implementation;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;

import com.prinetra.engine.core.Engine;
import com.prinetra.lib.debug.Logger;
import com.prinetra.lib.files.File;
import com.prinetra.lib.files.FilePathHelper;
import com.prinetra.lib.files.Files;
import com.prinetra.lib.music.Music;
import com.prinetra.lib.music.MusicInfo;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class AndroidMusic implements Music,
                                     MediaPlayer.OnCompletionListener,
                                     MediaPlayer.OnErrorListener,
                                     MediaPlayer.OnPreparedListener {

  private final Logger logger = Engine.getFactory().getLogger("MUSIC");

  /**
   * IDLE means a player with no source, PREPARED a loaded track ready to start, and RELEASED that
   * release was called and the object is unusable.
   */
  public enum State { IDLE, PREPARED, STARTED, PAUSED, RELEASED };

  private MediaPlayer mediaPlayer;
  private State state;

  /**
   * Track length split for display and set by loadFile; durMsec is also used by setProgress and
   * getInfo to convert between position and progress.
   */
  private int durHour;
  private int durMin;
  private int durSec;
  private int durMsec;

  /**
   * A rebuilt player starts with defaults, so looping and volume are stored here and start
   * reapplies them.
   */
  private boolean isLooping;

  /**
   * Gains as passed to MediaPlayer, already mapped by toLinear and capped at 1; getInfo maps them
   * back with toLog.
   */
  private float leftVolume = 1;
  private float rightVolume = 1;

  private final Files files;

  AndroidMusic(Files files) {
    this.files = files;
    // The player is built at once, so a new object starts in IDLE.
    reCreateMediaPlayer();
  }

  private synchronized void reCreateMediaPlayer() {
    logger.debug("MediaPlayer reCreating...");
    // The old player is released before it is replaced, so its resources are freed now rather than
    // on garbage collection.
    if (mediaPlayer != null) {
      mediaPlayer.release();
    }
    mediaPlayer = new MediaPlayer();
    setState(State.IDLE);
    // Registering this object as the listener routes completion and errors back into the
    // synchronized callbacks below.
    mediaPlayer.setOnCompletionListener(this);
    mediaPlayer.setOnErrorListener(this);
    mediaPlayer.setOnPreparedListener(this);
    //  аудио атрибуты, например для музыки такие
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
              .setUsage(AudioAttributes.USAGE_GAME)
              .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
              .build());
    } else {
      mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }
    System.gc();
  }

  private void setState(State state) {
    this.state = state;
    logger.debug("Changed state to ", state);
  }

  @Override
  public synchronized boolean loadFile(String fileName) {
    // A MediaPlayer accepts a data source only while idle, so loading over a loaded track first
    // replaces the player.
    switch (state) {
      case IDLE:
        break;
      case PREPARED:
      case STARTED:
      case PAUSED:
        reCreateMediaPlayer();
        break;
      case RELEASED:
        throw new IllegalStateException("Using after release()");
      default:
        throw new RuntimeException("Unknown state = " + state);
    }

    try {
      // The file name's prefix chooses the source. asset opens a file descriptor through Files and
      // gives the player its offset and length; root passes the path straight to the player. Any
      // other prefix throws, which makes loadFile return false.
      String prefix = FilePathHelper.getPrefix(fileName);
      String path = FilePathHelper.getPath(fileName);
      switch (prefix) {
        case "asset": {
          // try-with-resources closes the descriptor once setDataSource returns.
          try (File.FD fileDescriptor = files.createFile(fileName).getFD()) {
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
          }
          break;
        }
        case "root": {
          mediaPlayer.setDataSource(path);
          break;
        }
        default: throw new RuntimeException("Unknown prefix: '" + prefix +"'");
      }
      // prepare() is synchronous, so the state can be set to PREPARED right after it returns.
      mediaPlayer.prepare();
      setState(State.PREPARED);
      durMsec = mediaPlayer.getDuration();
      // A duration below 2 ms, including -1 when unknown, is rejected because getInfo divides by
      // durMsec - 1. The throw is caught below, so the call returns false with a fresh IDLE
      // player.
      if (durMsec < 2) {
        throw new RuntimeException();
      }
      // Example: durMsec 3725000 gives 1 hour, 62 - 60 = 2 minutes and 3725 - 3600 - 120 = 5
      // seconds.
      durHour = (int)TimeUnit.MILLISECONDS.toHours(durMsec);
      durMin = (int)TimeUnit.MILLISECONDS.toMinutes(durMsec) - durHour * 60;
      durSec = (int)TimeUnit.MILLISECONDS.toSeconds(durMsec) - durHour * 3600 - durMin * 60;
      return true;
    } catch (Exception ex) {
      // Any failure in this block, including the throws above, rebuilds the player to IDLE and
      // returns false instead of propagating.
      reCreateMediaPlayer();
      return false;
    }
  }

  @Override
  public synchronized void setLooping(boolean looping) {
    // The flag is kept for start to reapply; in IDLE it also goes to the fresh player.
    isLooping = looping;
    switch (state) {
      case IDLE:
      case PREPARED:
      case STARTED:
      case PAUSED:
        mediaPlayer.setLooping(looping);
        break;
      case RELEASED:
        throw new IllegalStateException("Using after release()");
      default:
        throw new RuntimeException("Unknown state = " + state);
    }
  }

  @Override
  public synchronized void invertLooping() {
    setLooping(!isLooping);
  }

  @Override
  public synchronized boolean isPlaying() {
    // Answers from the tracked state rather than asking the player. A finished track counts as
    // stopped only because onCompletion sets PREPARED, and a looping track stays STARTED.
    boolean result;
    switch (state) {
      case IDLE:
      case PREPARED:
      case PAUSED:
        result = false;
        break;
      case STARTED:
        result = true;
        break;
      case RELEASED:
        throw new IllegalStateException("Using after release()");
      default:
        throw new RuntimeException("Unknown state = " + state);
    }
    return result;
  }

  @Override
  public synchronized boolean isSourceInstalled() {
    boolean result;
    // Returns true once loadFile has succeeded, until the player is rebuilt or released.
    switch (state) {
      case IDLE:
        result = false;
        break;
      case PREPARED:
      case STARTED:
      case PAUSED:
        result = true;
        break;
      case RELEASED:
        throw new IllegalStateException("Using after release()");
      default:
        throw new RuntimeException("Unknown state = " + state);
    }
    return result;
  }


  //  maps a perceived volume level to the player's gain
  private float toLinear(float value) {
    // Example: 0 gives 0, 0.5 gives about 0.20, and 1 gives about 1.018, which setVolume caps to
    // 1.
    return (float)((Math.exp(value*2.85)-1.0)/16.0);
  }

  //  inverse of toLinear
  private float toLog(float value) {
    // Reading back a capped gain of 1 gives ln(17)/2.85, about 0.994, not exactly 1.
    return (float)(Math.log(value*16.0+1.0)/2.85);
  }

  @Override
  public synchronized void setVolume(float left, float right) {
    float newLeftVolume = toLinear(left);
    float newRightVolume = toLinear(right);
    // Capping happens after mapping, so any input above about 0.994 plays at full gain.
    if (newLeftVolume > 1.0f) {
      newLeftVolume = 1f;
    }
    if (newRightVolume > 1.0f) {
      newRightVolume = 1f;
    }
    leftVolume = newLeftVolume;
    rightVolume = newRightVolume;
    // The volume goes to the player at once in every live state and is also saved for start to
    // reapply on a rebuilt player.
    switch (state) {
      case IDLE:
      case PREPARED:
      case STARTED:
      case PAUSED:
        mediaPlayer.setVolume(newLeftVolume, newRightVolume);
        break;
      case RELEASED:
        throw new IllegalStateException("Using after release()");
      default:
        throw new RuntimeException("Unknown state = " + state);
    }
  }

  @Override
  public synchronized void pause() {
    // Only STARTED pauses; in IDLE, PREPARED or PAUSED the call does nothing.
    switch (state) {
      case IDLE:
      case PREPARED:
      case PAUSED:
        break;
      case STARTED:
        mediaPlayer.pause();
        setState(State.PAUSED);
        break;
      case RELEASED:
        throw new IllegalStateException("Using after release()");
      default:
        throw new RuntimeException("Unknown state = " + state);
    }
  }

  @Override
  public synchronized boolean start() {
    boolean result = true;
    switch (state) {
      // A call while already playing counts as success and changes nothing.
      case STARTED:
        break;
      case IDLE:
        throw new IllegalStateException("Source not installed");
      case PREPARED:
      case PAUSED:
        try {
          //  надо все по новой
          mediaPlayer.setLooping(isLooping);
          mediaPlayer.setVolume(leftVolume, rightVolume);
          mediaPlayer.start();
          setState(State.STARTED);
        } catch (Exception ex) {
          // If the player refuses to start, it is rebuilt, which drops the loaded track. The state
          // becomes IDLE and loadFile must be called again.
          reCreateMediaPlayer();
          result = false;
        }
        break;
      case RELEASED:
        throw new IllegalStateException("Using after release()");
      default:
        throw new RuntimeException("Unknown state = " + state);
    }
    return result;
  }

  @Override
  public synchronized boolean playToggle() {
    // When starting, this returns start's result; pausing always reports true.
    switch (state) {
      case IDLE:
        throw new IllegalStateException("Source not installed");
      case PREPARED:
      case PAUSED:
        return start();
      case STARTED:
        pause();
        return true;
      case RELEASED:
        throw new IllegalStateException("Using after release()");
      default:
        throw new RuntimeException("Unknown state = " + state);
    }
  }

  /**
   * Not synchronized itself; getInfo is its only caller and holds the lock. In IDLE the position
   * is 0.
   */
  private int getCurrentPosition() {
    switch (state) {
      case IDLE:
        return 0;
      case PREPARED:
      case STARTED:
      case PAUSED:
        return mediaPlayer.getCurrentPosition();
      case RELEASED:
        throw new IllegalStateException("Using after release()");
      default:
        throw new RuntimeException("Unknown state = " + state);
    }
  }

  @Override
  public synchronized void setProgress(float progress) {
    // Example: progress 0.5 with durMsec 10001 gives 5000. The target is then capped at durMsec -
    // 1000, or at 0 for tracks shorter than a second.
    int position = Math.round(progress * (durMsec - 1));
    switch (state) {
      case IDLE:
        break;
      case PREPARED:
      case STARTED:
      case PAUSED:
        //  keep the seek target at least one second before the end
        position = position > durMsec - 1000 ? Math.max(durMsec - 1000, 0) : position;
        mediaPlayer.seekTo(position);
        break;
      case RELEASED:
        throw new IllegalStateException("Using after release()");
      default:
        throw new RuntimeException("Unknown state = " + state);
    }
  }

  @Override
  public synchronized void release() {
    // After this the state is RELEASED, so the methods that check the state throw
    // IllegalStateException.
    mediaPlayer.release();
    mediaPlayer = null;
    setState(State.RELEASED);
    System.gc();
  }

  @Override
  public synchronized void getInfo(MusicInfo info) {
    info.durHour = durHour;
    info.durMin = durMin;
    info.durSec = durSec;
    info.curPosition = getCurrentPosition();
    // The position is split like the duration in loadFile; 65000 ms gives 0 h, 1 min, 5 s.
    info.curHour = (int)TimeUnit.MILLISECONDS.toHours(info.curPosition);
    info.curMin = (int)TimeUnit.MILLISECONDS.toMinutes(info.curPosition) - info.curHour * 60;
    info.curSec = (int)TimeUnit.MILLISECONDS.toSeconds(info.curPosition) - info.curHour * 3600 - info.curMin * 60;
    info.isPlaying = isPlaying();
    info.isLooping = isLooping;
    // Progress uses the same durMsec - 1 scale as setProgress, so a position of durMsec - 1 reads
    // as 1.0.
    info.progress = (float)info.curPosition / (durMsec-1);
    info.leftVolume = toLog(leftVolume);
    info.rightVolume = toLog(rightVolume);
  }

  @Override
  protected void finalize() throws Throwable {
    logger.debug("finalize");
    super.finalize();
  }

  //  MediaPlayer.OnCompletionListener
  @Override
  public synchronized void onCompletion(MediaPlayer mp) {
    // Without looping, the finished player is stopped and prepared again, so it returns to
    // PREPARED at position 0 and start can replay it. A failed prepare rebuilds the player and
    // loses the track.
    if (!mediaPlayer.isLooping()) {
      try {
        mediaPlayer.stop();
        mediaPlayer.prepare();
        mediaPlayer.seekTo(0);
        setState(State.PREPARED);
      } catch (IOException e) {
        reCreateMediaPlayer();
      }
    }
  }

  //  MediaPlayer.OnErrorListener
  @Override
  public synchronized boolean onError(MediaPlayer mp, int what, int extra) {
    // Any player error replaces the player and falls back to IDLE. Returning true marks the error
    // as handled, so MediaPlayer does not also call onCompletion.
    reCreateMediaPlayer();
    return true;
  }

  //  MediaPlayer.OnPreparedListener
  @Override
  public synchronized void onPrepared(MediaPlayer mp) {

  }

}
