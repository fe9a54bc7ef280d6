package com.belrorel.localmediaplayback_android;

public final class R {
    public static final class string {
        public static final int app_name = 2131099680;
    }
}
