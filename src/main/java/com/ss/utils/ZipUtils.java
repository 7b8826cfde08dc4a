/*
 * Packs a file tree into a zip stream and extracts a zip stream into a folder, optionally
 * URL-encoding and decoding entry names. Both directions call an optional listener once per file before
 * handling it. A false answer stops the work and returns false, leaving whatever was already
 * written. Failures are never thrown: every public method reports them as false.
 */
package com.ss.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils
{
	private static final int BUFFER_SIZE = 2048;
	private static final int COMPRESSION_LEVEL = 8;

	public static boolean unzip(File zipFileName, File folder, boolean decodeNames, FileTaskListener listener)
	{
		FileInputStream in = null;
		try
		{
			in = new FileInputStream(zipFileName);
			return ZipUtils.unzip(in, folder, decodeNames, listener);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return false;
		}
		finally
		{
			if (in != null)
				try
				{
					in.close();
				}
				catch (IOException ex)
				{

				}
		}
	}

	@SuppressWarnings("resource")
	public static boolean unzip(InputStream zipFileName, File folder, boolean decodeNames, FileTaskListener listener)
	{
		ZipInputStream zin = null;
		try
		{
			zin = new ZipInputStream(zipFileName);
			while (true)
			{
				ZipEntry ze = zin.getNextEntry();
				if (ze == null)
					break;

				// With decodeNames, names are URL-decoded, matching names written with encodeNames;
				// for example, a%23b.txt becomes a#b.txt.
				String entryName = decodeNames ? URLDecoder.decode(ze.getName(), "UTF-8") : ze.getName();
				File f = new File(folder, entryName);
				// The decoded name is checked after resolving, so an entry such as ../x that lands
				// outside folder aborts the extraction with false.
				if (!ZipUtils.isInsideFolder(folder, f))
					throw new IOException("Entry is outside of the target folder: " + entryName);
				if (listener != null)
					if (!listener.onProcessing(f))
						return false;

				if (!ze.isDirectory())
				{
					// Parent folders are created on demand, since an archive may list a file
					// before its directory entry.
					File parentFile = f.getAbsoluteFile().getParentFile();
					if (!parentFile.exists())
						parentFile.mkdirs();

					ZipUtils.unzipEntry(zin, f, listener);
				}
				else
				{
					File dirFile = new File(f.getAbsolutePath());
					if (!dirFile.exists())
						dirFile.mkdirs();
				}
			}

			return true;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return false;
		}
		finally
		{
			if (zin != null)
				try
				{
					zin.close();
				}
				catch (IOException ex)
				{

				}
		}
	}

	private static boolean isInsideFolder(File folder, File f) throws IOException
	{
		// Compares canonical paths, so dot segments and links are resolved first. The trailing
		// separator on the prefix keeps /data/xy from passing as inside /data/x. A null folder
		// means the current directory.
		String base = (folder != null ? folder : new File("")).getCanonicalPath();
		String path = f.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return path.equals(base) || path.startsWith(prefix);
	}

	/**
	 * Copies the current entry's bytes into aFile, overwriting it, and leaves the zip stream open
	 * for the next entry.
	 */
	protected static File unzipEntry(ZipInputStream zipfile, File aFile, FileTaskListener listener) throws Exception
	{
		FileOutputStream fos = null;

		try
		{
			fos = new FileOutputStream(aFile);
			byte[] buffer = new byte[2048];
			while (true)
			{
				int len = zipfile.read(buffer);
				if (len == -1)
					break;

				fos.write(buffer, 0, len);
			}
		}
		finally
		{
			if (fos != null)
				fos.close();
		}

		return aFile;
	}

	public static boolean zip(String srcFilePath, OutputStream os, boolean encodeNames, FileTaskListener listener)
	{
		boolean result = false;
		File file = new File(srcFilePath);

		// A missing source returns false without touching os.
		if (file.isFile() || file.isDirectory())
		{
			ZipOutputStream zos = null;
			BufferedOutputStream bis = null;
			try
			{
				bis = new BufferedOutputStream(os);
				zos = new ZipOutputStream(bis);
				zos.setLevel(ZipUtils.COMPRESSION_LEVEL);
				result = ZipUtils.zipEntry(file, srcFilePath, zos, encodeNames, listener);
				zos.finish();
			}
			catch (Exception ex)
			{
				return false;
			}
			finally
			{
				// Once zipping starts, the caller's stream is closed along with its wrappers,
				// whether or not it succeeded.
				try
				{
					if (zos != null)
						zos.close();
				}
				catch (IOException ex)
				{
				}

				try
				{
					if (bis != null)
						bis.close();
				}
				catch (IOException ex)
				{
				}

				try
				{
					if (os != null)
						os.close();
				}
				catch (IOException ex)
				{
				}
			}

		}

		return result;
	}

	public static boolean zip(String path, String zipFile, boolean encodeNames, FileTaskListener listener)
	{
		try
		{
			FileOutputStream fos = new FileOutputStream(zipFile);
			try
			{
				return ZipUtils.zip(path, fos, encodeNames, listener);
			}
			finally
			{
				try
				{
					fos.close();
				}
				catch (IOException ex)
				{
				}
			}
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			return false;
		}
	}

	private static boolean zipEntry(File sourceFile, String srcFilePath, ZipOutputStream zos, boolean encodeNames, FileTaskListener listener)
	{
		if (sourceFile.isDirectory())
		{
			// Reaching a directory named .metadata, in any letter case, returns false, which stops
			// the walk and makes zip report failure.
			if (sourceFile.getName().equalsIgnoreCase(".metadata"))
				return false;

			File[] fileArray = sourceFile.listFiles();

			for (int i = 0; i < fileArray.length; i++)
				if (!ZipUtils.zipEntry(fileArray[i], srcFilePath, zos, encodeNames, listener))
					return false;
		}
		else
		{
			BufferedInputStream bis = null;
			try
			{
				if (listener != null)
					if (!listener.onProcessing(sourceFile))
						return false;

				String sourceFilePath = sourceFile.getPath();
				// Entry names are paths relative to srcFilePath; for example, source /a/b and file
				// /a/b/c/d.txt give c/d.txt. A source that is a single file gives just its name.
				String zipEntryFileName = new File(srcFilePath).isFile() ? sourceFile.getName()
						: sourceFilePath.substring(srcFilePath.length() + 1, sourceFilePath.length());
				if (encodeNames)
					zipEntryFileName = URLEncoder.encode(zipEntryFileName, "UTF-8").replaceAll("%2F", "/");

				bis = new BufferedInputStream(new FileInputStream(sourceFile));
				ZipEntry zentry = new ZipEntry(zipEntryFileName);
				// Keeps the file's modification time in the archive.
				zentry.setTime(sourceFile.lastModified());
				zos.putNextEntry(zentry);
				byte[] buffer = new byte[2048];
				int i = -1;
				while ((i = bis.read(buffer, 0, buffer.length)) != -1)
					zos.write(buffer, 0, i);

				zos.closeEntry();
			}
			catch (Exception ex)
			{
				return false;
			}
			finally
			{
				try
				{
					if (bis != null)
						bis.close();
				}
				catch (IOException ex)
				{
				}
			}
		}

		return true;
	}

	public interface FileTaskListener
	{
		boolean onProcessing(File file);
	}
}
