/*
 * Deletes a file tree and measures the bytes held under a directory, logging each step through
 * CacheLogger. deletePath recurses into the children first, so a directory is removed only once it
 * is empty. getDirSize sums lengths recursively, and getCacheSize wraps it with logging.
 */
package app.filecache;

import android.text.TextUtils;

import app.log.CacheLogger;

import java.io.File;

public class CacheFileUtil {
	/**
	 * With predir false, the top path is kept and only its contents are removed; children are
	 * always passed true. An empty path does nothing, and an exception is printed, stopping work
	 * at that level only.
	 */
	public static void deletePath(String path, boolean predir) {
		CacheLogger.log("deletepath" + path);
		if (!TextUtils.isEmpty(path)) {
			try {
				File file = new File(path);
				if (file.isDirectory()) {
					File[] files = file.listFiles();
					for (int i = 0; i < files.length; i++) {
						deletePath(files[i].getAbsolutePath(), true);
					}
				}
				if (predir) {
					if (!file.isDirectory()) {
						file.delete();
					} else if (file.listFiles().length == 0) {
						file.delete();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static long getDirSize(File f) {
		                CacheLogger.log("getDirSize="+f);
		if (f == null) {
		    CacheLogger.log("getDirSize=0");
			return 0;
		}
		                long size = 0;

		if (f.isDirectory()) {
			                File [] fl = f.listFiles();
			                CacheLogger.log("f="+fl);
			// An unreadable directory, where listFiles returns null, and an empty one both count
			// as 0.
			if (fl != null && fl.length > 0) {
				                for (File ff : fl) {
					                CacheLogger.log("f2="+ff);
					if (ff.isFile()) {
						size += ff.length();
						                CacheLogger.log("filelen="+ff.getAbsolutePath()+ff.length());
					}
					else if (ff.isDirectory()) {
						// A subdirectory adds its own length() as well as the size of its
						// contents.
						size += ff.length();
						size += getDirSize(ff);
					}
				}
				return size;
			} else {
				CacheLogger.log("getDirSize=03");
				return 0;
			}
		} else {
			CacheLogger.log("getDirSize=02");
			return 0;
		}
	}	
	/**
	 * Returns getDirSize's result unchanged, logging the path before and the size after.
	 */
	public static long getCacheSize(File file) {
		CacheLogger.log( "cachesize3" + file.getAbsolutePath());
		long s = getDirSize(file);
		CacheLogger.log( "cachesize3" + s);
		return s;
	}
}
