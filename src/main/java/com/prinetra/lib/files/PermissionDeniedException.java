/*
 * Checked IOException for access the platform refuses.
 */
package com.prinetra.lib.files;

import java.io.IOException;

public class PermissionDeniedException extends IOException {
}
