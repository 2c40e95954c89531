package app.log;

/**
 * Every level flag in Log copies this single value.
 */
public class LogConfig {
    /**
     * This constant indicates to enable/disable logging across the entire
     * application.
     */
    public static final boolean enabled =     true;
}
