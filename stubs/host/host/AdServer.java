// Stand-in for the ad server: a small HTTP server on a loopback port that answers the header and
// house-ad requests with the binary replies that AdHeaderDecode and HouseAdDecode read, encoded
// from what the run sets. The app's URLs stay as written; the JVM's http.proxyHost and
// http.proxyPort send them here.
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdServer {
	private final HttpServer server;
	/** The replies to the header and house-ad requests; null answers HTTP 404. */
	public volatile byte[] header, houseAd;
	/** The bodies of the requests received, in order. */
	public final List<String> requests = new CopyOnWriteArrayList<String>();

	public AdServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		requests.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		byte[] reply = exchange.getRequestURI().getPath().contains("HeadFile") ? header : houseAd;
		if (reply == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		}
		exchange.close();
	}

	/** A header: flush time in seconds, then each SDK as {code, rate, simultaneous 0/1, failover}. */
	public static byte[] header(int flushTime, int[]... sdks) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = start(bytes, true);
		out.writeShort(flushTime);
		out.writeByte(sdks.length);
		for (int[] sdk : sdks)
			for (int field : sdk)
				out.writeByte(field);
		return bytes.toByteArray();
	}

	/** An unsuccessful reply, to either request. */
	public static byte[] refused() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		start(bytes, false);
		return bytes.toByteArray();
	}

	/** A house ad of type 1: an icon (image bytes) and a text. */
	public static byte[] iconTextAd(int id, byte[] icon, String text, String href)
			throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = start(bytes, true);
		out.writeByte(1);
		out.writeInt(id);
		out.writeInt(icon.length);
		out.write(icon);
		byte[] textBytes = text.getBytes(StandardCharsets.UTF_8);
		out.writeShort(textBytes.length);
		out.write(textBytes);
		out.writeShort(href.length());
		out.writeBytes(href);
		return bytes.toByteArray();
	}

	/** A house ad of type 2: one banner image (image bytes). */
	public static byte[] bannerAd(int id, byte[] banner, String href) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = start(bytes, true);
		out.writeByte(2);
		out.writeInt(id);
		out.writeInt(banner.length);
		out.write(banner);
		out.writeShort(href.length());
		out.writeBytes(href);
		return bytes.toByteArray();
	}

	/** Version 1, the success flag and the 16-byte app name field. */
	private static DataOutputStream start(ByteArrayOutputStream bytes, boolean success)
			throws IOException {
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(1);
		out.writeByte(success ? 1 : 0);
		if (success)
			out.write(Arrays.copyOf("actioncamera".getBytes(StandardCharsets.US_ASCII), 16));
		return out;
	}
}
