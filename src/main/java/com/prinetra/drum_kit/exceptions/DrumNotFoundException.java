/*
 * Unchecked exception thrown when a drum looked up by name is not in the controller's list.
 */
package com.prinetra.drum_kit.exceptions;

public class DrumNotFoundException extends RuntimeException {
    public DrumNotFoundException(String message) {
        super(message);
    }
}
