/*
 * Stand-in for the outside forecast service that the app asks through RequestCreater. It answers
 * the two requests the app sends, on 127.0.0.1 port 80 (stubs/hosts points the service's host
 * names here):
 *   /widget/noheader?request=<Query>...<city name="" id="LAT;LON" />...</Query>
 *     the weather now and for six days of each requested place, computed from its coordinates
 *     and the date;
 *   /w_search.php?request=<Query>...<QueryParam><key>NAME</key></QueryParam></Query>
 *     the cities of cities.txt whose name starts with NAME, ignoring case.
 * Start it from the project's root: java stubs/server/forecast/ForecastServer.java
 */
package forecast;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForecastServer {

	static final String CITIES = "stubs/server/forecast/cities.txt";
	/** The weather codes that the app has icons for. */
	static final int[] CODES = {113, 116, 119, 122, 143, 176, 179, 182, 185, 200, 227, 230, 248, 260,
			263, 266, 281, 284, 293, 296, 299, 302, 305, 308, 311, 314, 317, 320, 323, 326, 329, 332,
			335, 338, 350, 353, 356, 359, 362, 365, 368, 371, 374, 377, 386, 389, 392, 395};
	static final String[] DAY_IDS = {"today", "tomorrow", "2", "3", "4", "5"};

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
		System.out.println("Forecast service stand-in on 127.0.0.1");
	}

	/** Starts the server, or returns null when something already listens on the port. */
	public static HttpServer start(int port) throws IOException {
		HttpServer server;
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (BindException e) {
			return null;
		}
		server.createContext("/widget/noheader", exchange -> answer(exchange, weather(request(exchange))));
		server.createContext("/w_search.php", exchange -> answer(exchange, search(request(exchange))));
		server.start();
		return server;
	}

	static String request(HttpExchange exchange) {
		String query = exchange.getRequestURI().getRawQuery();
		if (query == null || !query.startsWith("request=")) {
			return "";
		}
		return URLDecoder.decode(query.substring("request=".length()), StandardCharsets.UTF_8);
	}

	static void answer(HttpExchange exchange, String xml) throws IOException {
		byte[] body = xml.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	static String weather(String request) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<report>\n");
		Matcher m = Pattern.compile("<city[^>]*\\sid=\"([^\";]+);([^\"]+)\"").matcher(request);
		int today = LocalDate.now().getDayOfYear();
		while (m.find()) {
			double lat = Double.parseDouble(m.group(1));
			double lon = Double.parseDouble(m.group(2));
			double season = season(lat, today);
			xml.append("<city id=\"").append(m.group(1)).append(';').append(m.group(2))
					.append("\" name=\"\">\n");
			xml.append(item("now", lat, lon, today, 0.5)).append("<sun rice=\"")
					.append(Math.round(6 - 1.5 * season)).append("\" set=\"")
					.append(Math.round(6 + 1.5 * season)).append("\" /></item>\n");
			for (int d = 0; d < DAY_IDS.length; d++) {
				xml.append(item(DAY_IDS[d], lat, lon, today + d, 0)).append("</item>\n");
				xml.append(item(DAY_IDS[d], lat, lon, today + d, 1)).append("</item>\n");
			}
			xml.append("</city>\n");
		}
		return xml.append("</report>\n").toString();
	}

	/** +1 in the northern summer, -1 in its winter, the other way round in the south. */
	static double season(double lat, int day) {
		return Math.cos(2 * Math.PI * (day - 196) / 365.0) * Math.signum(lat) * Math.min(1, Math.abs(lat) / 45);
	}

	/** An open item with the readings of a day (half 0), a night (1) or now (0.5). */
	static String item(String id, double lat, double lon, int day, double half) {
		double season = season(lat, day);
		double seed = lat * 1.37 + lon * 0.71 + day * 0.9;
		long temp = Math.round(27 - 0.45 * Math.abs(lat) + 12 * season + 4 * Math.sin(seed)
				+ 5 * (1 - 2 * half));
		long speed = Math.round(12 + 10 * Math.sin(seed * 1.3 + half));
		long direct = Math.floorMod(Math.round(lon * 7 + lat * 3 + day * 47 + half * 90), 360);
		long humidity = Math.round(60 + 25 * Math.sin(seed * 0.7 + half * 2) + 10 * half);
		long press = Math.round(750 + 15 * Math.sin(seed * 0.5));
		int code = CODES[(int) Math.floorMod(
				(long) Math.floor(Math.abs(Math.sin(seed * 12.9898 + half * 78.233)) * 43758), CODES.length)];
		return String.format(Locale.US, "<item id=\"%s\"><temp value=\"%d\" /><wind speed=\"%d\" direct=\"%d\" />"
				+ "<humanity value=\"%d\" /><weathercode value=\"%d\" /><press value=\"%d\" />",
				id, temp, speed, direct, humidity, code, press);
	}

	static String search(String request) throws IOException {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<result>\n");
		Matcher m = Pattern.compile("<QueryParam><key>(.*?)</key>").matcher(request);
		String key = m.find() ? m.group(1).trim().toLowerCase(Locale.US) : "";
		for (String line : Files.readAllLines(Paths.get(CITIES), StandardCharsets.UTF_8)) {
			String[] city = line.split(";");
			if (!key.isEmpty() && city.length == 4 && city[0].toLowerCase(Locale.US).startsWith(key)) {
				xml.append("<city id=\"").append(city[2]).append(';').append(city[3])
						.append("\" name=\"").append(city[0]).append(", ").append(city[1]).append("\" />\n");
			}
		}
		return xml.append("</result>\n").toString();
	}
}
