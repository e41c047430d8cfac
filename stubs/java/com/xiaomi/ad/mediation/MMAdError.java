package com.xiaomi.ad.mediation;

/**
 * Stand-in for the Xiaomi ad mediation SDK: why an ad failed. The stand-in's ads always load, so it never makes one.
 */
public class MMAdError {
    public int errorCode;
    public String errorMessage;
}
