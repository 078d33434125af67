/*
 * Stand-in for the ringtone server that DownloadService asks, which can't be had here. It serves
 * the .mp3 files of the folder named when it starts: GET /Internalapp.svc/ImageCollection lists
 * them, computed from the folder on each request, and each entry's FilePath is a URL on this same
 * server that returns the file's bytes. It listens on port 80, as the app's URL names no port; a
 * hosts file (stubs/hosts) points api.ringtones.example at this machine.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RingtoneServer {
	private final HttpServer server;

	public RingtoneServer(final File folder) throws IOException {
		server = HttpServer.create(new InetSocketAddress(80), 0);
		server.createContext("/Internalapp.svc/ImageCollection", exchange -> {
			try {
				JSONArray list = new JSONArray();
				String[] names = folder.list((dir, name) -> name.endsWith(".mp3"));
				Arrays.sort(names);
				for (String name : names) {
					list.put(new JSONObject()
							.put("FileName", name.substring(0, name.length() - 4))
							.put("FilePath", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/" + name));
				}
				reply(exchange, 200, new JSONObject().put("ImageCollectionResult", list).toString()
						.getBytes(StandardCharsets.UTF_8));
			} catch (JSONException e) {
				throw new IOException(e);
			}
		});
		server.createContext("/files/", exchange -> {
			File file = new File(folder, exchange.getRequestURI().getPath().substring("/files/".length()));
			if (file.isFile()) {
				reply(exchange, 200, Files.readAllBytes(file.toPath()));
			} else {
				reply(exchange, 404, new byte[0]);
			}
		});
		server.start();
	}

	private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public void stop() {
		server.stop(0);
	}
}
