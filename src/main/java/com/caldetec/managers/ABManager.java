/*
 * Keeps the current variant as a static int among six constants, 0 to 5, and turns it into a
 * one-letter label. getABString returns an empty string for any value outside that range.
 */
package com.caldetec.managers;

public class ABManager {
    public static final int A = 0;
    public static final int B = 1;
    public static final int C = 2;
    public static final int D = 3;
    public static final int E = 4;
    public static final int F = 5;

    public static int _REAL_A_ = 0;
    public static int _REAL_B_ = 5;

    /**
     * Public and mutable, so any caller can switch the variant, and the label is worked out from
     * it on every call.
     */
    public static int currentAB = D;

    public static String getABString(){
        if(currentAB == A){
            return "A";
        }
        else if(currentAB == B){
            return "B";
        }
        else if(currentAB == C){
            return "C";
        }
        else if(currentAB == D){
            return "D";
        }
        else if(currentAB == E){
            return "E";
        }
        else if(currentAB == F){
            return "F";
        }
        else
            return "";
    }

}
