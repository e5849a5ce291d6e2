package com.lantador.Mosaique;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
