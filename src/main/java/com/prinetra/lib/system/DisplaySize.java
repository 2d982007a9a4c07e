/*
 * Immutable width and height pair returned by System.getDisplaySize for a given Unit.
 */
package com.prinetra.lib.system;

public class DisplaySize {

    public final double width;
    public final double height;

    public DisplaySize(double width, double height) {
        this.width = width;
        this.height = height;
    }
}
