package com.tencent.tracer.file;

import java.io.File;
import java.util.Comparator;

/**
 * Compare log files by their index. Smaller index first, mainly used to sort
 * out older log files first when searching for the latest log.
 * 
 * 
 */
class FileIndexComparator implements Comparator {
	final LogFileManager manager;

	FileIndexComparator(LogFileManager logfilemanager) {
		this.manager = logfilemanager;
	}
	
	/**
	 * Unchecked casts: elements that are not File objects throw ClassCastException.
	 */
	public int compare(Object obj, Object obj1) {
		return compareByIndex((File)obj, (File)obj1);
	}

	public int compareByIndex(File file1, File file2) {
		// Subtraction is safe here because parsed indices are non-negative or -1.
		return LogFileManager.getFileIndex(file1) - LogFileManager.getFileIndex(file2);
	}
}
