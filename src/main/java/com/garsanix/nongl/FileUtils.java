/*
 * Static helpers for reading whole files into byte arrays from assets, raw resources or a package
 * folder under external storage, for writing text or bytes there, for checking whether such files
 * exist, and for opening a URL. Each read gathers its stream in a ByteArrayOutputStream and
 * returns null on failure. Each write first creates parent folders through
 * getExternalFileCreatingDirs and reports success as a boolean. Raw resources are found by mapping
 * a path to a resource name with rawResourceName.
 */
package com.garsanix.nongl;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

public class FileUtils {
	private static BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	private static Point pointBuffer = new Point();
	private static BitmapFactory.Options decodeOptionsAlt = new BitmapFactory.Options();
	private static Rect rectBuffer = new Rect();
	private static Rect rectBufferAlt = new Rect();
	private static Paint paintBuffer = new Paint();
	private static Canvas canvasBuffer = new Canvas();
	private static Rect rectBufferTwo = new Rect();
	private static Rect rectBufferThree = new Rect();
	private static Paint paintBufferAlt = new Paint();
	private static Canvas canvasBufferAlt = new Canvas();
	private static Point pointBufferAlt = new Point();
	private static Point pointBufferTwo = new Point();
	private static Rect rectBufferFour = new Rect();
	private static Rect rectBufferFive = new Rect();
	private static Paint paintBufferTwo = new Paint();
	private static Canvas canvasBufferTwo = new Canvas();
	private static Point pointBufferThree = new Point();
	private static Point pointBufferFour = new Point();
	
	/**
	 * Both log methods write to the Android log under the tag "NONGL".
	 */
	public static void logError(String msg) {
		Log.e("NONGL", msg);
	}
	
	public static void logDebug(String msg) {
		Log.d("NONGL", msg);
	}
	
	/**
	 * Only checks the path built by getExternalFile; nothing is created.
	 */
	public static boolean externalFileExists(Context context, String fileName) {
		File file = getExternalFile(context, fileName);
		return file.exists();
	}

	/**
	 * Creates missing parent folders, then replaces any existing file with contents; returns false
	 * after logging the name when opening or writing throws, and close failures are ignored.
	 */
	public static boolean writeTextFile(Context context, String fileName, String contents) {
		boolean didSucceed = true;
		File file = getExternalFileCreatingDirs(context, fileName);
		PrintStream out = null;
		try {
			out = new PrintStream(file);
			out.print(contents);
			out.flush();
		} catch (Exception ex) {
			logDebug("File creation error: " + fileName);
			ex.printStackTrace();
			didSucceed = false;
		} finally {
			try {
				if (out != null) out.close();
			} catch (Exception e) {
			}
		}
		return didSucceed;
	}

	/**
	 * Same flow as writeTextFile but writes raw bytes through FileOutputStream; a null contents
	 * array throws inside the try and yields false.
	 */
	public static boolean writeBinaryFile(Context context, String fileName, byte[] contents) {
		boolean didSucceed = true;
		File file = getExternalFileCreatingDirs(context, fileName);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(contents);
			out.flush();
		} catch (Exception ex) {
			logDebug("File creation error: " + fileName);
			ex.printStackTrace();
			didSucceed = false;
		} finally {
			try {
				if (out != null) out.close();
			} catch (Exception e) {
			}
		}
		return didSucceed;
	}

	/**
	 * Returns the whole asset, or null when opening or reading throws, for example when the asset
	 * does not exist; an empty asset yields an empty array, not null.
	 */
	public static byte[] readAssetBytes (Context c, String path) {
		byte[] buffer = null;
		InputStream input = null;
		ByteArrayOutputStream output = null;
		try {
			input = c.getAssets().open(path);
			// available() is only a size hint for the initial capacity; the loop keeps reading 64
			// KiB chunks until read returns -1, so the whole asset is copied even when the hint is
			// short.
			output = new ByteArrayOutputStream(input.available() + 16);
			byte[] buf = new byte[64 * 1024];
			while (true) {
				int readBytes = input.read(buf);
				if (readBytes == -1) break;
				output.write(buf, 0, readBytes);
			}
			buffer = output.toByteArray();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (output != null) try { output.close(); } catch (IOException e1) { }
			if (input != null) try { input.close(); } catch (IOException e2) { }
		}
		return buffer;
	}
	
	/**
	 * Tests existence by opening the asset and closing it at once; any exception counts as absent.
	 */
	public static boolean hasAsset (Context c, String name) {
		boolean hasAsset = true;
		InputStream input = null;
		try {
			input = c.getAssets().open(name);
		} catch (Exception ex) {
			hasAsset = false;
		} finally {
			if (input != null) try { input.close(); } catch (IOException e2) { }
		}
		return hasAsset;
	}
	
	/**
	 * Cuts from the last dot on, turns slashes into underscores and lowercases the result, so
	 * "sfx/Boom.wav" becomes "sfx_boom" and only the last extension is dropped. A path with no dot
	 * makes lastIndexOf return -1, and substring then throws.
	 */
	private static String rawResourceName(String path) {
		int index = path.lastIndexOf('.');
		return path.substring(0, index).replace('/', '_').toLowerCase();
	}
	
	static public boolean hasRawResource (Context c, String name) {
		String resourceName = rawResourceName(name);
		Resources resources = c.getResources();
		// getIdentifier returns 0 when this package has no raw resource with that name.
		int id = resources.getIdentifier(resourceName, "raw", c.getPackageName());
		if (id == 0) return false;
		return true;
	}

	/**
	 * Builds <external storage root>/Android/data/<package name>/<name> without checking that
	 * storage is mounted or that the file exists.
	 */
	static public File getExternalFile (Context c, String name) {
    	String path = Environment.getExternalStorageDirectory().getAbsolutePath();
    	return new File(path + "/Android/data/" + c.getPackageName() + "/" + name);
	}
	
	/**
	 * Like readAssetBytes, but reads the file from getExternalFile in 1 KiB chunks; a missing or
	 * unreadable file returns null.
	 */
	static public byte[] readExternalBytes (Context c, String name) {
		byte[] buffer = null;
		InputStream input = null;
		ByteArrayOutputStream output = null;
		try {
			File file = getExternalFile(c, name);
			input = new FileInputStream(file);
			output = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			while (true) {
				int readBytes = input.read(buf);
				if (readBytes == -1) break;
				output.write(buf, 0, readBytes);
			}
			buffer = output.toByteArray();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (output != null) try { output.close(); } catch (IOException e1) { }
			if (input != null) try { input.close(); } catch (IOException e2) { }
		}
		return buffer;
	}
	
	/**
	 * The result of mkdirs is not checked, so a failure to create folders only shows up when a
	 * writer opens the file.
	 */
	static public File getExternalFileCreatingDirs (Context c, String name) {
		File file = getExternalFile(c, name);
		File parent = file.getParentFile();
		if (parent != null) parent.mkdirs();
		return file;
	}
	
	/**
	 * Returns null both when no raw resource matches the mapped name and when reading throws;
	 * otherwise it copies the resource the same way readAssetBytes does.
	 */
	static public byte[] readRawResource (Context c, String path) {
		byte[] buffer = null;
		InputStream input = null;
		ByteArrayOutputStream output = null;
		
		String resourceName = rawResourceName(path);
		Resources resources = c.getResources();
		int id = resources.getIdentifier(resourceName, "raw", c.getPackageName());
		if (id == 0) return null;
		try {
			input =  resources.openRawResource(id);
			output = new ByteArrayOutputStream(input.available() + 16);
			byte[] buf = new byte[64 * 1024];
			while (true) {
				int readBytes = input.read(buf);
				if (readBytes == -1) break;
				output.write(buf, 0, readBytes);
			}
			buffer = output.toByteArray();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (output != null) try { output.close(); } catch (IOException e1) { }
			if (input != null) try { input.close(); } catch (IOException e2) { }
		}
		return buffer;
	}
	
	/**
	 * Starts a VIEW intent for url; if that throws and fallbackUrl is not null, the same intent is
	 * retried with fallbackUrl, and a second failure is silently dropped.
	 */
	static public void openUrl (Context c, String url, String fallbackUrl) {
		Intent browser = new Intent(Intent.ACTION_VIEW);
		browser.setData(Uri.parse(url));
		try {
			c.startActivity(browser);
		} catch (Exception e) {
			if (fallbackUrl != null) {
				browser.setData(Uri.parse(fallbackUrl));
				try {
					c.startActivity(browser);
				} catch (Exception e2) {
				}
			}
		}
	}
}
