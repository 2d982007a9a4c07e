package com.prinetra.lib.debug;

public interface Logger {
    /**
     * A compile-time constant, so code guarded by it can be dropped when it is false.
     */
    public static final boolean ENABLE_LOGS = true;

    public void debug();
    public void debug(Object message);
    public void debug(Object param1, Object type);
    public void debug(Object param1, Object param2, Object param3);
    public void debug(Object param1, Object param2, Object param3, Object param4);

    public void error(Object message);
    public void info(Object message);
}
