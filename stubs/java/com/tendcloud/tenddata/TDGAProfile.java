package com.tendcloud.tenddata;

/**
 * Stand-in for the TalkingData game analytics SDK: the player's profile; it keeps nothing.
 */
public class TDGAProfile {
    public enum Gender {
        MALE,
        FEMALE,
        UNKNOW
    }

    public static TDGAProfile setProfile(String accountId) {
        return new TDGAProfile();
    }

    public void setGender(Gender gender) {
    }
}
