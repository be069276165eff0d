package com.tencent.tracer.file;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * A TracerBase implementation that writes to a log file asynchronously.
 *
 */
public class AsyncLogger extends TracerBase implements Handler.Callback {
	/**
	 * File writer.
	 */
	private FileWriter writer;
	/**
	 * The log file where logs are written to.
	 */
	private File file;

	/**
	 * Configuration for this logger.
	 */
	private LogFileManager config;

	/**
	 * Background thread
	 */
	private HandlerThread thread;

	/**
	 * Message handler for thread synchronization.
	 */
	private Handler handler;

	/**
	 * Buffer for messages.
	 */
	private volatile LogBuffer bufferA;

	/**
	 * Another buffer for messages.
	 */
	private volatile LogBuffer bufferB;

	/**
	 * The active buffer
	 */
	private volatile LogBuffer activeBuffer;

	/**
	 * The inactive buffer
	 */
	private volatile LogBuffer inactiveBuffer;

	/**
	 * Used by inactive buffer to transfer characters
	 */
	private char[] charBuffer;

	/**
	 * Set while a flush writes, so a second flush on the same thread returns at once.
	 */
	private volatile boolean writing = false;
	private static final int MSG_WRITE = 1024;

	public AsyncLogger(LogFileManager config) {
		// Default level 63, enabled, default formatter.
		this(63, true, LogFormatter.DEFAULT, config);
	}

	public AsyncLogger(int level, boolean enabled, LogFormatter format,
			LogFileManager config) {
		super(level, enabled, format);

		setConfig(config);
		bufferA = new LogBuffer();
		bufferB = new LogBuffer();
		activeBuffer = bufferA;
		inactiveBuffer = bufferB;

		// Sized once from the config; later config changes do not resize it.
		charBuffer = new char[config.getBufferSize()];

		config.deleteExpiredFiles();
		openWriter();
		thread = new HandlerThread(config.getFileNamePrefix(),
				config.getRetryLimit());
		if (thread != null) {
			thread.start();
		}
		// getLooper blocks until the started thread has a looper; without a handler no flushes are
		// scheduled.
		if (thread.isAlive() && thread.getLooper() != null) {
			handler = new Handler(thread.getLooper(), this);
		}
		scheduleFlush();
	}

	/**
	 * If there's a scheduled flush task, cancel it.
	 */
	public void cancelScheduledFlush() {
		if (handler.hasMessages(MSG_WRITE)) {
			handler.removeMessages(MSG_WRITE);
		}
	}

	public void shutdown() {
		closeWriter();
		thread.quit();
	}

	@Override
	protected void doLog(int level, Thread thread, long timestamp, String tag,
			String msg, Throwable t) {
		String message = getFormatter().format(level, thread, timestamp, tag, msg, t);
		appendToBuffer(message);
	}

	/**
	 * Append message to buffer.
	 */
	protected void appendToBuffer(String message) {
		activeBuffer.append(message);
		// A full buffer is flushed at once in place of the pending delayed flush.
		if (activeBuffer.size() >= getConfig().getBufferSize()) {
			cancelScheduledFlush();
			handler.sendEmptyMessage(MSG_WRITE);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean handled = true;
		switch (msg.what) {
		case MSG_WRITE:
			flushBuffer();
			// Each flush schedules the next one, giving a periodic flush every flush interval.
			scheduleFlush();
			break;
		default:
			break;
		}
		return handled;
	}

	/**
	 * Schedule a delayed buffer flush on the background thread.
	 */
	private void scheduleFlush() {
		if (handler != null) {
			handler.sendEmptyMessageDelayed(MSG_WRITE, getConfig()
					.getFlushInterval());
		}
	}

	/**
	 * Called on background thread to flush buffer.
	 */
	private void flushBuffer() {
		// Only the background thread writes, so the file writer and the char buffer are used by
		// one thread.
		if (Thread.currentThread() != thread || writing) {
			return;
		}

		writing = true;
		// New messages go into the other buffer while this one is written out.
		swapBuffers();
		try {
			inactiveBuffer.writeTo(openWriter(), charBuffer);
		} catch (IOException e) {
		} finally {
			// The buffer is cleared even when writing fails, so those lines are lost.
			inactiveBuffer.clear();
		}
		writing = false;
	}

	/**
	 * Open log file to write.
	 */
	private Writer openWriter() {
		File current = getConfig().getCurrentFile();
		// The writer reopens only when the target file changes, for example on a new day or a size
		// rollover.
		if (current != null && !current.equals(file)) {
			file = current;
			closeWriter();
			try {
				// Append mode keeps existing content in a reused file.
				writer = new FileWriter(file, true);
			} catch (IOException e) {
				return null;
			}
		}
		return writer;
	}

	/**
	 * Close output.
	 */
	private void closeWriter() {
		try {
			if (writer != null) {
				writer.flush();
				writer.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Switch the active and inactive buffers.
	 * 
	 */
	private void swapBuffers() {
		// Swaps both references together so active and inactive never point to the same buffer.
		synchronized (this) {
			if (activeBuffer == bufferA) {
				activeBuffer = bufferB;
				inactiveBuffer = bufferA;
			} else {
				activeBuffer = bufferA;
				inactiveBuffer = bufferB;
			}
		}
	}

	public LogFileManager getConfig() {
		return config;
	}

	public void setConfig(LogFileManager config) {
		this.config = config;
	}
}
