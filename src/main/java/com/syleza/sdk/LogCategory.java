package com.syleza.sdk;

import android.util.Log;

/**
 * Kinds of SDK log lines. Each is written at its own Android log priority: developer errors as
 * errors, push (GCM) and event traces as debug, local debugging detail as verbose.
 */
public enum LogCategory {
    INCLUDE_LOCAL_DEBUG(Log.VERBOSE),
    DEVELOPER_ERRORS(Log.ERROR),
    GCM(Log.DEBUG);

    final int priority;

    LogCategory(int priority) {
        this.priority = priority;
    }
}
