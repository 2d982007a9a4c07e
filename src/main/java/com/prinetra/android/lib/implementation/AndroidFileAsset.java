/*
 * Reads files packaged in the application's assets through AssetManager, addressed by a normalized
 * path relative to the assets root. Assets are read-only here: the class offers listing, child
 * paths, a stream, and a file descriptor for the asset's region inside the package.
 */
package com.prinetra.android.lib.implementation;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import com.prinetra.lib.files.File;
import com.prinetra.lib.files.FilePathHelper;
import com.prinetra.lib.files.NotDirectoryException;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;

public class AndroidFileAsset implements File
{
	private final AssetManager assetManager;
	private final String path;

	AndroidFileAsset(AssetManager assetManager, String path)
	{
		this.assetManager = assetManager;
		this.path = FilePathHelper.normalize(path);
	}

	/**
	 * Joins a parent and child path; unlike AndroidFile.createFile, nothing checks that the parent
	 * is a directory.
	 */
	private AndroidFileAsset(AssetManager assetManager, String path1, String path2)
	{
		this.assetManager = assetManager;
		path = FilePathHelper.connectPaths(path1, path2);
	}

	@Override
	public FD getFD()
	{
		final AssetFileDescriptor fd;
		try
		{
			// openFd throws for assets stored compressed in the APK; that IOException is rethrown
			// unchecked. The caller owns the returned descriptor and closes it.
			fd = assetManager.openFd(path);
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
		return new AndroidAssetFD(fd);
	}

	@Override
	public String[] list() throws IOException
	{
		// A null result from AssetManager is treated as not a directory.
		final String[] list = assetManager.list(path);
		if (list == null)
			throw new NotDirectoryException();
		return list;
	}

	@Override
	public File createFile(String path)
	{
		return new AndroidFileAsset(assetManager, this.path, path);
	}

	@Override
	public InputStream openForRead() throws IOException
	{
		return assetManager.open(path);
	}

	@Override
	public String getURI()
	{
		return FilePathHelper.getURI("asset", path);
	}

	/**
	 * Assets have no container above them, so the relative and absolute paths are the same string.
	 */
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
		return FilePathHelper.getFileName(path);
	}

	/**
	 * Several assets can share one underlying file, so readers must seek to getStartOffset and
	 * read at most getLength bytes rather than use the whole descriptor.
	 */
	public static class AndroidAssetFD implements FD
	{
		private final AssetFileDescriptor assetFileDescriptor;

		AndroidAssetFD(AssetFileDescriptor assetFileDescriptor)
		{
			this.assetFileDescriptor = assetFileDescriptor;
		}

		@Override
		public FileDescriptor getFileDescriptor()
		{
			return assetFileDescriptor.getFileDescriptor();
		}

		@Override
		public long getLength()
		{
			return assetFileDescriptor.getLength();
		}

		@Override
		public long getStartOffset()
		{
			return assetFileDescriptor.getStartOffset();
		}

		/**
		 * Releases the descriptor; an IOException is rethrown unchecked because this close
		 * declares none.
		 */
		@Override
		public void close()
		{
			try
			{
				assetFileDescriptor.close();
			}
			catch (IOException e)
			{
				throw new RuntimeException(e);
			}
		}
	}
}
