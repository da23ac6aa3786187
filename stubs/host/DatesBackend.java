/*
 * Backend stand-in: answers the program's get_Dates.php requests, which no server here can take.
 * It is reached as an HTTP proxy (start MicroEmulator with -Dhttp.proxyHost=127.0.0.1 and
 * -Dhttp.proxyPort=PORT), so the full request URL comes in the request line. It does the real work:
 *   ramadan_date=1  "day-month-year" of 1 Ramadan of the Hijri year whose Ramadan has not ended,
 *   eid_date=1      "HH:MM|day-month-year": 20 minutes after that day's sunrise at the city, and
 *                   1 Shawwal of that year,
 * both by the Umm al-Qura calendar, for the country and city of the program's own tables (read
 * from its resources on the class path). An unknown country or city gets an empty body.
 * Run: java -cp target/test-classes:target/classes host.DatesBackend PORT. Not part of the MIDlet jar.
 */
package host;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoField;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class DatesBackend implements HttpHandler {

	private final HttpServer server;

	public DatesBackend(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		DatesBackend backend = new DatesBackend(Integer.parseInt(args[0]));
		System.out.println("Dates backend stand-in on 127.0.0.1:" + backend.port());
	}

	public void handle(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : (query == null ? "" : query).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String body = answer(params, LocalDate.now());
		byte[] bytes = body.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** The reply for the request's parameters on the given day; "" when it can't be answered. */
	static String answer(Map<String, String> params, LocalDate today) throws IOException {
		double[] city = city(params.get("country"), params.get("city"));
		if (city == null) {
			return "";
		}
		HijrahDate now = HijrahDate.from(today);
		int year = now.get(ChronoField.YEAR);
		if (!today.isBefore(LocalDate.from(HijrahDate.of(year, 10, 1)))) {
			year++;
		}
		LocalDate ramadan = LocalDate.from(HijrahDate.of(year, 9, 1));
		LocalDate eid = LocalDate.from(HijrahDate.of(year, 10, 1));
		if ("1".equals(params.get("ramadan_date"))) {
			return dayMonthYear(ramadan);
		}
		if ("1".equals(params.get("eid_date"))) {
			int minutes = (int) Math.round(sunrise(eid, city[0], city[1], city[2]) * 60) + 20;
			return String.format("%02d:%02d|%s", minutes / 60, minutes % 60, dayMonthYear(eid));
		}
		return "";
	}

	private static String dayMonthYear(LocalDate date) {
		return date.getDayOfMonth() + "-" + date.getMonthValue() + "-" + date.getYear();
	}

	/** As the program sends names: spaces and hyphens made '_', dots dropped. */
	private static String sent(String name) {
		return name.replace(' ', '_').replace('-', '_').replace(".", "");
	}

	/** {longitude, latitude, UTC offset} of the city in the country's table, or null. */
	private static double[] city(String country, String city) throws IOException {
		if (country == null || city == null || country.indexOf('/') >= 0) {
			return null;
		}
		InputStream in = DatesBackend.class.getResourceAsStream("/" + country.replace('_', ' '));
		if (in == null) {
			return null;
		}
		DataInputStream table = new DataInputStream(in);
		try {
			for (String line = table.readUTF(); !line.equals("EOF"); line = table.readUTF()) {
				String[] f = line.split(":");
				if (sent(f[0]).equals(city)) {
					return new double[] {Double.parseDouble(f[1]), Double.parseDouble(f[2]), Double.parseDouble(f[3])};
				}
			}
		} finally {
			table.close();
		}
		return null;
	}

	/** Local clock hours of sunrise (the sun's upper limb on the horizon, with refraction). */
	static double sunrise(LocalDate date, double longitude, double latitude, double offset) {
		double d = date.toEpochDay() - 10957 + 0.5 - longitude / 360; // days from J2000.0, local noon
		double g = Math.toRadians(357.529 + 0.98560028 * d);
		double q = 280.459 + 0.98564736 * d;
		double l = Math.toRadians(q + 1.915 * Math.sin(g) + 0.020 * Math.sin(2 * g));
		double e = Math.toRadians(23.439 - 0.00000036 * d);
		double ascension = Math.toDegrees(Math.atan2(Math.cos(e) * Math.sin(l), Math.cos(l))) / 15;
		double declination = Math.asin(Math.sin(e) * Math.sin(l));
		double equation = q / 15 - ascension;
		equation -= 24 * Math.round(equation / 24);
		double noon = 12 + offset - longitude / 15 - equation;
		double lat = Math.toRadians(latitude);
		double cosHour = (Math.sin(Math.toRadians(-0.833)) - Math.sin(lat) * Math.sin(declination))
				/ (Math.cos(lat) * Math.cos(declination));
		return noon - Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosHour)))) / 15;
	}
}
