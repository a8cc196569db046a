/*
 * Holds only the State enum; the private constructor prevents instances.
 */
package com.mivorio.dev623844.app825362;

/**
 * The audio playback states that the audio service broadcasts.
 */
public final class AudioPlayer {
  private AudioPlayer() {
  }

  public enum State { Stopped, Playing, Paused, Preparing }
}
