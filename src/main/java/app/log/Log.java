/*
 * Provides static logging methods at five levels, each with a plain, a throwable and a
 * format-argument overload. Only the format overloads do any work: when their level flag is true
 * they build the message with Locale.US and drop the result. Stack traces reach the console only
 * through logCause and printStack.
 */
package app.log;

import java.util.Locale;

/**
 * Logging facade. Messages with format arguments are formatted, but nothing is
 * written anywhere; the plain-message variants do nothing.
 */
public class Log {
    /**
     * Every level flag copies the single LogConfig.enabled value, so levels cannot be turned on or
     * off separately.
     */
    public static final boolean verboseEnabled = LogConfig.enabled;
    public static final boolean debugEnabled = LogConfig.enabled;
    public static final boolean infoEnabled = LogConfig.enabled;
    public static final boolean warningEnabled = LogConfig.enabled;
    public static final boolean errorEnabled = LogConfig.enabled;

    public static void logVerbose(String tag, String message) {
    }

    public static void logVerbose(String tag, String message, Throwable throwable) {
    }

    /**
     * A format string that does not match its arguments still throws an IllegalFormatException
     * while the flag is true, even though the text is discarded.
     */
    public static void logVerbose(String tag, String format, Object... args) {
        if (verboseEnabled) {
            String.format(Locale.US, format, args);
        }
    }

    public static void logDebug(String tag, String message) {
    }

    public static void logDebug(String tag, String message, Throwable throwable) {
    }

    public static void logDebug(String tag, String format, Object... args) {
        if (debugEnabled) {
            String.format(Locale.US, format, args);
        }
    }

    public static void logInfo(String tag, String message) {
    }

    public static void logInfo(String tag, String message, Throwable throwable) {
    }

    public static void logInfo(String tag, String format, Object... args) {
        if (infoEnabled) {
            String.format(Locale.US, format, args);
        }
    }

    /**
     * Unwraps one level only. For a RuntimeException wrapping an IOException, the IOException's
     * trace is printed. A throwable without a cause prints its own trace. A null argument throws
     * NullPointerException.
     */
    public static void logCause(Throwable throwable) {
        final boolean isCause = throwable.getCause() != null;
        Throwable cause = isCause ? throwable.getCause() : throwable;
        printStack(cause);
    }

    /**
     * printStackTrace writes to standard error.
     */
    public static void printStack(Throwable throwable) {
        throwable.printStackTrace();
    }

    public static void logWarning(String tag, String message) {
    }

    public static void logWarning(String tag, String message, Throwable throwable) {
    }

    public static void logWarning(String tag, String format, Object... args) {
        if (warningEnabled) {
            String.format(Locale.US, format, args);
        }
    }

    public static void logError(String tag, String message) {
    }

    public static void logError(String tag, String message, Throwable throwable) {
    }

    public static void logError(String tag, String format, Object... args) {
        if (errorEnabled) {
            String.format(Locale.US, format, args);
        }
    }

}
