package com.prinetra.lib.simple;

import com.prinetra.lib.concurrent.Cleanable;

/**
 * Pooled message carrying a code, one int and two strings; clean clears only the strings.
 */
public class GLMsg implements Cleanable {

    public int code;
    public int int1;
    public String string1;
    public String string2;


    @Override
    public void clean() {

        string1 = null;
        string2 = null;
    }
}
