/*
 * Base for loggers. log drops calls when the logger is disabled or the level is filtered out, and
 * otherwise hands them to the subclass's doLog. Subclasses reach the formatter through
 * getFormatter.
 */
package com.tencent.tracer.file;

public abstract class TracerBase {
	/**
	 * The log level.
	 */
	private volatile int level = 63;

	/**
	 * if the logger is enabled.
	 */
	private volatile boolean enabled = true;

	/**
	 * the formatter to format the log.
	 */
	private LogFormatter formatter = LogFormatter.DEFAULT;

	public TracerBase(int level, boolean enabled, LogFormatter formatter) {
		super();
		setLevel(level);
		setEnabled(enabled);
		setFormatter(formatter);
	}

	/**
	 * The defaults match the field initializers: level 63, enabled, and the default formatter.
	 */
	public TracerBase() {
		this(63, true, LogFormatter.DEFAULT);
	}

	public void log(int logLevel, Thread thread, long timestamp, String tag,
			String msg, Throwable t) {
		// Volatile flags let setEnabled and setLevel from other threads take effect on later
		// calls.
		if (!isEnabled() || !com.tencent.tracer.util.LogLevels.secondsVisible(this.level, logLevel)) {
			return;
		}
		doLog(logLevel, thread, timestamp, tag, msg, t);
	}

	protected abstract void doLog(int logLevel, Thread thread, long timestamp,
			String tag, String msg, Throwable t);

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public LogFormatter getFormatter() {
		return formatter;
	}

	public void setFormatter(LogFormatter formatter) {
		this.formatter = formatter;
	}

}
