package com.veltanor.qqlock;

public final class AppConfig {

    /**
     * Compile-time constant, so branches guarded by it are fixed when the code is built.
     */
    public static final boolean debugEnabled = true;
}
