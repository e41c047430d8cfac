package com.sdk.talking_data;

public final class R {
    private R() {}
}
