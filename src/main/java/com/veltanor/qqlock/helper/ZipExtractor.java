/*
 * Extracts every file entry of a zip archive under a target directory and reports how many bytes
 * were written. unzip walks the entries, creates missing parent folders and hands each entry to
 * copyStream, which buffers the copy and closes both streams. Errors are printed rather than
 * thrown, so the returned count covers only what was written before a failure. The archive is
 * closed on every path.
 */
package com.veltanor.qqlock.helper;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZipExtractor
{
	private static final String tag = ZipExtractor.class.getSimpleName();

	/**
	 * 
	 * @param zipfilepath 文件路径
	 * @param targetDir 解压目标目录
	 * @return 解压出的字节数
	 */
	static public long unzip(String zipfilepath, String targetDir)
	{
		ZipFile zipFile = null;
		long size = 0;
		try
		{
			File fTarget = new File(targetDir);
			// The trailing separator makes the prefix test below exact: with target /a/b, a file
			// resolving to /a/bc/x does not start with "/a/b/" and is skipped.
			String targetRoot = fTarget.getCanonicalPath() + File.separator;
			zipFile = new ZipFile(new File(zipfilepath));
			for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries
					.hasMoreElements();)
			{
				ZipEntry entry = entries.nextElement();
				// Directory entries are skipped; folders appear only as parents of files.
				if (!entry.isDirectory())
				{
					File nf = new File(fTarget, entry.getName());
					// 跳过解压到目标目录之外的条目
					if (!nf.getCanonicalPath().startsWith(targetRoot))
					{
						continue;
					}
					if (!nf.getParentFile().exists())
					{
						Log.e(tag, "make=" + nf.getParentFile().getAbsolutePath());
						nf.getParentFile().mkdirs();
					}
					InputStream zis = zipFile.getInputStream(entry);
					FileOutputStream fos = new FileOutputStream(nf);
					// copyStream closes fos and the entry stream itself. An IOException there ends
					// the whole extraction, keeping the bytes counted so far.
					size += copyStream(zis, fos);
					fos.close();
				}
			}

		}
		catch (ZipException e)
		{
			e.printStackTrace();

		}
		catch (IOException e)
		{
			e.printStackTrace();

		}
		finally
		{
			if (null != zipFile)
			{
				try
				{
					zipFile.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}

		}

		return size;
	}
	/**
	 * Closes both streams, so the caller's output stream is closed here too. Returns the bytes
	 * copied; a failed read or write is thrown on after the streams are closed.
	 */
	private static int copyStream(InputStream is, OutputStream os) throws IOException
	{
		final int BUFFER_SIZE = 1024 * 8;
		int size = 0;
		byte[] b = new byte[BUFFER_SIZE];
		BufferedInputStream bis = new BufferedInputStream(is, BUFFER_SIZE);
		BufferedOutputStream bos = new BufferedOutputStream(os, BUFFER_SIZE);
		try
		{
			int read = -1;
			while ((read = bis.read(b, 0, BUFFER_SIZE)) != -1)
			{
				bos.write(b, 0, read);
				size += read;
			}
			bos.flush();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try
			{
				bos.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			try
			{
				bis.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();

			}
		}
		return size;
	}
}
