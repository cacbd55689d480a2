package br.com.alvonia;

import android.util.Log;

import java.nio.charset.Charset;

import org.slf4j.LoggerFactory;

/**
 * Slf4j logger wrapper class.
 *
 */
public class Logger {
    /**
     * Stays null when slf4j cannot be loaded; every method then falls back to android.util.Log.
     */
    private org.slf4j.Logger slf4jLogger;
    private String tag;

    /**
     * Shared by all instances; once a NoClassDefFoundError is seen, later loggers skip slf4j
     * entirely.
     */
    private static boolean slf4jAvailable = true;

    /**
     * Creates a logger.
     * @param clz tag.
     * @return logger.
     */
    public static Logger getLogger(String clz) {
        return new Logger(clz);
    }

    /**
     * Constructor.
     * @param tag tag.
     */
    public Logger(String tag) {
        this.tag = tag;
        this.slf4jLogger = null;

        if (!slf4jAvailable) {
            return;
        }

        // slf4j may be absent at runtime; the missing class surfaces as NoClassDefFoundError,
        // which is caught rather than left to crash construction.
        try {
            this.slf4jLogger = LoggerFactory.getLogger(tag);
        } catch (NoClassDefFoundError e) {
            slf4jAvailable = false;
        }
    }

    /**
     * Prints debug message.
     * @param pattern message pattern.
     */
    public void debug(String pattern) {
        if (null != slf4jLogger) {
            slf4jLogger.debug(pattern);
        } else {
            Log.d(tag, pattern);
        }
    }

    /**
     * Prints debug message.
     * @param pattern message pattern.
     * @param argArray arguments.
     */
    public void debug(String pattern, Object... argArray) {
        if (null != slf4jLogger) {
            slf4jLogger.debug(pattern, argArray);
        } else {
            Log.d(tag, formatMessage(pattern, argArray));
        }
    }

    /**
     * Prints info message.
     * @param pattern message pattern.
     */
    public void info(String pattern) {
        if (null != slf4jLogger) {
            slf4jLogger.info(pattern);
        } else {
            Log.i(tag, pattern);
        }
    }

    /**
     * Prints info message.
     * @param pattern message pattern.
     * @param argArray arguments.
     */
    public void info(String pattern, Object... argArray) {
        if (null != slf4jLogger) {
            slf4jLogger.info(pattern, argArray);
        } else {
            Log.i(tag, formatMessage(pattern, argArray));
        }
    }

    /**
     * Prints warn message.
     * @param pattern message pattern.
     */
    public void warn(String pattern) {
        if (null != slf4jLogger) {
            slf4jLogger.warn(pattern);
        } else {
            Log.w(tag, pattern);
        }
    }

    /**
     * Prints warn message.
     * @param pattern message pattern.
     * @param argArray arguments.
     */
    public void warn(String pattern, Object... argArray) {
        if (null != slf4jLogger) {
            slf4jLogger.warn(pattern, argArray);
        } else {
            Log.w(tag, formatMessage(pattern, argArray));
        }
    }

    /**
     * Prints error message.
     * @param pattern message pattern.
     */
    public void error(String pattern) {
        if (null != slf4jLogger) {
            slf4jLogger.error(pattern);
        } else {
            Log.e(tag, pattern);
        }
    }

    /**
     * Prints error message.
     * @param pattern message pattern.
     * @param argArray arguments.
     */
    public void error(String pattern, Object... argArray) {
        if (null != slf4jLogger) {
            slf4jLogger.error(pattern, argArray);
        } else {
            Log.e(tag, formatMessage(pattern, argArray));
        }
    }

    /**
     * Prints error message and exception.
     * @param pattern message pattern.
     * @param t exception.
     */
    public void error(String pattern, Throwable t) {
        // Without slf4j the throwable is not passed to Log.e; its trace goes to standard error
        // instead.
        if (null != slf4jLogger) {
            slf4jLogger.error(pattern, t);
        } else {
            Log.e(tag, pattern);
            t.printStackTrace();
        }
    }

    /**
     * Prints log and message.
     * @param level level.
     * @param tag tag.
     * @param message message.
     */
    public static void log(int level, String tag, String message) {
        // Looks up a fresh slf4j logger on each call instead of caching one.
        org.slf4j.Logger logger = null;
        if (slf4jAvailable) {
            try {
                logger = LoggerFactory.getLogger(tag);
            } catch (NoClassDefFoundError e) {
                slf4jAvailable = false;
            }
        }

        // Levels are the android.util.Log constants DEBUG, INFO, WARN and ERROR; any other value
        // logs as debug.
        if (null == logger) {
            switch (level) {
                case Log.DEBUG:
                    Log.d(tag, message);
                    break;
                case Log.INFO:
                    Log.i(tag, message);
                    break;
                case Log.WARN:
                    Log.w(tag, message);
                    break;
                case Log.ERROR:
                    Log.e(tag, message);
                    break;
                default:
                    Log.d(tag, message);
                    break;
            }
        } else {
            switch (level) {
                case Log.DEBUG:
                    logger.debug(message);
                    break;
                case Log.INFO:
                    logger.info(message);
                    break;
                case Log.WARN:
                    logger.warn(message);
                    break;
                case Log.ERROR:
                    logger.error(message);
                    break;
                default:
                    logger.debug(message);
                    break;
            }
        }
    }

    /**
     * Prints log and message.
     * @param level level.
     * @param tag tag.
     * @param message message.
     */
    public static void log(int level, byte[] tag, byte[] message) {
        // Both byte arrays are decoded as UTF-8 before delegating.
        log(level, new String(tag, Charset.forName("UTF-8")), new String(message, Charset.forName("UTF-8")));
    }

    /**
     * Fills each "{}" in turn with the next argument, e.g. "a {} b {}" with (1, 2) gives "a 1 b
     * 2". Extra arguments are dropped and a null argument throws.
     */
    private static String formatMessage(String pattern, Object... args) {
        StringBuffer sb = new StringBuffer(pattern);

        for (Object arg : args)
        {
            int idx = sb.indexOf("{}");

            if (idx >= 0)
            {
                sb.replace(idx, idx + 2, arg.toString());
            }
        }

        return sb.toString();
    }
}
