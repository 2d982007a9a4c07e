/*
 * Reads a file into a list of UTF-8 lines and writes such a list back. Every IOException is
 * wrapped in a RuntimeException.
 */
package com.prinetra.lib.utils;

import com.prinetra.lib.collections.Lst;
import com.prinetra.lib.collections.SimpleLst;
import com.prinetra.lib.files.File;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileUtils {

	public static Lst<String> readInputStreamAsLst(final File file) {
		final SimpleLst<String> lines;
		try (final BufferedReader reader = new BufferedReader(
				new InputStreamReader(file.openForRead(), "UTF8"))) {
			lines = new SimpleLst<String>();
			String str;
			while ((str = reader.readLine()) != null)
				lines.add(str);
		} catch (final IOException e) {
			throw new RuntimeException(e);
		}
		return lines;
	}

	public static void writeOutputStreamAsLst(final File file, final Lst<String> lines){
		try (final BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(file.openForWrite(), "UTF8"))) {
			int numLines = lines.getLength();
			for(int i = 0; i < numLines; i++) {
				writer.append(lines.get(i));
				// A line break is written only between lines, with none after the last. Reading
				// the file back therefore gives the same list.
				if(i != numLines - 1) {
					writer.newLine();
				}
			}
			writer.flush();
		} catch (final IOException e) {
			throw new RuntimeException(e);
		}
	}
}
