/*
 * Carries one sound request from the playSound methods to the player thread, which reads the
 * public fields directly. Constructors that take no pitch set it to 1. The four-argument
 * constructor takes pitch, not duration, as its last float.
 */
package com.caldetec.managers.Audio;

import com.badlogic.gdx.audio.Sound;

public class SoundData {
    public Sound sound;
    /**
     * volume is passed to Sound; duration 0 means the music volume is left as it is.
     */
    public float volume,pitch,duration;
    /**
     * When true, the player thread calls loop with pitch 1.
     */
    public boolean looping;
    public SoundData(Sound sound,float volume,boolean looping){
        this.sound = sound;
        this.volume = volume;
        this.looping = looping;
        this.pitch = 1f;
        this.duration = 0F;
    }
    public SoundData(Sound sound,float volume,boolean looping,float duration,float pitch){
        this.sound = sound;
        this.volume = volume;
        this.looping = looping;
        this.pitch = pitch;
        this.duration = duration;
    }
    public SoundData(Sound sound,float volume,boolean looping,float pitch){
        this.sound = sound;
        this.volume = volume;
        this.looping = looping;
        this.pitch = pitch;
        this.duration = 0F;
    }
}
