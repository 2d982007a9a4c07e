/*
 * A Logger in which every method does nothing, so log calls made through it produce no output.
 */
package com.prinetra.lib.debug;

public class EmptyLogger implements Logger {
    @Override
    public void debug() {

    }

    @Override
    public void debug(Object message) {

    }

    @Override
    public void debug(Object value1, Object value2) {

    }

    @Override
    public void debug(Object value1, Object value2, Object value3) {

    }

    @Override
    public void debug(Object value1, Object value2, Object value3, Object value4) {

    }

    @Override
    public void error(Object message) {

    }

    @Override
    public void info(Object message) {

    }
}
