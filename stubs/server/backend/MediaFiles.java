/*
 * Stand-in for the app's web backend: the files under /learning/video-audio/ (images, lecture
 * videos for download, subtitles), made from the seed at request time.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import com.sun.net.httpserver.HttpExchange;

/**
 * Serves video-audio/<path>: a video's file (videos.video_file, e.g. "videos/v1001.mp4"), its
 * subtitles ("srt/<video_srt_file>.srt"), or an image named in the images table, in whatever
 * folder the app asks for it ("course_image/course_1.png"). Anything else is 404. A Range request
 * gets 206 with Content-Range.
 */
final class MediaFiles {

	private MediaFiles() {
	}

	static void serve(HttpExchange exchange, String path, Store store) throws IOException {
		String name = path.substring(path.lastIndexOf('/') + 1);
		Map<String, String> video = store.row("videos", "video_file", path);
		Map<String, String> srt = name.endsWith(".srt")
				? store.row("videos", "video_srt_file", name.substring(0, name.length() - 4)) : null;
		Map<String, String> image = store.row("images", "name", name);
		byte[] body;
		String type;
		if (video != null) {
			body = video(video);
			type = "video/mp4";
		} else if (srt != null) {
			body = srt(srt).getBytes("UTF-8");
			type = "application/x-subrip; charset=utf-8";
		} else if (image != null) {
			body = png(Integer.parseInt(image.get("width")), Integer.parseInt(image.get("height")),
					Integer.parseInt(image.get("color"), 16), image.get("shape"));
			type = "image/png";
		} else {
			Backend.log(exchange.getRequestMethod() + " video-audio/" + path + " 404");
			Backend.send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes("UTF-8"));
			return;
		}
		exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
		String range = exchange.getRequestHeaders().getFirst("Range");
		if (range == null || !range.startsWith("bytes=")) {
			Backend.log(exchange.getRequestMethod() + " video-audio/" + path + " 200 " + body.length + " bytes");
			Backend.send(exchange, 200, type, body);
			return;
		}
		// one range: "bytes=a-b", "bytes=a-" or "bytes=-n"
		String spec = range.substring(6).split(",")[0].trim();
		int dash = spec.indexOf('-');
		long first;
		long last;
		try {
			if (dash == 0) {
				first = Math.max(0, body.length - Long.parseLong(spec.substring(1)));
				last = body.length - 1;
			} else {
				first = Long.parseLong(spec.substring(0, dash));
				last = dash == spec.length() - 1 ? body.length - 1
						: Math.min(body.length - 1, Long.parseLong(spec.substring(dash + 1)));
			}
		} catch (RuntimeException e) {
			first = -1;
			last = -1;
		}
		if (first < 0 || first >= body.length || last < first) {
			Backend.log(exchange.getRequestMethod() + " video-audio/" + path + " 416 " + range);
			exchange.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
			Backend.send(exchange, 416, "text/plain; charset=utf-8", new byte[0]);
			return;
		}
		byte[] part = new byte[(int) (last - first + 1)];
		System.arraycopy(body, (int) first, part, 0, part.length);
		Backend.log(exchange.getRequestMethod() + " video-audio/" + path + " 206 " + range);
		exchange.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + last + "/" + body.length);
		Backend.send(exchange, 206, type, part);
	}

	/** The last video made, by "<video_id>:<bytes>": a large file's parts each ask for it. */
	private static String lastVideo;
	private static byte[] lastBody;

	/**
	 * The video's bytes (column bytes long), the same on every request: an MP4 "ftyp" box, then an
	 * "mdat" box of pseudo-random data seeded with the video id.
	 */
	static synchronized byte[] video(Map<String, String> video) {
		String key = video.get("video_id") + ":" + video.get("bytes");
		if (key.equals(lastVideo)) {
			return lastBody;
		}
		byte[] body = new byte[Integer.parseInt(video.get("bytes"))];
		new Random(Long.parseLong(video.get("video_id"))).nextBytes(body);
		byte[] ftyp = { 0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0, 'm', 'p', '4', '2',
				'i', 's', 'o', 'm' };
		System.arraycopy(ftyp, 0, body, 0, ftyp.length);
		int mdat = body.length - ftyp.length;
		byte[] head = { (byte) (mdat >>> 24), (byte) (mdat >>> 16), (byte) (mdat >>> 8), (byte) mdat, 'm', 'd', 'a', 't' };
		System.arraycopy(head, 0, body, ftyp.length, head.length);
		lastVideo = key;
		lastBody = body;
		return body;
	}

	/** Subtitles of a video: its title, about and detail texts, one cue each over its length. */
	static String srt(Map<String, String> video) {
		String[] lines = { video.get("video_title"), video.get("video_about"), video.get("video_detail") };
		long length = Long.parseLong(video.get("seconds")) * 1000;
		StringBuilder srt = new StringBuilder();
		for (int i = 0; i < lines.length; i++) {
			srt.append(i + 1).append('\n').append(time(i * length / lines.length)).append(" --> ")
					.append(time((i + 1) * length / lines.length))
					.append('\n').append(lines[i]).append("\n\n");
		}
		return srt.toString();
	}

	private static String time(long ms) {
		return String.format("%02d:%02d:%02d,%03d", ms / 3600000, ms / 60000 % 60, ms / 1000 % 60, ms % 1000);
	}

	/** A PNG of one solid shape (rect, circle or tri) in colour rgb on transparent. */
	static byte[] png(int w, int h, int rgb, String shape) throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(0);
			for (int x = 0; x < w; x++) {
				boolean inside;
				if ("circle".equals(shape)) {
					double dx = (x - w / 2.0 + .5) / (w / 2.0);
					double dy = (y - h / 2.0 + .5) / (h / 2.0);
					inside = dx * dx + dy * dy <= 1;
				} else if ("tri".equals(shape)) {
					inside = Math.abs(x - w / 2.0) <= (y + 1) / 2.0 * w / h;
				} else {
					inside = true;
				}
				raw.write(rgb >> 16);
				raw.write(rgb >> 8);
				raw.write(rgb);
				raw.write(inside ? 255 : 0);
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw.toByteArray());
		deflater.finish();
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		while (!deflater.finished()) {
			data.write(buffer, 0, deflater.deflate(buffer));
		}
		deflater.end();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		int32(header, w);
		int32(header, h);
		header.write(new byte[] { 8, 6, 0, 0, 0 });
		chunk(png, "IHDR", header.toByteArray());
		chunk(png, "IDAT", data.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
		int32(png, data.length);
		byte[] typeBytes = type.getBytes("US-ASCII");
		png.write(typeBytes);
		png.write(data);
		CRC32 crc = new CRC32();
		crc.update(typeBytes);
		crc.update(data);
		int32(png, (int) crc.getValue());
	}

	private static void int32(OutputStream out, int value) throws IOException {
		out.write(new byte[] { (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value });
	}
}
