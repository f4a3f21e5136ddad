package com.sellavel.hyx;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
