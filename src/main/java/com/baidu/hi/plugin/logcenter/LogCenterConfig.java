package com.baidu.hi.plugin.logcenter;

/**
 * 日志系统配置
 */
public class LogCenterConfig {
    /**
     * 日志文件存储路径
     */
    public String logDirectory = "/BaiduIm/log/";

    /**
     * 日志文件后缀
     */
    public String logFileSuffix = ".log.txt";

    /**
     * 日志文件保留时长
     */
    public int retainHours = 10 * LogCenterConstants.HOURS_PER_DAY;

    /**
     * 是否实时刷新日志到文件
     */
    public boolean flushImmediately = false;

    /**
     * 日志到Logcat的默认打印等级
     */
    public LogLevel logcatLevel = LogLevel.ERROR;

    /**
     * 日志到文件的默认打印等级
     */
    public LogLevel fileLevel = LogLevel.ERROR;
}
