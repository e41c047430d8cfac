/*
 * Plays sound effects off the caller's thread. Each playSound call stops the sound's current
 * instances at once, then offers a SoundData to a bounded queue. One daemon thread drains that
 * queue, playing one entry and then sleeping 100 ms before it takes the next. Music calls act
 * directly on the caller's thread. prepare must run before queued sounds are heard; AudioManager's
 * static block calls it.
 */
package com.caldetec.managers.Audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;
import com.caldetec.data.Constants;
import com.caldetec.data.GlobalVariable;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class AudioProcess {
    /**
     * Holds at most 10 pending requests. When it is full, offer returns false and the result is
     * not checked, so the extra request is dropped.
     */
    private static BlockingQueue<SoundData> queue = new ArrayBlockingQueue<SoundData>(10);
    private static Runnable soundPlayer = new Runnable() {
        @Override
        public void run() {
            // take blocks while the queue is empty; only an interrupt during take ends the loop.
            while (true) {
                try {
                    consume(queue.take());
                } catch (InterruptedException e) {
                    System.out.println(e.getMessage());
                    break;
                }
            }
        }

        // Looping entries use loop with pitch 1 and pan 0, so their pitch and duration have no
        // effect. Any exception here, including an interrupt during the sleep, is swallowed and
        // the thread goes on.
        private void consume(SoundData data) {
            try {
                if (data != null && data.sound != null) {
                    if (data.looping) {
                        data.sound.loop(data.volume, 1f, 0f);
                    } else {
                        data.sound.setPitch(0, data.pitch);
                        // A non-zero duration lowers the music to half volume and sets a flag and
                        // time 0.15 s longer than the sound, for example 0.15 s more for a 1 s
                        // sound. The game thread does it, as it owns the music and the flags.
                        if (!MathUtils.isEqual(data.duration, 0)){
                            final float turnDownBgmTime = data.duration + 0.15F;
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    GlobalVariable.getInstance().turnDownBgmFlag = true;
                                    GlobalVariable.getInstance().turnDownBgmTime = turnDownBgmTime;
                                    AudioManager.setPlayingMusicVolume(Constants.TURNDOWN_BGM_VOLUME);
                                }
                            });
                        }
                        data.sound.play(data.volume, data.pitch, 0);
                    }
                }
                // Paces playback to about ten entries per second, so a burst of requests is spread
                // out rather than played at once.
                Thread.sleep(100);
            } catch (Exception e) {

            }
        }
    };

    public static void prepare() {
        Thread thread = new Thread(soundPlayer);
        // A daemon thread, so the player blocked on the queue does not keep the process alive
        // once the game has exited.
        thread.setDaemon(true);
        thread.start();
        clear();
    }

    /**
     * Stopping first makes a repeated request restart the sound instead of layering it. The stop
     * happens now, but the new play happens later on the player thread. A null sound fails in
     * stop, is queued anyway, and consume skips it.
     */
    public static void playSound(Sound sound, float volume) {
        try {
            sound.stop();
        } catch (Exception e) {
        }
        queue.offer(new SoundData(sound, volume, false));
    }

    public static void playSound(Sound sound, float volume, boolean looping) {
        try {
            sound.stop();
        } catch (Exception e) {
        }
        queue.offer(new SoundData(sound, volume, looping));
    }

    public static void playSound(Sound sound, float volume, boolean looping, float pitch) {
        try {
            sound.stop();
        } catch (Exception e) {
        }
        queue.offer(new SoundData(sound, volume, looping, pitch));
    }

    public static void playSound(Sound sound, float volume, boolean looping, float duration, float pitch) {
        try {
            sound.stop();
        } catch (Exception e) {
        }
        queue.offer(new SoundData(sound, volume, looping, duration, pitch));
    }

    /**
     * Counts only requests still waiting, not the one the thread is playing or sleeping after.
     */
    public static int queueSize() {
        return queue.size();
    }

    public static void stopSound(Sound sound) {
        try {
            sound.stop();
        } catch (Exception e) {
        }
    }

    /**
     * Volume is set before play, so the track starts at the given level.
     */
    public static void playMusic(Music music, boolean loop, float volume) {
        music.setLooping(loop);
        music.setVolume(volume);
        music.play();
    }

    /**
     * Drops pending requests only; sounds already started keep playing.
     */
    public static void clear() {
        if (queue != null) {
            queue.clear();
        }
    }

    public static void pauseMusic(Music music) {
        music.pause();
    }

    public static void stopMusic(Music music) {
        music.stop();
    }

    public static void destroy(){
    }
}
