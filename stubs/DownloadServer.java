package stubs;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the download servers that the demos TestDemo and Test2 name: serves the files under a
 * folder by URL path on 127.0.0.1, answers "Range: bytes=a-" and "bytes=a-b" with 206, serves requests
 * at the same time and can limit each transfer to a number of bytes per second. The demos reach it
 * through -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 * Run: java stubs/DownloadServer.java DIR PORT [BYTES_PER_SECOND]
 */
public class DownloadServer {

	public static HttpServer start(File dir, int port, int bytesPerSecond) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> serve(exchange, dir, bytesPerSecond));
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		return server;
	}

	private static void serve(HttpExchange exchange, File dir, int bytesPerSecond) throws IOException {
		File file = new File(dir, exchange.getRequestURI().getPath());
		if (!file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		long length = file.length();
		long start = 0;
		long end = length - 1;
		int status = 200;
		String range = exchange.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			String[] bounds = range.substring(6).split("-", -1);
			start = Long.parseLong(bounds[0].trim());
			if (!bounds[1].trim().isEmpty()) {
				end = Math.min(end, Long.parseLong(bounds[1].trim()));
			}
			if (start > end) {
				exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
				exchange.sendResponseHeaders(416, -1);
				exchange.close();
				return;
			}
			status = 206;
			exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
		}
		long left = end - start + 1;
		exchange.sendResponseHeaders(status, left == 0 ? -1 : left);
		try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
			in.seek(start);
			byte[] buff = new byte[bytesPerSecond > 0 ? Math.max(1, bytesPerSecond / 10) : 8192];
			while (left > 0) {
				int read = in.read(buff, 0, (int) Math.min(buff.length, left));
				out.write(buff, 0, read);
				left -= read;
				if (bytesPerSecond > 0) {
					Thread.sleep(1000L * read / bytesPerSecond);
				}
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public static void main(String[] args) throws IOException {
		int bytesPerSecond = args.length > 2 ? Integer.parseInt(args[2]) : 0;
		start(new File(args[0]), Integer.parseInt(args[1]), bytesPerSecond);
		System.out.println("Serving " + args[0] + " on 127.0.0.1:" + args[1]);
	}
}
