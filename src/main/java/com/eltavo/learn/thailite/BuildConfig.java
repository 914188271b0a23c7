package com.eltavo.learn.thailite;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
