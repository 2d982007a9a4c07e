/*
 * Permissions System.requestPermission accepts; this enum has one constant.
 */
package com.prinetra.lib.system;

public enum Permission {
    WRITE_EXTERNAL_STORAGE;
}
