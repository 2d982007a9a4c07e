/*
 * Reads a text file whose first line must be a version header such as "Version=3", made by
 * getVersionString. It returns all lines, including the header, when the version matches. It
 * returns null for a missing or empty file, deletes the file and returns null on a version
 * mismatch, and throws IncorrectFormatVersion when the header is malformed.
 */
package com.prinetra.lib.utils;

import com.prinetra.lib.collections.Lst;
import com.prinetra.lib.collections.SimpleLst;
import com.prinetra.lib.files.File;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class ActualVersion {

	private static final String VERSION = "Version";
	private static final String SEP = "=";

	public static String getVersionString(final int version){
		return VERSION + SEP + version;
	}

    public static Lst<String> readActualVersion(final File file, final int actualVersion) {
        final SimpleLst<String> result = new SimpleLst<String>();
        try (final BufferedReader reader = new BufferedReader(new InputStreamReader(file.openForRead(), "UTF8"))) {
            String str;
            while ((str = reader.readLine()) != null) {
                result.add(str);
            }
        } catch (final FileNotFoundException e) {
            // A missing file is treated as no saved data rather than an error.
            return null;
        } catch (final IOException e) {
            throw new RuntimeException(e);
        }

        if (result.isEmpty()) {
            return null;
        }

        final String strVer = result.get(0);
        // "Version=3" splits into "Version" and "3". A second "=" gives three parts and is
        // rejected as malformed.
        final String[] split = strVer.split(SEP);
        if(split.length != 2 || !split[0].equals(VERSION)) {
            throw new IncorrectFormatVersion(strVer, actualVersion);
        }

        final int fileSaveVersion;
        try {
            fileSaveVersion = Integer.parseInt(split[1]);
        } catch (final NumberFormatException e) {
            throw new IncorrectFormatVersion(strVer, actualVersion);
        }

        if(fileSaveVersion != actualVersion) {
            try {
                // A file with an outdated or newer version is deleted, so the next read finds no
                // file and returns null.
                file.delete();
            } catch (final IOException e) {
                throw new RuntimeException(e);
            }
            return null;
        }
        // The header stays as element 0, so callers skip it when reading the data.
        return result;
    }

	private static class IncorrectFormatVersion extends RuntimeException{

		private IncorrectFormatVersion(final String fileVer, final int actualVersion) {
			super("Incorrect format version string: '" + fileVer + "' actualVersion = " + actualVersion);
		}
	}
}
