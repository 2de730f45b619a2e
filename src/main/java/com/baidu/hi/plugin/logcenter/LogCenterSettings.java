package com.baidu.hi.plugin.logcenter;

import app.log.LogSink;

/**
 * What a client of LogCenter (an SDK) adds: its settings name and its own log sink, which shares the file
 * sink's directory, retention and flush policy.
 */
public interface LogCenterSettings {
    String getLogSettings();

    LogSink createSink(String directory, int retainHours, boolean flushImmediately);
}
