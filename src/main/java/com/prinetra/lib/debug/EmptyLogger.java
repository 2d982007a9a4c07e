package com.prinetra.lib.debug;

/**
 * Logger that discards every call; each method is a no-op.
 */
public class EmptyLogger implements Logger {
    @Override
    public void debug() {

    }

    @Override
    public void debug(Object message) {

    }

    @Override
    public void debug(Object message, Object type) {

    }

    @Override
    public void debug(Object message, Object type, Object count) {

    }

    @Override
    public void debug(Object message, Object type, Object count, Object flags) {

    }

    @Override
    public void error(Object message) {

    }

    @Override
    public void info(Object message) {

    }
}
