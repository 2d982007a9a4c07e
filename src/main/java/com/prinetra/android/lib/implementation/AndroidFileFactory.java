/*
 * Maps a URI prefix to a storage area and returns a File of the matching kind. Storage roots come
 * from the Context and Environment, each root getter builds a fresh AndroidFile, and createFile
 * resolves the URI's path under that root. String resources and assets get their own File types.
 */
package com.prinetra.android.lib.implementation;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Environment;

import com.prinetra.lib.files.File;
import com.prinetra.lib.files.FilePathHelper;
import com.prinetra.lib.files.Files;
import com.prinetra.lib.files.StorageNotAvailableException;

public class AndroidFileFactory implements Files
{
	private final Context context;
	private final AssetManager assetManager;
	public final Resources resources;

	public AndroidFileFactory(Context context)
	{
		this.context = context;
		assetManager = context.getAssets();
		resources = context.getResources();
	}

	@Override
	public int getResIdentifier(String name, String type)
	{
		if (name == null)
			throw new NullPointerException("name == null");
		if (type == null)
			throw new NullPointerException("type == null");
		// getIdentifier returns 0 when no resource matches, so 0 becomes an exception naming the
		// type, name and package.
		final int id = resources.getIdentifier(name, type, context.getPackageName());
		if (id == 0)
			throw new RuntimeException("Not found resource: type = '" + type + "' name = '" + name + "' package = '" + context.getPackageName() + "'");
		return id;
	}

	@Override
	public File getInternalFilesDir()
	{
		return new AndroidFile(context, context.getFilesDir(), "internal", false, false);
	}

	@Override
	public File getInternalCacheDir()
	{
		return new AndroidFile(context, context.getCacheDir(), "cache", false, false);
	}

	@Override
	public File getExternalFilesDir() throws StorageNotAvailableException
	{
		final String externalStorageState = Environment.getExternalStorageState();
		// A read-only mount is accepted; write checks happen later in AndroidFile.
		if (!(externalStorageState.equals(Environment.MEDIA_MOUNTED) || externalStorageState.equals(Environment.MEDIA_MOUNTED_READ_ONLY)))
			throw new StorageNotAvailableException();
		final java.io.File dir = context.getExternalFilesDir(null);
		// getExternalFilesDir can also return null when the storage is unavailable.
		if (dir == null)
			throw new StorageNotAvailableException();
		return new AndroidFile(context, dir, "extfiles", true, false);
	}

	@Override
	public File getExternalCacheDir() throws StorageNotAvailableException
	{
		final String externalStorageState = Environment.getExternalStorageState();
		if (!(externalStorageState.equals(Environment.MEDIA_MOUNTED) || externalStorageState.equals(Environment.MEDIA_MOUNTED_READ_ONLY)))
			throw new StorageNotAvailableException();
		final java.io.File dir = context.getExternalCacheDir();
		if (dir == null)
			throw new StorageNotAvailableException();
		return new AndroidFile(context, dir, "extcache", true, false);
	}

	@Override
	public File getExternalStorageDir()
	{
		// No mount check here; the public flag makes each read or write check mount state and
		// permission instead.
		final java.io.File dir = Environment.getExternalStorageDirectory();
		return new AndroidFile(context, dir, "external", true, true);
	}

	@Override
	public File createFile(String uri)
	{
		final String prefix = FilePathHelper.getPrefix(uri);
		final String path = FilePathHelper.getPath(uri);

		// Each prefix matches the one written by the File type it creates, so a URI from getURI
		// resolves back to the same storage area; an unknown prefix throws.
		switch (prefix)
		{
			case "string":
				// The string value is read once, at creation; a missing name throws from
				// getResIdentifier.
				return new AndroidFileString(path, resources.getString(getResIdentifier(path, "string")));
			case "asset":
				return new AndroidFileAsset(assetManager, path);
			case "internal":
				return getInternalFilesDir().createFile(path);
			case "cache":
				return getInternalCacheDir().createFile(path);
			case "extfiles":
				// createFile declares no checked exceptions, so unavailable external storage
				// becomes a RuntimeException here and in the extcache case.
				try
				{
					return getExternalFilesDir().createFile(path);
				}
				catch (StorageNotAvailableException e)
				{
					throw new RuntimeException(e);
				}
			case "extcache":
				try
				{
					return getExternalCacheDir().createFile(path);
				}
				catch (StorageNotAvailableException e)
				{
					throw new RuntimeException(e);
				}
			case "external":
				return getExternalStorageDir().createFile(path);
			case "root":
				// The path is taken as an absolute path on the device.
				return new AndroidFile(context, path);
			default:
				throw new RuntimeException("Unknown prefix: '" + prefix + "'");
		}
	}
}
