/*
 * Logging interface with debug overloads for zero to four values, plus error and info messages.
 */
package com.prinetra.lib.debug;

public interface Logger {
    /**
     * This is a constant expression, so callers' checks on it are resolved at compile time.
     */
    public static final boolean ENABLE_LOGS = true;

    public void debug();
    public void debug(Object message);
    public void debug(Object value1, Object value2);
    public void debug(Object value1, Object value2, Object value3);
    public void debug(Object value1, Object value2, Object value3, Object value4);

    public void error(Object message);
    public void info(Object message);
}
