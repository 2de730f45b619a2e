/*
 * Four log levels with numeric values 16, 8, 4 and 2, each with a display name and a one-letter
 * short name. fromValue maps a stored number back to a level.
 */
package com.baidu.hi.plugin.logcenter;

/**
 * 日志等级定义
 */
public enum LogLevel {
    /**
     * 错误
     */
    ERROR(16, "error", "E"),

    /**
     * 警告
     */
    WARN(8, "warn", "W"),

    /**
     * 信息
     */
    INFO(4, "info", "I"),

    /**
     * 调试
     */
    DEBUG(2, "debug", "D");

    private int value;

    private String name;

    private String shortName;

    LogLevel(int v, String n, String s) {
        this.value = v;
        this.name = n;
        this.shortName = s;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    /**
     * Scans values() in order. A number that matches no level, such as 0 or 3, yields ERROR
     * instead of null, while fromValue(4) gives INFO.
     */
    public static LogLevel fromValue(int v) {
        LogLevel r = null;
        try {
            LogLevel[] levels = LogLevel.values();
            for (LogLevel l : levels) {
                if (l != null && l.getValue() == v) {
                    r = l;
                    break;
                }
            }
        } catch (Throwable exception) {
            Logger.logError("Parse LogCenterLevel error. num = " + v);
        }

        return r != null ? r : LogLevel.ERROR;
    }
}
