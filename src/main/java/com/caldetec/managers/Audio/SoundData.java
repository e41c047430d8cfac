package com.caldetec.managers.Audio;

import com.badlogic.gdx.audio.Sound;

public class SoundData {
    public Sound sound;
    /**
     * lenth is passed to Sound as volume; duration 0 means the music volume is left as it is.
     */
    public float lenth,pitch,duration;
    public boolean looping;
    /**
     * Defaults to pitch 1 and duration 0.
     */
    public SoundData(Sound sound,float lenth,boolean looping){
        this.sound = sound;
        this.lenth = lenth;
        this.looping = looping;
        this.pitch = 1f;
        this.duration = 0F;
    }
    public SoundData(Sound sound,float lenth,boolean looping,float duration,float pitch){
        this.sound = sound;
        this.lenth = lenth;
        this.looping = looping;
        this.pitch = pitch;
        this.duration = duration;
    }
    public SoundData(Sound sound,float lenth,boolean looping,float pitch){
        this.sound = sound;
        this.lenth = lenth;
        this.looping = looping;
        this.pitch = pitch;
        this.duration = 0F;
    }
}
