/*
 * Stand-in: the account sign-in service (secure.turfstream.example /devices/login), the live-stream
 * entitlement service (/devices/request_stream, /devices/stream_status), the advert service
 * (/x/get_android_marketing), the country-of-a-location service (api.geonames.org countryCodeJSON)
 * and the postcode look-up service (services.postcodeanywhere.co.uk json2.ws). Plain stand-ins
 * that let the app run: users come from stubs/data/account-users.json, adverts from ads.json
 * (start and end given in days from today), country areas from country-areas.json (the first area
 * holding the point wins) and addresses from postcodes.json. The live stream is a purchase, so
 * every user is unpaid: request_stream answers "platform not available" and stream_status a status
 * other than 1, unless a test has called setPaid.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.LocalDate;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class AccountServer {

	/** access token -> user name */
	private static final Map<String, String> TOKENS = new ConcurrentHashMap<String, String>();
	/** user name -> the device that last started the live stream */
	private static final Map<String, String> STREAMING = new ConcurrentHashMap<String, String>();
	private static final Set<String> PAID = ConcurrentHashMap.newKeySet();

	private AccountServer() {
	}

	public static void register() {
		Stubs.register(AccountServer::handle, "secure.turfstream.example", "secure.tv.example", "api.geonames.org", "services.postcodeanywhere.co.uk");
	}

	/** For tests only: marks the user's live-stream subscription paid or unpaid. */
	public static void setPaid(String user, boolean paid) {
		if (paid) {
			PAID.add(user.toLowerCase(Locale.ROOT));
		} else {
			PAID.remove(user.toLowerCase(Locale.ROOT));
		}
	}

	/** How premium content is locked for this access token: "LoggedOut", "Upgrade", or null when it is not. */
	static String restriction(String token) {
		String user = token == null ? null : TOKENS.get(token);
		return user == null ? "LoggedOut" : PAID.contains(user) ? null : "Upgrade";
	}

	static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> p = Stubs.params(ex);
		JsonObject answer = new JsonObject();
		String body = null;
		if (path.equals("/devices/login")) {
			login(p, answer);
		} else if (path.equals("/devices/request_stream") || path.equals("/devices/stream_status")) {
			stream(path.endsWith("request_stream"), p, answer);
		} else if (path.equals("/x/get_android_marketing")) {
			ads(p.getOrDefault("category", ""), answer);
		} else if (path.equals("/countryCodeJSON")) {
			country(Double.parseDouble(p.get("lat")), Double.parseDouble(p.get("lng")), answer);
		} else if (path.endsWith("/json2.ws")) {
			body = addresses(p.getOrDefault("Postcode", "")).toString();
		} else {
			Stubs.reply(ex, 404, "text/plain", "not found: " + path);
			return;
		}
		Stubs.reply(ex, 200, "application/json", body != null ? body : answer.toString());
	}

	private static void login(Map<String, String> p, JsonObject answer) throws IOException {
		String user = p.getOrDefault("username", "").trim().toLowerCase(Locale.ROOT);
		for (JsonElement e : JsonParser.parseString(Stubs.readData("account-users.json")).getAsJsonArray()) {
			JsonObject u = e.getAsJsonObject();
			if (u.get("username").getAsString().toLowerCase(Locale.ROOT).equals(user) && u.get("password").getAsString().equals(p.get("password"))) {
				String token = UUID.randomUUID().toString().replace("-", "");
				TOKENS.put(token, user);
				answer.addProperty("result", true);
				answer.addProperty("accessToken", token);
				answer.addProperty("guestDevice", u.has("guest") && u.get("guest").getAsBoolean());
				return;
			}
		}
		answer.addProperty("result", false);
		JsonArray errors = new JsonArray();
		errors.add(user.isEmpty() ? "Please enter your username and password" : "Invalid username or password");
		answer.add("errors", errors);
	}

	/**
	 * request_stream gives the stream to the asking device of a paid user; stream_status tells a
	 * playing device whether it still holds it (status 1), or another device took it over (2), or
	 * the user has no subscription (0).
	 */
	private static void stream(boolean request, Map<String, String> p, JsonObject answer) {
		String token = p.get("accessToken"), device = p.getOrDefault("device_id", "");
		String user = token == null ? null : TOKENS.get(token);
		String error = user == null ? "access token invalid" : device.isEmpty() ? "Invalid Device ID"
				: request && !"ANDROID".equals(p.get("platform")) ? "Device ID does not match supplied Platform" : null;
		if (error != null) {
			answer.addProperty("result", false);
			if (request) {
				answer.addProperty("error", error);
			} else {
				JsonArray errors = new JsonArray();
				errors.add(error);
				answer.add("errors", errors);
			}
		} else if (!PAID.contains(user)) {
			answer.addProperty("result", false);
			if (request) {
				answer.addProperty("error", "platform not available");
			} else {
				answer.addProperty("status", 0);
			}
		} else if (request) {
			STREAMING.put(user, device);
			answer.addProperty("result", true);
		} else {
			answer.addProperty("result", true);
			answer.addProperty("status", device.equals(STREAMING.get(user)) ? 1 : 2);
		}
	}

	/** The adverts of the category that run today, with their start and end as dates. */
	private static void ads(String category, JsonObject answer) throws IOException {
		JsonObject all = ContentServer.read("ads.json");
		JsonArray items = new JsonArray();
		for (JsonObject ad : ContentServer.list(all, category)) {
			LocalDate today = LocalDate.now();
			JsonObject item = ad.deepCopy();
			item.remove("from");
			item.remove("to");
			item.addProperty("start_date", today.plusDays(ad.get("from").getAsInt()) + " 00:00");
			item.addProperty("end_date", today.plusDays(ad.get("to").getAsInt()) + " 23:59");
			items.add(item);
		}
		if (all.has(category)) {
			answer.add(category, items);
		}
	}

	private static void country(double lat, double lng, JsonObject answer) throws IOException {
		for (JsonElement e : JsonParser.parseString(Stubs.readData("country-areas.json")).getAsJsonArray()) {
			JsonObject area = e.getAsJsonObject();
			JsonArray box = area.getAsJsonArray("box");
			if (lat >= box.get(0).getAsDouble() && lng >= box.get(1).getAsDouble() && lat <= box.get(2).getAsDouble() && lng <= box.get(3).getAsDouble()) {
				answer.add("languages", area.get("languages"));
				answer.addProperty("distance", "0");
				answer.add("countryCode", area.get("code"));
				answer.add("countryName", area.get("name"));
				return;
			}
		}
		JsonObject status = new JsonObject();
		status.addProperty("message", "no country code found");
		status.addProperty("value", 15);
		answer.add("status", status);
	}

	/** The addresses of the postcode (spaces and case ignored), or an error record. */
	private static JsonArray addresses(String postcode) throws IOException {
		String wanted = postcode.replace(" ", "").toUpperCase(Locale.ROOT);
		JsonArray found = new JsonArray();
		for (JsonElement e : JsonParser.parseString(Stubs.readData("postcodes.json")).getAsJsonArray()) {
			JsonObject street = e.getAsJsonObject();
			String code = street.get("postcode").getAsString();
			if (!code.replace(" ", "").equals(wanted)) {
				continue;
			}
			for (JsonElement number : street.getAsJsonArray("numbers")) {
				JsonObject a = new JsonObject();
				String line1 = number.getAsString() + " " + street.get("street").getAsString();
				a.addProperty("BuildingNumber", number.getAsString());
				a.addProperty("PrimaryStreet", street.get("street").getAsString());
				a.addProperty("Line1", line1);
				a.addProperty("PostTown", street.get("town").getAsString());
				a.addProperty("County", street.get("county").getAsString());
				a.addProperty("Postcode", code);
				found.add(a);
			}
		}
		if (found.size() == 0) {
			JsonObject error = new JsonObject();
			error.addProperty("Error", "1001");
			error.addProperty("Description", "Postcode not found");
			error.addProperty("Cause", "The postcode " + postcode + " is not in the address file.");
			error.addProperty("Resolution", "Check the postcode and try again");
			found.add(error);
		}
		return found;
	}
}
