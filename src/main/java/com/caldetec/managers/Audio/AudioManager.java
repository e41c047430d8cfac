/*
 * Static front end for sound effects and music. Sound requests pass only when the player's sound
 * setting is on and the sound is non-null, then go to AudioProcess, which queues them for its
 * background thread. Music requests are checked against the music setting and start at once. The
 * last accepted music and its loop flag are kept, so onSettingsUpdate, stopMusic and
 * setPlayingMusicVolume can act on it later.
 */
package com.caldetec.managers.Audio;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.caldetec.data.GameData;
import com.caldetec.struct.SoundInfo;

public class AudioManager {
    /**
     * Set only by a playMusic call that passes the setting check; the methods that read it do
     * nothing while it is still null.
     */
    static Music playingMusic;
    static boolean musicLoop;

    static {
        // Runs once, on the first use of the class, so the player thread exists before any sound
        // is queued.
        AudioProcess.prepare();
    }

    public static int queueSize() {
        return AudioProcess.queueSize();
    }

    public static void playSound(Sound sound) {
        if (GameData.getInstance().sound && sound != null) {
            AudioProcess.playSound(sound, 1f);
        }
    }

    /**
     * The duration taken from soundInfo makes the player thread lower the music while the sound
     * plays. soundInfo must be non-null whenever the check passes.
     */
    public static void playSound(Sound sound, SoundInfo soundInfo) {
        if (GameData.getInstance().sound && sound != null) {
            AudioProcess.playSound(sound, 1f, false, soundInfo.getDuration(), 1f);
        }
    }

    public static void playSound(Sound sound, float volume, SoundInfo soundInfo) {
        if (GameData.getInstance().sound && sound != null) {
            AudioProcess.playSound(sound, volume, false, soundInfo.getDuration(), 1f);
        }
    }

    public static void playSound(Sound sound, float volume) {
        if (GameData.getInstance().sound && sound != null) {
            AudioProcess.playSound(sound, volume);
        }
    }

    public static void playSound(Sound sound, float volume, boolean looping) {
        if (GameData.getInstance().sound && sound != null) {
            AudioProcess.playSound(sound, volume, looping);
        }
    }

    public static void playSound(Sound sound, float volume, boolean looping, float pitch) {
        if (GameData.getInstance().sound && sound != null) {
            AudioProcess.playSound(sound, volume, looping, pitch);
        }
    }

    /**
     * Has no setting check, so a sound can be stopped even after sound has been turned off.
     */
    public static void stopSound(Sound sound) {
        AudioProcess.stopSound(sound);
    }

    public static void playMusic(Music music) {
        if (GameData.getInstance().music && music != null) {
            playingMusic = music;
            musicLoop = true;
            AudioProcess.playMusic(playingMusic, musicLoop, 1f);
        }
    }

    public static void setPlayingMusicVolume(float volume){
        if (playingMusic != null){
            playingMusic.setVolume(volume);
        }
    }

    public static void playMusic(Music music, boolean loop) {
        if (GameData.getInstance().music && music != null) {
            playingMusic = music;
            musicLoop = loop;
            AudioProcess.playMusic(playingMusic, musicLoop, 1f);
        }
    }

    public static void playMusic(Music music, boolean loop, float volume) {
        if (GameData.getInstance().music && music != null) {
            playingMusic = music;
            musicLoop = loop;
            AudioProcess.playMusic(playingMusic, musicLoop, volume);
        }
    }

    public static void pauseMusic(Music music) {
        AudioProcess.pauseMusic(music);
    }

    public static void stopMusic() {
        if (playingMusic != null)
            AudioProcess.stopMusic(playingMusic);
    }


    /**
     * Resumes only a looping track while music is on. A one-shot track is paused even with music
     * on, and any track is paused with music off. A resumed track keeps its current volume, so a
     * lowered volume stays lowered.
     */
    public static void onSettingsUpdate() {
        if (playingMusic == null) {
            return;
        }
        if (GameData.getInstance().music && musicLoop) {
            if (!playingMusic.isPlaying()) {
                AudioProcess.playMusic(playingMusic, musicLoop, playingMusic.getVolume());
            }
        } else {
            pauseMusic(playingMusic);
        }
    }

    public static void clear() {
        AudioProcess.clear();
    }

    /**
     * Bypasses the sound setting, the queue and the player thread, and calls play on the caller's
     * thread. play returns -1 when no instance could start, so the loop retries until it gets an
     * id or more than 300 ms have passed.
     */
    public static void playSound2(Sound sound){
        long soundID = -1;
        long now = System.currentTimeMillis();
        // retry until the sound gets an id, for at most 300 ms
        while (soundID == -1){
            soundID = sound.play();
            long next = System.currentTimeMillis();
            if (next - now > 300) break;
        }
    }
}
