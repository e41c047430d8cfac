/*
 * Immutable pairing of a sound's path with its duration, both fixed at construction and only read
 * afterwards.
 */
package com.caldetec.struct;

public class SoundInfo {
    private String path;
    private float duration;
    public SoundInfo(String path,float duration) {
        this.path=path;
        this.duration=duration;
    }

    public String getPath() {
        return path;
    }


    public float getDuration() {
        return duration;
    }

}
