/*
 * Fixed constants for the statistics module; EMPTY_VALUE is the default that every unset String
 * field in StatisticConfig starts from.
 */
package app.statistic.control;

/**
 * 统计模块的常量定义
 */
public final class StatConstants {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String PACKAGE_NAME = "com.taldatec.statistic";
    public static final String EMPTY_VALUE = "";
    public static final int SCHEMA_VERSION = 8;
    public static final String VERSION_NAME = "0.0.8";
}
