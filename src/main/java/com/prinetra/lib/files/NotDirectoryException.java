/*
 * Checked IOException for a path that is not a directory.
 */
package com.prinetra.lib.files;

import java.io.IOException;

public class NotDirectoryException extends IOException {
}
