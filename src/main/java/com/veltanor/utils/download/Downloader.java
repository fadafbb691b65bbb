package com.veltanor.utils.download;

import android.content.Context;

import com.veltanor.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * HTTP file download on its own thread that resumes a partial file: the bytes from
 * Request.start on are asked for with a Range header and written after the first start bytes of
 * Request.filePath. The length and the outcome go to Request.listener as DownloadEvents codes.
 */
public class Downloader {

	private static final String TAG = Downloader.class.getSimpleName();
	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 20000;

	/** What to download and where; set running to false to stop the download. */
	public static class Request {
		public Context context;
		public String url;
		public DownloadEvents.Listener listener;
		/** Bytes already in the file: the download resumes from here. */
		public long start;
		/** Length of the whole file (-1 or 0 when unknown). */
		public long end;
		public String filePath;
		/**
		 * volatile so the worker sees a change made on another thread. It is checked only between
		 * reads, so a stop can wait up to READ_TIMEOUT for the current read.
		 */
		public volatile boolean running = true;
	}

	/** The download thread of one Request. */
	public static class Worker extends Thread {
		private final Request request;

		Worker(Request request) {
			this.request = request;
		}

		private void report(int event, Object data) {
			if (request.listener != null) {
				request.listener.onDownloadEvent(this, event, data);
			}
		}

		@Override
		public void run() {
			HttpURLConnection conn = null;
			InputStream in = null;
			RandomAccessFile out = null;
			try {
				File file = new File(request.filePath);
				long start = request.start;
				// A local part as long as the whole file can't be resumed: start over.
				if (start < 0 || (request.end > 0 && start >= request.end)) {
					start = 0;
				}
				conn = open(request.url, null);
				if (start > 0) {
					// Open-ended range for everything from start to the end. For example, start
					// 1000 sends "bytes=1000-".
					conn.setRequestProperty("Range", "bytes=" + start + "-");
				}
				// The connection is made here, so the Range header must already be set.
				int code = conn.getResponseCode();
				if (code == HttpURLConnection.HTTP_OK) {
					// The whole file is coming (the server ignored the Range)
					start = 0;
				} else if (code != HttpURLConnection.HTTP_PARTIAL) {
					Logger.error(TAG, "HTTP " + code + " for " + request.url);
					report(DownloadEvents.ERROR, Integer.valueOf(code));
					return;
				}
				// With a 206, Content-Length counts only the remaining bytes. A 5000-byte file
				// resumed at 1000 reports 4000.
				report(DownloadEvents.HTTP_LENGTH, Long.valueOf(contentLength(conn)));
				if (!request.running) {
					// A stop here reports no event and leaves the file as it was.
					return;
				}

				File dir = file.getParentFile();
				if (dir != null && !dir.exists()) {
					// If mkdirs fails, opening the file below throws, and ERROR is reported.
					dir.mkdirs();
				}
				out = new RandomAccessFile(file, "rw");
				// Truncating at start drops stale bytes past it. After a 200 this drops the whole
				// old part, since start is then 0.
				out.setLength(start);
				out.seek(start);
				in = conn.getInputStream();
				byte[] buffer = new byte[8192];
				long length = start;
				int len;
				while ((len = in.read(buffer)) != -1) {
					if (!request.running) {
						// A stop during the transfer reports no event. The bytes written so far
						// stay in the file.
						return;
					}
					out.write(buffer, 0, len);
					length += len;
				}
				out.close();
				out = null;
				// With end unknown (end <= 0), any length counts as finished.
				if (request.end > 0 && length < request.end) {
					// The connection ended early; the part stays for a later resume.
					report(DownloadEvents.ERROR, new IOException("incomplete: " + length + "/" + request.end));
					return;
				}
				report(DownloadEvents.FINISHED, request.filePath);
			} catch (IOException e) {
				Logger.error(TAG, "download " + request.url + ": " + e);
				report(DownloadEvents.ERROR, e);
			} finally {
				close(in);
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}

	/** Starts the download of request on a new Worker thread. */
	public static void start(Request request) {
		// Returns at once; the length and the outcome arrive only through request.listener.
		new Worker(request).start();
	}

	/**
	 * Length of the file at url from its Content-Length header, or -1 when unknown or
	 * unreachable.
	 *
	 * @param headers extra request headers, each {name, value}; may be null
	 */
	public static long getContentLength(Context context, String url, List<String[]> headers) {
		HttpURLConnection conn = null;
		try {
			conn = open(url, headers);
			// Any status but 200 gives -1.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return -1L;
			}
			return contentLength(conn);
		} catch (IOException e) {
			Logger.error(TAG, "length of " + url + ": " + e);
			return -1L;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static HttpURLConnection open(String url, List<String[]> headers) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		// identity asks for an uncompressed body, so Content-Length and the Range offsets count
		// the file's own bytes.
		conn.setRequestProperty("Accept-Encoding", "identity");
		if (headers != null) {
			for (String[] header : headers) {
				// Each header is {name, value}. A later entry with the same name replaces the
				// earlier one.
				conn.setRequestProperty(header[0], header[1]);
			}
		}
		return conn;
	}

	private static long contentLength(HttpURLConnection conn) {
		String value = conn.getHeaderField("Content-Length");
		if (value == null) {
			return -1L;
		}
		try {
			// trim() allows spaces around the number; anything that does not parse gives -1.
			return Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			return -1L;
		}
	}

	private static void close(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}
}
