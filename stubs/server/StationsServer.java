package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the stations' servers, which can't be had here (newradio.example with stations.json
 * and the logos, st.stream-info.example and stream.example with each station's now-playing line
 * key.txt, station.example with app/app-about.html, radio.example with the covers): serves the
 * files of a folder, whatever the host, over http on port 80 and https on port 443. The hosts file
 * and the certificate that the build writes (scripts/prepare-android.sh) point those names here.
 */
public final class StationsServer
{
	private StationsServer()
	{
	}

	public static void start(File folder, File keyStore, char[] password) throws Exception
	{
		final KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(KeyStore.getInstance(keyStore, password), password);
		final SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keys.getKeyManagers(), null, null);

		final HttpsServer https = HttpsServer.create(new InetSocketAddress(443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		for (HttpServer server : new HttpServer[] {HttpServer.create(new InetSocketAddress(80), 0), https})
		{
			server.createContext("/", exchange -> serve(folder, exchange));
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
		}
	}

	private static void serve(File folder, HttpExchange exchange) throws IOException
	{
		final File file = new File(folder, exchange.getRequestURI().getPath());
		if (!file.isFile())
		{
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		final byte[] body = Files.readAllBytes(file.toPath());
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(body);
		}
	}
}
