/*
 * Buffers trace lines on a background looper thread and appends them to db_trace.txt in logDir.
 * Callers post messages through enqueueLog and clearLog, and LogHandler handles them in order on
 * this thread's looper. Each append adds to pendingLogs and moves one pending flush to 5 seconds
 * later, so the file is written only after 5 seconds with no new entry. start must run before
 * either method, because the handler is created there.
 */
package com.taobao.steelorm.dao;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class TraceLogThread extends HandlerThread {
	static final String TRACE_FILE_NAME = "db_trace.txt";
	static final int MSG_FLUSH = 1;
	static final int MSG_APPEND = 2;
	static final int MSG_CLEAR = 4; 
	private LogHandler handler;
	private String logDir;
	private ArrayList<String> pendingLogs = new ArrayList<String>();
	private boolean append;
	public TraceLogThread(String name, String logDir, boolean append) {
		super(name, android.os.Process.THREAD_PRIORITY_BACKGROUND);
		this.logDir = logDir;
		this.append = append;
	}
	@Override
	public synchronized void start() {
		super.start();
		// getLooper waits until the started thread has prepared its looper, so the handler always
		// runs its messages on this thread.
		handler = new LogHandler(getLooper());
		// The delete is queued before any append posted after start returns, so a fresh log never
		// picks up old lines.
		if (!append) {
			clearLog();
		}
	}

	void enqueueLog(String log) {
		Message msg = Message.obtain();
		msg.what = MSG_APPEND;
		msg.obj = log;
		handler.sendMessage(msg);
	}

	void clearLog() {
		handler.sendEmptyMessage(MSG_CLEAR);
	}

	private boolean writeLines(String fileName, ArrayList<String> list) {
		File file = new File(logDir, fileName);
		// An empty buffer returns without creating or opening the file.
		if (list.size() == 0) {
			return true;
		}
		OutputStream out = null;
		try {
			if (!file.exists()) {
				File parent = file.getParentFile();
				if (parent != null) {
					parent.mkdirs();
				}
				file.createNewFile();
			}

			out = new FileOutputStream(file, true);
			Iterator<String> iter = list.iterator();
			while (iter.hasNext()) {
				String text = iter.next();
				out.write((text + '\n').getBytes("UTF-8"));
			}
			// The buffer is cleared only after every line is written, so on failure the entries
			// stay and are written again on the next flush.
			list.clear();
		} catch (Exception e) {
			return false;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
			}
		}

		return true;
	}

	private void deleteFile(String fileName) {
		File file = new File(logDir, fileName);
		if (file.exists()) {
			file.delete();
		}
	}

	class LogHandler extends Handler {
		LogHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_APPEND:
				if (msg.obj != null && (msg.obj instanceof String)) {
					pendingLogs.add((String) msg.obj);
					// Example: entries posted 0s and 3s apart cancel the first flush, and both are
					// written together at 8s.
					removeMessages(MSG_FLUSH);
					sendEmptyMessageDelayed(MSG_FLUSH, 5000);
				}
				break;
			case MSG_FLUSH:
				writeLines(TRACE_FILE_NAME, pendingLogs);
				break;
			case MSG_CLEAR:
				deleteFile(TRACE_FILE_NAME);
				break;
			default:
				break;
			}
		}
	}
}
