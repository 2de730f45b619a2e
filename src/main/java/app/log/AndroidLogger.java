/*
 * Forwards leveled log calls to android.util.Log, filtered by a numeric level. setLevel turns one
 * integer into four boolean gates, and each logging method reads its gate before calling the
 * matching Log method, so a disabled call costs only a field read.
 */
package app.log;

import android.util.Log;

/**
 * Android log facility wrapper
 */
public final class AndroidLogger implements LogSink {

    // Current logging level; each category is enabled while the level is at or
    // below its threshold.
    private int level = 2;

    // Ascending thresholds.
    private boolean verboseDebugOn = (level <= 2);
    /**
     * These initializers see level already set to 2, so every gate, including verbose and debug,
     * starts enabled until setLevel changes the level.
     */
    private boolean infoOn = (level <= 4);
    private boolean warnOn = (level <= 8);
    private boolean errorOn = (level <= 16);

    /**
     * Stores the level and recomputes every gate; the gates match level only when it is changed
     * through this method. Example: setLevel(5) turns verbose/debug (5 > 2) and info (5 > 4) off
     * and keeps warn (5 <= 8) and error (5 <= 16) on. Any value above 16 silences everything,
     * fatal included, while 0 or a negative value enables all.
     */
    public void setLevel(int loglevel) {
        level = loglevel;
        verboseDebugOn = (level <= 2);
        infoOn = (level <= 4);
        warnOn = (level <= 8);
        errorOn = (level <= 16);
    }

    public int getLevel() {
        return level;
    }

    @Override
    public void verbose(String tag, String msg) {
        try {
            if (verboseDebugOn) {
                // A null tag or message becomes an empty string before it reaches Log, and every
                // logging method does the same, so callers may pass null.
                Log.v(tag == null ? "" : tag, msg == null ? "" : msg);
            }
        } catch (Throwable t) {
            // Any Throwable from the Log call is printed to standard error and not rethrown, so a
            // failed log statement does not abort the caller's work; every logging method follows
            // this pattern.
            t.printStackTrace();
        }
    }

    @Override
    public void verbose(String tag, String msg, Throwable tr) {
        try {
            if (verboseDebugOn) {
                Log.v(tag == null ? "" : tag, msg == null ? "" : msg, tr);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void debug(String tag, String msg) {
        try {
            if (verboseDebugOn) {
                Log.d(tag == null ? "" : tag, msg == null ? "" : msg);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void debug(String tag, String msg, Throwable tr) {
        try {
            if (verboseDebugOn) {
                Log.d(tag == null ? "" : tag, msg == null ? "" : msg, tr);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void info(String tag, String msg) {
        try {
            if (infoOn) {
                Log.i(tag == null ? "" : tag, msg == null ? "" : msg);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void info(String tag, String msg, Throwable tr) {
        try {
            if (infoOn) {
                Log.i(tag == null ? "" : tag, msg == null ? "" : msg, tr);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void warn(String tag, String msg) {
        try {
            if (warnOn) {
                Log.w(tag == null ? "" : tag, msg == null ? "" : msg);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void warn(String tag, String msg, Throwable tr) {
        try {
            if (warnOn) {
                Log.w(tag == null ? "" : tag, msg == null ? "" : msg, tr);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void error(String tag, String msg) {
        try {
            if (errorOn) {
                Log.e(tag == null ? "" : tag, msg == null ? "" : msg);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void error(String tag, String msg, Throwable tr) {
        try {
            if (errorOn) {
                Log.e(tag == null ? "" : tag, msg == null ? "" : msg, tr);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void fatal(String tag, String msg) {
        try {
            // Fatal has no gate of its own. It shares errorOn, so it is silenced exactly when
            // error is, and it goes out through Log.wtf rather than Log.e.
            if (errorOn) {
                Log.wtf(tag == null ? "" : tag, msg == null ? "" : msg);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void fatal(String tag, String msg, Throwable tr) {
        try {
            if (errorOn) {
                Log.wtf(tag == null ? "" : tag, msg == null ? "" : msg, tr);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public String stackTraceToString(Throwable tr) {
        // Starts as an empty string, which is what the caller gets if Log.getStackTraceString
        // throws.
        String traceStr = "";
        try {
            traceStr = Log.getStackTraceString(tr);
        } catch (Throwable t) {
            // IGNORED
        }
        return traceStr;
    }
}
