/*
 * Read-only File backed by a string resource value read at creation: it always exists, returns
 * that value as its contents, and uses its path, the resource name, as relative path, absolute
 * path and file name.
 */
package com.prinetra.android.lib.implementation;

import com.prinetra.lib.files.File;
import com.prinetra.lib.files.FilePathHelper;

public class AndroidFileString implements File
{
	private final String path;
	private final String value;

	AndroidFileString(String path, String value)
	{
		this.path = path;
		this.value = value;
	}

	@Override
	public String readAsString()
	{
		return value;
	}

	@Override
	public boolean exists()
	{
		return true;
	}

	@Override
	public String getURI()
	{
		return FilePathHelper.getURI("string", path);
	}

	@Override
	public String getRelativePath()
	{
		return path;
	}

	@Override
	public String getAbsolutePath()
	{
		return path;
	}

	@Override
	public String getFileName()
	{
		return path;
	}
}
