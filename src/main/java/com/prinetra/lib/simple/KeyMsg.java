package com.prinetra.lib.simple;

import com.prinetra.lib.concurrent.Cleanable;

/**
 * Key message carrying MENU or BACK; clean leaves key untouched.
 */
public class KeyMsg implements Cleanable {


    public enum Key {MENU, BACK}


    public Key key;


    @Override
    public void clean() {

    }
}
