package com.ew023.ipintu;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
