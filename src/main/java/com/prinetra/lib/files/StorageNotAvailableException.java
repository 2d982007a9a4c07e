/*
 * Checked IOException for storage that cannot be used.
 */
package com.prinetra.lib.files;

import java.io.IOException;

public class StorageNotAvailableException extends IOException {
}
