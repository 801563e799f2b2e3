// Stand-in for the online conversion service that OnlineConvert talks to: a small HTTP server on
// 127.0.0.1. POST /convert takes the upload and converts it with the machine's ImageMagick (ico,
// webp, wbmp, eps) or potrace (svg); GET /status gives the job's state, with the download URL
// once the file is ready; GET /download/<hash>/<file> serves it.
// Start: java -cp target/classes onlineconvert.ConversionServer <port>
package onlineconvert;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ConversionServer {
	private final HttpServer server;
	private final File dir;
	private final AtomicInteger jobs = new AtomicInteger();

	public ConversionServer(int port) throws IOException {
		dir = Files.createTempDirectory("conversions").toFile();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/convert", this::convert);
		server.createContext("/status", this::status);
		server.createContext("/download/", this::download);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		System.out.println("Conversion service on " + new ConversionServer(Integer.parseInt(args[0])).url());
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void convert(HttpExchange exchange) throws IOException {
		String format = query(exchange).get("targetType").replace("convert-to-", "");
		String hash = String.valueOf(jobs.incrementAndGet());
		File job = new File(dir, hash);
		job.mkdirs();
		File in = new File(job, "source");
		Files.copy(exchange.getRequestBody(), in.toPath());
		File out = new File(job, "result." + format);
		try {
			if (format.equals("svg")) {
				ProcessBuilder.startPipeline(Arrays.asList(
						new ProcessBuilder("convert", in.getPath(), "bmp:-"),
						new ProcessBuilder("potrace", "-s", "-o", out.getPath(), "-"))).get(1).waitFor();
			} else if (format.equals("ico")) {
				// an icon holds at most 256 x 256
				run("convert", in.getPath(), "-resize", "256x256>", out.getPath());
			} else {
				// Debian's policy allows eps only through ImageMagick's eps3 coder
				run("convert", in.getPath(), (format.equals("eps") ? "eps3:" : "") + out.getPath());
			}
		} catch (InterruptedException e) {
			throw new IOException(e);
		}
		send(exchange, "<hash>" + hash + "</hash>" + (out.length() > 0
				? "<downloadUrl>" + downloadUrl(hash, out) + "</downloadUrl>" : ""));
	}

	private void status(HttpExchange exchange) throws IOException {
		String hash = query(exchange).get("hash");
		File[] results = new File(dir, hash).listFiles((d, name) -> name.startsWith("result."));
		send(exchange, results != null && results.length > 0 && results[0].length() > 0
				? "<status><code>completed</code><directDownload>" + downloadUrl(hash, results[0])
						+ "</directDownload></status>"
				: "<status><code>failed</code></status>");
	}

	private void download(HttpExchange exchange) throws IOException {
		File file = new File(dir, exchange.getRequestURI().getPath().substring("/download/".length()));
		if (!file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.sendResponseHeaders(200, file.length());
		OutputStream body = exchange.getResponseBody();
		Files.copy(file.toPath(), body);
		body.close();
	}

	private String downloadUrl(String hash, File result) {
		return url() + "/download/" + hash + "/" + result.getName();
	}

	private static void run(String... command) throws IOException, InterruptedException {
		new ProcessBuilder(command).redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
	}

	private static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> query = new HashMap<String, String>();
		for (String pair : exchange.getRequestURI().getQuery().split("&")) {
			int eq = pair.indexOf('=');
			query.put(pair.substring(0, eq), pair.substring(eq + 1));
		}
		return query;
	}

	private static void send(HttpExchange exchange, String text) throws IOException {
		byte[] bytes = text.getBytes("UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream body = exchange.getResponseBody();
		body.write(bytes);
		body.close();
	}
}
