package com.tencent.tracer.file;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;

public class LogFileManager {
	/**
	 * Daily directory names use this pattern, and getFileTime parses them back.
	 */
	private static SimpleDateFormat dateFormat = com.tencent.tracer.util.DateUtil.createFormat("yyyy-MM-dd");

	private static FileFilter logFileFilter = new DailyDirFilter();

	/**
	 * Returns -1 for names that do not parse.
	 */
	public static long getFileTime(File file) {
		try {
			synchronized (dateFormat) {
				return dateFormat.parse(file.getName()).getTime();
			}
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * Name of the log, also used as the name of the background writer
	 * thread.
	 */
	private String fileNamePrefix = "Tracer.File";

	/**
	 * Maximum size of single log file in bytes.
	 */
	private int maxFileSize = Integer.MAX_VALUE;

	/**
	 * Maximum number of log files per daily directory.
	 */
	private int maxFileCount = Integer.MAX_VALUE;

	/**
	 * Size of log buffer.
	 */
	private int bufferSize = 4096;

	/**
	 * Interval between buffer flush.
	 */
	private long flushInterval = 10000;

	/**
	 * Directory where log files are saved.
	 */
	private File logDir;

	/**
	 * Log file extension.
	 */
	private String fileSuffix = ".log";

	/**
	 * Priority of the background writer thread.
	 */
	private int retryLimit = 10;

	/**
	 * Delete log files older than this value in ms.
	 */
	private long maxAge = Long.MAX_VALUE;

	private FileFilter fileFilter = new LogFileFilter(this);

	private Comparator<? super File> fileComparator = new FileIndexComparator(
			this);

	/**
	 * 
	 * @param logDir
	 *            Directory where log files are saved.
	 * @param maxFileCount
	 *            Maximum number of log files per daily directory.
	 * @param maxFileSize
	 *            Maximum size of single log file in bytes.
	 * @param flushSize
	 *            Size of log buffer.
	 * @param fileNamePrefix
	 *            Name of the log, also used as the name of the background
	 *            writer thread.
	 * @param flushInterval
	 *            Interval between buffer flush.
	 * @param retryLimit
	 *            Priority of the background writer thread.
	 * @param fileSuffix
	 *            Log file extension.
	 */
	public LogFileManager(File logDir, int maxFileCount, int maxFileSize,
			int flushSize, String fileNamePrefix, long flushInterval,
			int retryLimit, String fileSuffix, long maxAge) {
		setLogDir(logDir);
		setMaxFileCount(maxFileCount);
		setMaxFileSize(maxFileSize);
		setBufferSize(flushSize);
		setFileNamePrefix(fileNamePrefix);
		setFlushInterval(flushInterval);
		setRetryLimit(retryLimit);
		setFileSuffix(fileSuffix);
		setMaxAge(maxAge);
	}

	/**
	 * Calculate the latest log file to write.
	 */
	public File getCurrentFile() {
		return getFileForTime(System.currentTimeMillis());
	}

	/**
	 * Calculate the latest log file corresponding to timestamp.
	 */
	private File getFileForTime(long timestamp) {
		return pickLogFile(getDailyDir(timestamp));
	}

	/**
	 * get daily log path corresponding to timestamp, creating it if needed.
	 */
	public File getDailyDir(long timestamp) {
		String name;
		synchronized (dateFormat) {
			name = dateFormat.format(timestamp);
		}
		File file = new File(getLogDir(), name);
		file.mkdirs();
		return file;
	}

	/**
	 * Find the log file to write in the daily directory, or create one if
	 * none is found.
	 * <p>
	 * If maximum file count settings is exceeded, this method will delete the
	 * oldest log files.
	 */
	private File pickLogFile(File dailyDir) {
		File candidate = null;
		File[] files = listLogFiles(dailyDir);
		if (files == null || files.length == 0) {
			// An empty or unreadable directory starts at index 1.
			candidate = new File(dailyDir, "1" + getFileSuffix());
		} else {
			sortFiles(files);
			candidate = files[files.length - 1];
			// Number of oldest files to delete to stay within maxFileCount; zero or negative
			// deletes none. For example, 12 files with a limit of 10 gives 2.
			int pos = files.length - getMaxFileCount();

			// If the last file exceeds max size, change to the next log file.
			if ((int) candidate.length() > getMaxFileSize()) {
				// For example, 3.log over the limit leads to 4.log; adding that new file raises
				// the deletion count by one.
				int c = getFileIndex(candidate) + 1;
				candidate = new File(dailyDir, c + getFileSuffix());
				pos++;
			}

			// Delete old files to keep under file count limit.
			for (int i = 0; i < pos; i++) {
				// The files are sorted by index, so the lowest indices are deleted first.
				files[i].delete();
			}
		}
		return candidate;
	}

	/**
	 * List log files in a daily directory.
	 */
	public File[] listLogFiles(File dailyDir) {
		return dailyDir.listFiles(fileFilter);
	}

	public void deleteExpiredFiles() {
		if (getLogDir() != null) {
			File[] fileList = getLogDir().listFiles(logFileFilter);
			if (fileList != null) {
				for (File thisFile : fileList) {
					long fileTime = getFileTime(thisFile);
					// Unparseable names give -1, so their age is large; they are deleted once
					// maxAge is smaller.
					if (System.currentTimeMillis() - fileTime > getMaxAge()) {
						com.tencent.tracer.util.FileUtil.delete(thisFile);
					}
				}
			}
		}
	}

	public File[] sortFiles(File[] files) {
		Arrays.sort(files, fileComparator);
		return files;
	}

	/**
	 * Get index of a log file name. Used for comparison.
	 */
	static int getFileIndex(File file) {
		try {
			String name = file.getName();
			// The index is the part before the first dot; names without a dot or number give -1.
			return Integer.parseInt(name.substring(0, name.indexOf('.')));
		} catch (Exception e) {
			return -1;
		}
	}

	public String getFileNamePrefix() {
		return fileNamePrefix;
	}

	public void setFileNamePrefix(String fileNamePrefix) {
		this.fileNamePrefix = fileNamePrefix;
	}

	public int getMaxFileSize() {
		return maxFileSize;
	}

	public void setMaxFileSize(int maxFileSize) {
		this.maxFileSize = maxFileSize;
	}

	public int getMaxFileCount() {
		return maxFileCount;
	}

	public void setMaxFileCount(int maxFileCount) {
		this.maxFileCount = maxFileCount;
	}

	public int getBufferSize() {
		return bufferSize;
	}

	public void setBufferSize(int bufferSize) {
		this.bufferSize = bufferSize;
	}

	public long getFlushInterval() {
		return flushInterval;
	}

	public void setFlushInterval(long flushInterval) {
		this.flushInterval = flushInterval;
	}

	public File getLogDir() {
		return logDir;
	}

	public void setLogDir(File logDir) {
		this.logDir = logDir;
	}

	public int getRetryLimit() {
		return retryLimit;
	}

	public void setRetryLimit(int retryLimit) {
		this.retryLimit = retryLimit;
	}

	public String getFileSuffix() {
		return fileSuffix;
	}

	public void setFileSuffix(String fileSuffix) {
		this.fileSuffix = fileSuffix;
	}

	public long getMaxAge() {
		return maxAge;
	}

	public void setMaxAge(long maxAge) {
		this.maxAge = maxAge;
	}

}
