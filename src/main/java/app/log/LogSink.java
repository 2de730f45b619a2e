/*
 * Each level has a pair of methods, one taking a Throwable; FileLogWriter maps each pair to its
 * numeric level, and stackTraceToString renders the Throwable as text for the record.
 */
package app.log;

/**
 * A destination for log records at six levels (verbose 1, debug 2, info 4, warn 8, error 16, fatal 32).
 */
public interface LogSink {
    void verbose(String tag, String msg);

    void verbose(String tag, String msg, Throwable tr);

    void debug(String tag, String msg);

    void debug(String tag, String msg, Throwable tr);

    void info(String tag, String msg);

    void info(String tag, String msg, Throwable tr);

    void warn(String tag, String msg);

    void warn(String tag, String msg, Throwable tr);

    void error(String tag, String msg);

    void error(String tag, String msg, Throwable tr);

    void fatal(String tag, String msg);

    void fatal(String tag, String msg, Throwable tr);

    String stackTraceToString(Throwable tr);
}
