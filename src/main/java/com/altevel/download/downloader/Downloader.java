package com.altevel.download.downloader;

import android.content.Context;

import com.altevel.download.utils.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Downloads one URL into saveDir/<last URL segment> in threadNum parts, each part fetched with an
 * HTTP Range request on its own thread. The bytes each part has written are kept in a side file
 * (<name>.parts) beside the download, so a later Downloader for the same URL goes on from there
 * after stop(). The side file is removed once the whole file is in.
 */
public class Downloader {

	/** Runs the part threads. Callers drop it (set it to null) when they tear a download down. */
	public static ExecutorService mTheadPool;

	/** How often download() reports the bytes so far. */
	private static final int REPORT_TICK = 300;
	private static final int TIMEOUT = 20000;

	private String downloadUrl;
	private File saveDir;
	private int threadNum;
	private int fileSize = -1;
	private volatile boolean stopped = false;

	public Downloader(Context context, String downloadUrl, File saveDir, int threadNum) {
		this.downloadUrl = downloadUrl;
		this.saveDir = saveDir;
		this.threadNum = threadNum;
	}

	/**
	 * The size of the file in bytes, from the Content-Length of the server's reply.
	 */
	public int getFileSize() throws IOException {
		if (fileSize < 0) {
			HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			try {
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new IOException("HTTP " + conn.getResponseCode() + " for " + downloadUrl);
				}
				fileSize = conn.getContentLength();
			} finally {
				conn.disconnect();
			}
			if (fileSize <= 0) {
				throw new IOException("No size for " + downloadUrl);
			}
		}
		return fileSize;
	}

	/**
	 * Fetches the parts not yet written and blocks until every part has ended, or until stop().
	 * The listener hears, on this thread, the bytes of the file written so far (those of an
	 * earlier run included), last of all the whole size when the file is complete. A part that
	 * fails ends without its bytes, so the last report stays below the size.
	 */
	public void download(DownloadListener listener) throws Exception {
		final int size = getFileSize();
		saveDir.mkdirs();
		final File file = new File(saveDir, StringUtils.getFileName(downloadUrl));
		File partsFile = new File(saveDir, file.getName() + ".parts");

		final int block = (size + threadNum - 1) / threadNum;
		final int[] done = readParts(partsFile, file, size);

		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		raf.setLength(size);
		raf.close();

		ExecutorService pool = mTheadPool;
		if (pool == null || pool.isShutdown()) {
			pool = Executors.newCachedThreadPool(new ThreadFactory() {

				@Override
				public Thread newThread(Runnable r) {
					Thread thread = new Thread(r, "Downloader");
					thread.setDaemon(true);
					return thread;
				}
			});
			mTheadPool = pool;
		}

		final boolean[] running = new boolean[threadNum];
		for (int i = 0; i < threadNum; i++) {
			final int part = i;
			final int start = part * block;
			final int end = Math.min(size, start + block) - 1;
			if (start + done[part] > end) {
				continue;
			}
			running[part] = true;
			pool.execute(new Runnable() {

				@Override
				public void run() {
					try {
						downloadPart(file, start, end, done, part);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						synchronized (running) {
							running[part] = false;
							running.notifyAll();
						}
					}
				}
			});
		}

		int reported = -1;
		while (true) {
			boolean anyRunning = false;
			synchronized (running) {
				for (boolean r : running) {
					anyRunning |= r;
				}
				if (anyRunning) {
					try {
						running.wait(REPORT_TICK);
					} catch (InterruptedException e) {
						// The task was cancelled: the parts stop, what they wrote is kept.
						stop();
					}
				}
			}
			int sum = 0;
			synchronized (done) {
				for (int d : done) {
					sum += d;
				}
				writeParts(partsFile, done);
			}
			if (sum != reported) {
				reported = sum;
				listener.onDownloadSize(sum);
			}
			if (!anyRunning) {
				break;
			}
		}
		if (reported == size) {
			partsFile.delete();
		}
	}

	/**
	 * Stops the running parts. download() returns once they have ended.
	 */
	public void stop() {
		stopped = true;
	}

	private void downloadPart(File file, int start, int end, int[] done, int part) throws IOException {
		int from = start + done[part];
		HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestProperty("Range", "bytes=" + from + "-" + end);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				throw new IOException("No partial content for " + downloadUrl + ": HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			raf.seek(from);
			byte[] buffer = new byte[8192];
			int len;
			while (!stopped && from <= end && (len = in.read(buffer, 0, Math.min(buffer.length, end - from + 1))) != -1) {
				raf.write(buffer, 0, len);
				from += len;
				synchronized (done) {
					done[part] += len;
				}
			}
			in.close();
		} finally {
			raf.close();
			conn.disconnect();
		}
	}

	/**
	 * The bytes each part wrote in an earlier run; none when the side file is missing, does not
	 * match this split, or the download file is gone.
	 */
	private int[] readParts(File partsFile, File file, int size) {
		int[] done = new int[threadNum];
		if (!partsFile.exists() || !file.exists() || file.length() != size) {
			return done;
		}
		try {
			BufferedReader reader = new BufferedReader(new FileReader(partsFile));
			String[] values = reader.readLine().split(",");
			reader.close();
			if (values.length == threadNum) {
				for (int i = 0; i < threadNum; i++) {
					done[i] = Integer.parseInt(values[i].trim());
				}
				return done;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new int[threadNum];
	}

	private static void writeParts(File partsFile, int[] done) {
		try {
			StringBuilder line = new StringBuilder();
			for (int i = 0; i < done.length; i++) {
				line.append(i == 0 ? "" : ",").append(done[i]);
			}
			File temp = new File(partsFile.getPath() + ".tmp");
			FileWriter writer = new FileWriter(temp);
			writer.write(line.append("\n").toString());
			writer.close();
			temp.renameTo(partsFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
