// Stand-in for the lesson server (http://www.video-lessons.example), which can't be reached here:
// a small HTTP file server that answers GET with the file at the request's path under stubs/www.
// The app reaches it as a proxy: -Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT.
// Run from the project's root: java stubs/lessonserver/LessonServer.java [port]
package lessonserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class LessonServer {

	public static HttpServer start(int pPort) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", pPort), 0);
		server.createContext("/", exchange -> {
			File file = new File("stubs/www", exchange.getRequestURI().getPath());
			if (!file.isFile()) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				byte[] body = Files.readAllBytes(file.toPath());
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream output = exchange.getResponseBody()) {
					output.write(body);
				}
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] pArgs) throws IOException {
		start(pArgs.length > 0 ? Integer.parseInt(pArgs[0]) : 8080);
	}
}
