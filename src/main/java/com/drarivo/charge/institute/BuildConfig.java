package com.drarivo.charge.institute;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
