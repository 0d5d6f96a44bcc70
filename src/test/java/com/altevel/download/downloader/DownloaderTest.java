/*
 * Runs Downloader against a local HttpServer serving 256 KiB of random bytes from a fixed seed.
 * Each Range request gets the first half of its part at once, then the handler waits on gate
 * before sending the rest. The first Downloader's listener stops it once the reported size reaches
 * half the file and opens the gate. A second Downloader on the same folder must then ask for four
 * ranges that each start in the second half of their 64 KiB part, and it must leave a file equal
 * to the served bytes.
 */
package com.altevel.download.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * A download in four Range parts, stopped half way and taken up again by a new Downloader (as the
 * downloads row does on resume), ends with the server's bytes. The server sends half of each part
 * and holds the rest until the gate opens.
 */
public class DownloaderTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * 262144 bytes, split by four parts into 65536 each.
	 */
	private final byte[] data = new byte[256 * 1024];
	/**
	 * Handler threads from the cached pool add to this list at the same time, hence the
	 * synchronized wrapper.
	 */
	private final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * The gate is opened once and stays at zero, so the second run's handlers pass their await
	 * without waiting.
	 */
	private volatile CountDownLatch gate = new CountDownLatch(1);
	private HttpServer server;

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void stoppedDownloadResumesFromWrittenBytesToTheWholeFile() throws Exception {
		new Random(7).nextBytes(data);
		String url = serve() + "videos/clip.mp4";
		File dir = new File(folder.getRoot(), "user_id/12");

		// The reported file size is expected to equal data.length.
		final Downloader first = new Downloader(null, url, dir, 4);
		assertEquals(data.length, first.getFileSize());
		final List<Integer> firstSizes = new ArrayList<Integer>();
		first.download(new DownloadListener() {
			public void onDownloadSize(int size) {
				firstSizes.add(size);
				// The server holds back each part's second half until the gate opens. So the size
				// can reach 131072 only once all four first halves have arrived, and then the stop
				// comes before the gate releases the rest.
				if (size >= data.length / 2) {
					first.stop();
					gate.countDown();
				}
			}
		});
		int paused = firstSizes.get(firstSizes.size() - 1);
		// Bytes sent after the gate opens may still be counted before the stop takes hold, so the
		// paused size can be anywhere from half up to just under the whole.
		assertTrue("stopped part way: " + paused, paused >= data.length / 2 && paused < data.length);
		// The four parts cover 0-65535, 65536-131071, 131072-196607 and 196608-262143, and the
		// list holds one entry per part.
		assertEquals(4, ranges.size());
		assertTrue(ranges.containsAll(List.of("bytes=0-65535", "bytes=65536-131071", "bytes=131072-196607",
				"bytes=196608-262143")));

		ranges.clear();
		final List<Integer> sizes = new ArrayList<Integer>();
		new Downloader(null, url, dir, 4).download(new DownloadListener() {
			public void onDownloadSize(int size) {
				sizes.add(size);
			}
		});
		// The resumed download's first report already includes the bytes the first run wrote.
		assertTrue("counts the bytes of the first run", sizes.get(0) >= paused);
		assertEquals(data.length, (int) sizes.get(sizes.size() - 1));
		assertEquals(4, ranges.size());
		for (String range : ranges) {
			// substring(6) skips "bytes=". For example, "bytes=32768-65535" gives from = 32768,
			// and 32768 % 65536 = 32768 lies in the part's second half.
			int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
			assertTrue("resumes inside its part: " + range, from % 65536 >= 32768);
		}
		assertArrayEquals(data, Files.readAllBytes(new File(dir, "clip.mp4").toPath()));
	}

	/** The file at <url>videos/clip.mp4; a part's second half waits for the gate. */
	private String serve() throws Exception {
		// Port 0 lets the system pick a free port on the loopback address.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// A cached pool gives each blocked part its own thread, so all four first halves go out
		// while the others wait.
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) {
				try {
					String range = exchange.getRequestHeaders().getFirst("Range");
					OutputStream out = exchange.getResponseBody();
					if (range == null) {
						exchange.sendResponseHeaders(200, data.length);
						out.write(data);
					} else {
						ranges.add(range);
						String[] ends = range.substring(6).split("-");
						int from = Integer.parseInt(ends[0]);
						int to = Integer.parseInt(ends[1]);
						// The Content-Range header carries the requested ends and the total length
						// of 262144.
						exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
						exchange.sendResponseHeaders(206, to - from + 1);
						int half = (to - from + 1) / 2;
						out.write(data, from, half);
						out.flush();
						// The 10-second timeout keeps a handler from waiting forever if the gate
						// is never opened.
						gate.await(10, TimeUnit.SECONDS);
						out.write(data, from + half, to - from + 1 - half);
					}
					out.close();
				} catch (Exception e) {
					// the client went away
				} finally {
					exchange.close();
				}
			}
		});
		server.start();
		// The context "/" answers every path with the same data, so any file name under this base
		// serves the whole array.
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/learning/video-audio/";
	}
}
