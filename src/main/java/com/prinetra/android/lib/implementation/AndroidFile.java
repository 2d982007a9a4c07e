/*
 * Wraps a java.io.File on device storage and gives it engine paths and URIs. A file built from a
 * storage root keeps that root as containerPath, and every file made through createFile inherits
 * it, so relative paths and URIs stay relative to that root at any depth. External files check
 * mount state, and for public storage the runtime permission, before each open; internal files
 * skip these checks.
 */
package com.prinetra.android.lib.implementation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.prinetra.lib.files.File;
import com.prinetra.lib.files.FilePathHelper;
import com.prinetra.lib.files.NotDirectoryException;
import com.prinetra.lib.files.PermissionDeniedException;
import com.prinetra.lib.files.StorageNotAvailableException;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AndroidFile implements File
{
	private final Context context;
	private final String uriPrefix;
	private final String containerPath;
	private final String absolutePath;
	private final String relativePath;
	private final java.io.File file;
	private final boolean isExternal;
	private final boolean isPublic;

	/**
	 * Root of a storage area: the directory itself becomes the container, and its URI prefix,
	 * external and public flags pass to every child.
	 */
	AndroidFile(Context context, java.io.File file, String uriPrefix, boolean isExternal, boolean isPublic)
	{
		this.context = context;
		this.uriPrefix = uriPrefix;
		this.file = file;
		this.isExternal = isExternal;
		this.isPublic = isPublic;
		containerPath = "/" + FilePathHelper.normalize(file.getAbsolutePath());
		absolutePath = containerPath;
		relativePath = absolutePath;
	}

	/**
	 * Any absolute path, under the "root" prefix with an empty container, so its relative path
	 * equals its absolute path; flagged internal, so no storage checks run.
	 */
	AndroidFile(Context context, String absolutePath)
	{
		this.context = context;
		this.uriPrefix = "root";
		this.file = new java.io.File(absolutePath);
		isExternal = false;
		isPublic = false;
		containerPath = "";
		this.absolutePath = "/" + FilePathHelper.normalize(absolutePath);
		relativePath = this.absolutePath;
	}

	/**
	 * Used by createFile. relativePath drops containerPath plus one separator character:
	 * containerPath "/a/b" and absolute path "/a/b/c/d.txt" give substring(5), "c/d.txt". With the
	 * empty container of a "root" file only the leading slash is dropped.
	 */
	private AndroidFile(Context context, java.io.File file, String uriPrefix, String containerPath, String path, boolean isExternal, boolean isPublic)
	{
		this.context = context;
		this.uriPrefix = uriPrefix;
		this.containerPath = containerPath;
		this.isExternal = isExternal;
		this.isPublic = isPublic;
		this.file = new java.io.File(file, FilePathHelper.normalize(path));
		absolutePath = "/" + FilePathHelper.normalize(this.file.getAbsolutePath());
		relativePath = absolutePath.substring(containerPath.length() + 1);
	}

	@Override
	public boolean isDirectory()
	{
		return file.isDirectory();
	}

	@Override
	public boolean exists()
	{
		return file.exists();
	}

	@Override
	public boolean mkdirs()
	{
		return file.mkdirs();
	}

	@Override
	public String[] list() throws IOException
	{
		// A path that does not exist is not a directory either, so it throws here too.
		if (!isDirectory())
			throw new NotDirectoryException();
		return file.list();
	}

	@Override
	public File createFile(String path)
	{
		// Unchecked, since the interface method declares no exceptions; the child itself need not
		// exist.
		if (!isDirectory())
			throw new RuntimeException(absolutePath + " is not directory");
		return new AndroidFile(context, file, uriPrefix, containerPath, path, isExternal, isPublic);
	}

	@Override
	public void checkReadPossibility() throws StorageNotAvailableException, PermissionDeniedException
	{
		if (isExternal)
		{
			final String externalStorageState = Environment.getExternalStorageState();
			// Reading accepts a read-only mount; the write check below does not.
			if (!(externalStorageState.equals(Environment.MEDIA_MOUNTED) || externalStorageState.equals(Environment.MEDIA_MOUNTED_READ_ONLY)))
				throw new StorageNotAvailableException();
			// From API 23 the permission is granted at run time and can change, so it is checked
			// on every call; only files flagged public are checked.
			if (isPublic && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				if (context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED)
					throw new PermissionDeniedException();
			}
		}
	}

	@Override
	public InputStream openForRead() throws IOException
	{
		checkReadPossibility();
		return new FileInputStream(file);
	}

	@Override
	public void checkWritePossibility() throws StorageNotAvailableException, PermissionDeniedException
	{
		if (isExternal)
		{
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
				throw new StorageNotAvailableException();
			if (isPublic && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED)
					throw new PermissionDeniedException();
			}
		}
	}

	@Override
	public OutputStream openForWrite() throws IOException
	{
		checkWritePossibility();
		// Creates the file if missing and truncates an existing one.
		return new FileOutputStream(file);
	}

	@Override
	public void delete() throws IOException
	{
		// File.delete signals failure only by returning false, for example for a missing file or a
		// non-empty directory, so false becomes an IOException.
		if (!file.delete())
			throw new IOException("Can not delete file " + absolutePath);
	}

	@Override
	public String getURI()
	{
		return FilePathHelper.getURI(uriPrefix, relativePath);
	}

	@Override
	public String getRelativePath()
	{
		return relativePath;
	}

	@Override
	public String getAbsolutePath()
	{
		return absolutePath;
	}

	@Override
	public String getFileName()
	{
		return FilePathHelper.getFileName(relativePath);
	}
}
