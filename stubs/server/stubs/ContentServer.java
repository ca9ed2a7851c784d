/*
 * Stand-in: the racing content server (sso.turfstream.example, also named sso.tv.example) and the
 * video uploads feed (gdata.youtube.com). A small working replacement written from the app's own
 * parsers: it keeps its content in stubs/data (racing.json: courses, horses and meetings whose days
 * are relative to today; content.json: news, blog, tips, videos, bet offers, home titles, app
 * versions; ways.json; about-*.html), reads them on every request and answers each path that
 * RukUrlRequest calls by selecting from them with the ids and dates of the URL. Images named in
 * the answers are served as plain solid placeholders from /img/. Paths of the sign-in, stream and
 * advert services on the same host are handed to AccountServer.
 *
 * racing.json runners: h horse, c cloth, d draw, j jockey, p price, pos finishing place (or PU, F,
 * UR) once the race is run, nr 1 for a non-runner. A race is run when a runner has a pos.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class ContentServer {

	static final String BASE = "http://sso.turfstream.example";
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	private static final DateTimeFormatter FULL = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final String[] SIZES = { "thumb", "small", "medium", "large" };
	private static final String[] DIMENSIONS = { "70x47", "140x93", "480x320", "960x640" };
	private static final Map<String, String> CASUALTIES = Map.of("PU", "Pulled Up", "F", "Fell", "UR", "Unseated Rider");
	private static final Pattern IMAGE = Pattern.compile("/img/([\\w-]+?)(?:_(\\d+)x(\\d+))?\\.png");

	private final JsonObject horses;
	private final Map<String, JsonObject> courses = new LinkedHashMap<String, JsonObject>();
	private final List<JsonObject> meetings = new ArrayList<JsonObject>();

	private ContentServer() throws IOException {
		JsonObject racing = read("racing.json");
		horses = racing.getAsJsonObject("horses");
		for (JsonObject c : list(racing, "courses")) {
			courses.put(str(c, "id"), c);
		}
		meetings.addAll(list(racing, "meetings"));
		// meetings of a day stay together, in the order of their first race
		meetings.sort(Comparator.comparing((JsonObject m) -> when(m, list(m, "races").get(0))));
	}

	public static void register() {
		Stubs.register(ContentServer::handle, "sso.turfstream.example", "sso.tv.example", "gdata.youtube.com");
	}

	static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (path.startsWith("/devices/") || path.equals("/x/get_android_marketing")) {
			AccountServer.handle(ex);
			return;
		}
		if (path.startsWith("/img/")) {
			image(ex, path);
			return;
		}
		Map<String, String> p = Stubs.params(ex);
		String[] seg = path.substring(1).split("/");
		String token = p.get("strAuthtoken");
		ContentServer site = new ContentServer();
		String body = null, type = "text/xml";
		if (path.startsWith("/feeds/api/users/") && seg.length > 3) {
			body = site.videoFeed(seg[3]);
		} else if (path.startsWith("/x/get_meetings/") && seg.length == 8) {
			body = site.meetings(LocalDate.parse(seg[2]), seg[4], "1".equals(seg[6]), "1".equals(seg[7]));
		} else if (path.startsWith("/x/get_race_details/") && seg.length == 3) {
			body = site.raceDetails(seg[2]);
		} else if (path.startsWith("/x/get_race_entry/") && seg.length == 3) {
			body = site.raceEntry(seg[2]);
		} else if (path.startsWith("/x/get_race_dates/") && seg.length == 3) {
			body = site.raceDates(seg[2]);
		} else if (path.equals("/x/get_courses")) {
			body = site.courses(null);
		} else if (path.startsWith("/x/get_courses/") && seg.length == 3) {
			body = site.courses(seg[2]);
		} else if (path.equals("/xml/waystowatch")) {
			body = ways();
		} else if (path.matches("/xml/about-[a-z]+") && Stubs.data(seg[1] + ".html").isFile()) {
			body = Stubs.readData(seg[1] + ".html");
			type = "text/html";
		} else if ("x".equals(p.get("c")) && p.get("m") != null) {
			switch (p.get("m")) {
			case "get_home": body = site.home(token); break;
			case "get_ruk_news": body = site.news(token, Integer.MAX_VALUE, null).toString(); break;
			case "get_blog_entry_list": body = site.blog(token, Integer.MAX_VALUE, null).toString(); break;
			case "tips": body = site.tips(token); break;
			case "get_extra_bets": body = site.betOffers(); type = "application/json"; break;
			default: break;
			}
		}
		if (body == null) {
			Stubs.reply(ex, 404, "text/plain", "not found: " + ex.getRequestURI());
		} else {
			Stubs.reply(ex, 200, type, body);
		}
	}

	// ---- racing ----

	/**
	 * /x/get_meetings/DATE/0/COURSE/CARDS/RESULTS/NEXT: the meetings of the date (and of the next
	 * day when NEXT is 1), of one course unless COURSE is 0; with RESULTS 1 only the races run and
	 * the meetings abandoned.
	 */
	private String meetings(LocalDate date, String course, boolean results, boolean nextDay) {
		Xml x = new Xml().o("Meetings");
		for (JsonObject m : meetings) {
			LocalDate day = day(m);
			boolean run = list(m, "races").stream().anyMatch(r -> winner(r) != null);
			if ((day.equals(date) || nextDay && day.equals(date.plusDays(1))) && ("0".equals(course) || course.equals(str(m, "course")))
					&& (!results || run || abandoned(m))) {
				x.o("Meeting", "id", str(m, "id")).e("Date", day.format(DAY)).e("Abandoned", abandoned(m) ? "Yes" : "No").e("Revision", "1");
				course(x, courses.get(str(m, "course")), false);
				for (JsonObject r : list(m, "races")) {
					if (results && run && winner(r) == null) {
						continue;
					}
					x.o("Race", "id", str(r, "id"));
					raceHead(x, m, r);
					JsonObject w = winner(r);
					if (w != null) {
						x.o("Winner").e("Cloth", str(w, "c")).e("SilkDescription", str(horse(w), "silks")).e("SilkImage", silk(w)).e("WinningDistances", str(r, "won"));
						x.o("Horse").e("Name", str(horse(w), "name")).c().o("Jockey").e("Name", str(w, "j")).c().o("Trainer").e("Name", str(horse(w), "trainer")).c().c();
					}
					x.c();
				}
				x.c();
			}
		}
		return x.c().toString();
	}

	private String raceDetails(String raceId) {
		JsonObject[] mr = race(raceId);
		if (mr == null) {
			return null;
		}
		JsonObject m = mr[0], r = mr[1];
		Xml x = new Xml().o("Race", "id", raceId);
		raceHead(x, m, r);
		x.e("DrawAdvantage", str(r, "da")).e("IsRUKRace", m.get("ruk").getAsBoolean() ? "Y" : "N").e("Verdict", str(r, "v"));
		course(x, courses.get(str(m, "course")), false);
		List<JsonObject> field = list(r, "r");
		if (winner(r) != null) {
			// a result lists the field in finishing order
			field.sort(Comparator.comparingInt(o -> str(o, "pos") != null && str(o, "pos").matches("\\d+") ? Integer.parseInt(str(o, "pos")) : 99));
		}
		for (JsonObject runner : field) {
			entry(x, m, r, runner, false);
		}
		for (JsonObject runner : list(r, "r")) {
			if (runner.has("nr")) {
				x.o("NonRunner").e("HorseName", str(horse(runner), "name")).e("Cloth", str(runner, "c")).c();
			}
		}
		JsonObject tote = r.getAsJsonObject("tote"), w = winner(r);
		if (tote != null && w != null) {
			x.o("Betting").e("WinTime", str(tote, "time")).e("ToteWin", str(tote, "win"));
			for (JsonElement place : tote.getAsJsonArray("place")) {
				x.e("TotePlace", place.getAsString());
			}
			x.e("ToteExacta", str(tote, "exacta")).e("StraightForecast", str(tote, "csf")).e("Tricast", str(tote, "tricast")).c();
		}
		if (w != null) {
			// after the entries: a Winner's horse, jockey or trainer would be handed to the entries around it
			x.o("Winner").e("SilkDescription", str(horse(w), "silks")).e("SilkImage", silk(w)).e("WinningDistances", str(r, "won"));
			x.o("Horse").e("Name", str(horse(w), "name")).c().c();
		}
		return x.c().toString();
	}

	private String raceEntry(String entryId) {
		for (JsonObject m : meetings) {
			for (JsonObject r : list(m, "races")) {
				for (JsonObject runner : list(r, "r")) {
					if (entryId(r, runner).equals(entryId)) {
						return entry(new Xml(), m, r, runner, true).toString();
					}
				}
			}
		}
		return null;
	}

	/** The course with the days, up to today, that it held a meeting. */
	private String raceDates(String courseId) {
		JsonObject c = courses.get(courseId);
		if (c == null) {
			return null;
		}
		Xml x = new Xml().o("Courses").o("Course", "id", courseId).e("Name", str(c, "name")).e("CountryCode", str(c, "cc")).e("CountryName", str(c, "country"));
		for (JsonObject m : meetings) {
			if (courseId.equals(str(m, "course")) && !day(m).isAfter(LocalDate.now())) {
				x.e("RaceDate", day(m).format(DAY));
			}
		}
		return x.c().c().toString();
	}

	/** All courses by name, or the one course asked for. */
	private String courses(String courseId) {
		if (courseId != null) {
			return courses.containsKey(courseId) ? course(new Xml(), courses.get(courseId), true).toString() : null;
		}
		Xml x = new Xml().o("Courses");
		courses.values().stream().sorted(Comparator.comparing((JsonObject c) -> str(c, "name"))).forEach(c -> course(x, c, true));
		return x.c().toString();
	}

	private Xml course(Xml x, JsonObject c, boolean info) {
		x.o("Course", "id", str(c, "id")).e("Name", str(c, "name")).e("CountryCode", str(c, "cc")).e("CountryName", str(c, "country"));
		if (info) {
			x.e("Information", str(c, "info"));
		}
		// the courses' own pages list all their images; meetings and races the first course map only
		JsonArray types = c.getAsJsonArray("types");
		for (int t = 0; t < (info ? types.size() : 1); t++) {
			for (int i = info ? 0 : 2; i <= (info ? 3 : 2); i++) {
				String type = types.get(t).getAsString();
				String[] wh = DIMENSIONS[i].split("x");
				x.o("CourseImage").e("RaceType", type).e("Size", SIZES[i])
						.e("Filename", BASE + "/img/course-" + str(c, "id") + "-" + type + "-" + SIZES[i] + "_" + DIMENSIONS[i] + ".png")
						.e("Width", wh[0]).e("Height", wh[1]).c();
			}
		}
		return x.c();
	}

	private void raceHead(Xml x, JsonObject m, JsonObject r) {
		x.e("Revision", "1").e("Date", when(m, r).format(FULL)).e("Status", status(m, r)).e("Title", str(r, "title")).e("TrackType", str(m, "track"))
				.e("Runners", runners(r).size()).e("Class", str(r, "cls")).e("PrizeMoney", str(r, "prize")).e("Eligibility", str(r, "elig"))
				.e("GoingBrief", str(m, "going")).e("DistanceText", str(r, "dist"));
	}

	/** A runner's race entry; in full with breeding, owner and form (the race entry page). */
	private Xml entry(Xml x, JsonObject m, JsonObject r, JsonObject runner, boolean full) {
		JsonObject h = horse(runner);
		List<String[]> form = form(str(runner, "h"), when(m, r));
		StringBuilder shortForm = new StringBuilder();
		for (int i = Math.min(form.size(), 6) - 1; i >= 0; i--) {
			shortForm.append(form.get(i)[8].charAt(0));
		}
		x.o("RaceEntry", "id", entryId(r, runner)).e("Cloth", str(runner, "c")).e("DrawNumber", str(runner, "d")).e("SilkDescription", str(h, "silks"))
				.e("SilkImage", silk(runner)).e("RunnerStatus", runner.has("nr") ? "NonRunner" : "Runner");
		x.o("Horse", "id", str(runner, "h")).e("Name", str(h, "name"));
		if (full) {
			x.e("Snapshot", str(h, "snap"));
		}
		x.o("HorseDetails").e("Bred", str(h, "bred")).e("ShortForm", shortForm).e("OfficialRating", str(h, "or")).e("Age", str(h, "age"))
				.e("Weight", str(h, "wt")).e("Sex", str(h, "sex")).e("iScore", str(h, "is")).c();
		if (full) {
			x.o("Breeding");
			for (String[] k : new String[][] { { "sire", "Sire" }, { "dam", "Dam" }, { "damsire", "DamSire" } }) {
				x.e(k[1] + "Name", h.getAsJsonArray(k[0]).get(0).getAsString()).e(k[1] + "Bred", h.getAsJsonArray(k[0]).get(1).getAsString());
			}
			x.c();
			summaries(x, form, "FormSummary", "Type", 5);
			summaries(x, form, "GoingSummary", "Going", 3);
			x.o("RecentForm");
			for (String[] f : form) {
				x.o("Race").e("Date", LocalDate.parse(f[0]).atTime(14, 0).format(FULL)).e("Course", f[1]).e("ShortName", f[1].substring(0, 3)).e("DistanceText", f[2])
						.e("Going", f[3]).e("Class", f[4]).e("RaceType", f[5]).e("TrackType", f[6]).e("SP", f[7]).e("Position", f[8]).c();
			}
			x.c();
		}
		x.c().o("Jockey", "id", slug(str(runner, "j"))).e("Name", str(runner, "j")).c().o("Trainer", "id", slug(str(h, "trainer"))).e("Name", str(h, "trainer")).c();
		if (full) {
			x.o("Owner").e("Name", str(h, "owner")).c();
		}
		if (!runner.has("nr")) {
			List<JsonObject> field = runners(r);
			String[] price = str(runner, "p").split("/");
			x.o("Expectation").e("LatestPriceNumerator", price[0]).e("LatestPriceDenominator", price[1]).e("IsFavourite", runner == favourite(field) ? "Y" : "N")
					.o("Predictor").e("PositionWin", 1 + field.stream().filter(o -> horse(o).get("is").getAsInt() > h.get("is").getAsInt()).count())
					.e("PositionPlace", 1 + field.stream().filter(o -> decimal(str(o, "p")) < decimal(str(runner, "p"))).count()).c().c();
			x.o("CoralOdds").e("CoralEventID", str(r, "id")).e("CoralSelID", entryId(r, runner)).e("CoralPrice", str(runner, "p"));
			if (field.size() >= 5) {
				x.e("CoralEWNum", "1").e("CoralEWDen", field.size() >= 8 ? "5" : "4");
			}
			x.c();
		}
		String pos = str(runner, "pos");
		if (pos != null) {
			String[] sp = str(runner, "p").split("/");
			x.o("Result").e("FinishPosition", CASUALTIES.containsKey(pos) ? "0" : pos).e("StartingPriceNumerator", sp[0]).e("StartingPriceDenominator", sp[1])
					.e("WasFavourite", runner == favourite(runners(r)) ? "Y" : "N").e("CasualtyReason", CASUALTIES.get(pos)).c();
		}
		return x.c();
	}

	/**
	 * A horse's runs before the given time, newest first: its older form from the horse's record and
	 * its runs in the meetings. Each: date, course, distance, going, class, race type, track, SP,
	 * place, prize won.
	 */
	private List<String[]> form(String horseId, LocalDateTime before) {
		List<String[]> form = new ArrayList<String[]>();
		for (JsonElement e : horses.getAsJsonObject(horseId).getAsJsonArray("form")) {
			JsonArray f = e.getAsJsonArray();
			String[] row = new String[10];
			for (int i = 0; i < 10; i++) {
				row[i] = f.get(i).getAsString();
			}
			row[0] = LocalDate.now().plusDays(f.get(0).getAsInt()).format(DAY);
			form.add(row);
		}
		for (JsonObject m : meetings) {
			for (JsonObject r : list(m, "races")) {
				for (JsonObject runner : list(r, "r")) {
					if (horseId.equals(str(runner, "h")) && runner.has("pos") && when(m, r).isBefore(before)) {
						form.add(new String[] { day(m).format(DAY), str(courses.get(str(m, "course")), "name"), str(r, "dist"), str(m, "going"), str(r, "cls"),
								str(m, "type"), str(m, "track"), str(runner, "p"), str(runner, "pos"), "1".equals(str(runner, "pos")) ? str(r, "prize").replace(",", "") : "0" });
					}
				}
			}
		}
		form.sort(Comparator.comparing((String[] f) -> f[0]).reversed());
		return form;
	}

	/** Starts, wins, seconds, thirds and earnings of the form, grouped by the given column. */
	private static void summaries(Xml x, List<String[]> form, String tag, String key, int column) {
		Map<String, long[]> groups = new LinkedHashMap<String, long[]>();
		for (String[] f : form) {
			long[] g = groups.computeIfAbsent(f[column], k -> new long[5]);
			g[0]++;
			for (int place = 1; place <= 3; place++) {
				g[place] += f[8].equals(String.valueOf(place)) ? 1 : 0;
			}
			g[4] += Long.parseLong(f[9]);
		}
		groups.forEach((name, g) -> {
			x.o(tag).e(key, name);
			if (tag.equals("FormSummary")) {
				x.e("Year", String.valueOf(LocalDate.now().getYear()));
			}
			x.e("Starts", g[0]).e("Wins", g[1]).e("Seconds", g[2]).e("Thirds", g[3]);
			if (tag.equals("FormSummary")) {
				x.e("Earnings", String.format(Locale.UK, "%,d", g[4]));
			}
			x.c();
		});
	}

	// ---- editorial ----

	private String home(String token) throws IOException {
		JsonObject content = read("content.json"), titles = content.getAsJsonObject("home");
		Xml x = new Xml().o("Home").o("Item", "id", "races", "title", str(titles, "races"));
		// today's meetings with the next race to run and its predicted winner
		for (JsonObject m : meetings) {
			JsonObject next = list(m, "races").stream().filter(r -> winner(r) == null).findFirst().orElse(null);
			if (day(m).equals(LocalDate.now()) && !abandoned(m) && next != null) {
				homeMeeting(x, m, next, runners(next).stream().min(Comparator.comparing(o -> -horse(o).get("is").getAsInt())).get());
			}
		}
		x.c().o("Item", "id", "results", "title", str(titles, "results"));
		for (JsonObject m : meetings) {
			JsonObject last = list(m, "races").stream().filter(r -> winner(r) != null).reduce((a, b) -> b).orElse(null);
			if (day(m).equals(LocalDate.now()) && last != null) {
				homeMeeting(x, m, last, winner(last));
			}
		}
		x.c();
		news(token, 3, x.o("Item", "id", "news", "title", str(titles, "news"))).c();
		x.o("Item", "id", "video", "title", str(titles, "video"));
		for (JsonObject v : latest(content, "videos", 3)) {
			x.o("Entry").e("Title", str(v, "title")).e("Content", str(v, "text")).e("Restricted", restriction(v, token)).c();
		}
		x.c();
		blog(token, 3, x.o("Item", "id", "blog", "title", str(titles, "blog"))).c();
		for (String[] app : new String[][] { { "standard", "standardAppVersion" }, { "betting", "bettingAppVersion" } }) {
			JsonObject details = content.getAsJsonObject("app").getAsJsonObject(app[0]);
			x.o(app[1]).e("latestRelease", str(details, "latestRelease")).e("latestReleaseNotes", str(details, "latestReleaseNotes"))
					.e("latestReleaseURL", str(details, "latestReleaseURL")).c();
		}
		return x.c().toString();
	}

	private void homeMeeting(Xml x, JsonObject m, JsonObject r, JsonObject runner) {
		JsonObject c = courses.get(str(m, "course"));
		String[] price = str(runner, "p").split("/");
		x.o("Meeting", "id", str(m, "id")).e("Date", day(m).format(DAY)).e("Revision", "1").o("Course").e("Name", str(c, "name")).e("CountryCode", str(c, "cc"))
				.o("CourseImage").e("RaceType", "flat").e("Size", "thumb").e("Filename", BASE + "/img/course-" + str(c, "id") + "-flat-thumb_" + DIMENSIONS[0] + ".png").c().c()
				.o("Race", "id", str(r, "id")).e("Revision", "1").e("Date", when(m, r).format(FULL)).e("Status", status(m, r)).e("DistanceText", str(r, "dist"))
				.o("RaceEntry").e("SilkImage", silk(runner)).o("Horse").e("Name", str(horse(runner), "name")).c()
				.o("Expectation").e("LatestPriceNumerator", price[0]).e("LatestPriceDenominator", price[1]).c().c().c().c();
	}

	/** News articles up to today, newest first: the news page, or the home page's section. */
	private Xml news(String token, int max, Xml into) throws IOException {
		Xml x = into != null ? into : new Xml().o("Articles");
		DateTimeFormatter published = DateTimeFormatter.ofPattern(into != null ? "dd/MM/yy" : "dd MMMM yyyy", Locale.getDefault());
		for (JsonObject a : latest(read("content.json"), "news", max)) {
			x.o("Article").e("Title", str(a, "title")).e("PageContent", str(a, "text")).e("Image", BASE + "/img/news-" + slug(str(a, "title")) + "_480x270.png")
					.e("DatePublished", day(a).format(published)).e("Restricted", restriction(a, token)).c();
		}
		return into != null ? x : x.c();
	}

	/** Blog entries up to now, newest first. */
	private Xml blog(String token, int max, Xml into) throws IOException {
		Xml x = into != null ? into : new Xml().o("BlogEntries");
		for (JsonObject b : latest(read("content.json"), "blogs", max)) {
			x.o("BlogEntry").e(into != null ? "id" : "ID", str(b, "id")).e("Author", str(b, "author")).e("Icon", tipsterImage(str(b, "author")))
					.e("Date", day(b).atTime(LocalTime.parse(str(b, "t"))).format(FULL)).e("PageContent", str(b, "text")).e("Restricted", restriction(b, token)).c();
		}
		return into != null ? x : x.c();
	}

	/** Today's tips, the nap first, each with its race, runner, meeting and course. */
	private String tips(String token) throws IOException {
		Xml x = new Xml().o("Tips");
		List<JsonObject> tips = list(read("content.json"), "tips");
		tips.sort(Comparator.comparing((JsonObject t) -> !t.has("nap")));
		for (JsonObject t : tips) {
			JsonObject[] mr = race(str(t, "race"));
			JsonObject runner = mr == null ? null : runner(mr[1], str(t, "c"));
			if (runner == null || !day(mr[0]).equals(LocalDate.now())) {
				continue;
			}
			String[] price = str(runner, "p").split("/");
			x.o(t.has("nap") ? "Nap" : "Tipster").e("Name", str(t, "by")).e("Date", LocalDate.now().format(DAY)).e("Thumbnail", tipsterImage(str(t, "by")))
					.e("Restricted", restriction(t, token)).o("Race", "id", str(mr[1], "id")).e("Cloth", str(runner, "c")).e("Status", status(mr[0], mr[1]))
					.e("DistanceText", str(mr[1], "dist")).e("Date", when(mr[0], mr[1]).format(FULL)).e("IsRUKRace", mr[0].get("ruk").getAsBoolean() ? "Y" : "N")
					.e("LatestPriceNumerator", price[0]).e("LatestPriceDenominator", price[1]).o("Horse").e("Name", str(horse(runner), "name")).c().c()
					.o("Meeting").e("Date", day(mr[0]).format(DAY)).o("Course").e("Name", str(courses.get(str(mr[0], "course")), "name")).c().c().c();
		}
		return x.c().toString();
	}

	/** The bet offers of races still to run: class, types, events (race time and course), outcomes. */
	private String betOffers() throws IOException {
		JsonObject offers = read("content.json").getAsJsonObject("offers"), cls = new JsonObject();
		JsonArray types = new JsonArray();
		for (JsonObject t : list(offers, "types")) {
			JsonArray events = new JsonArray();
			for (JsonObject e : list(t, "events")) {
				JsonObject[] mr = race(str(e, "race"));
				if (mr == null || winner(mr[1]) != null || abandoned(mr[0])) {
					continue;
				}
				JsonArray outcomes = new JsonArray();
				for (int i = 0; i < e.getAsJsonArray("c").size(); i++) {
					JsonObject runner = runner(mr[1], e.getAsJsonArray("c").get(i).getAsString());
					if (runner != null && !runner.has("nr")) {
						String odds = e.has("odds") ? e.getAsJsonArray("odds").get(i).getAsString() : str(runner, "p");
						JsonObject o = new JsonObject();
						o.addProperty("id", Integer.parseInt(entryId(mr[1], runner)));
						o.addProperty("name", str(horse(runner), "name"));
						o.addProperty("displayOrder", i + 1);
						o.addProperty("odds", odds);
						o.addProperty("oddsDecimal", decimal(odds));
						JsonObject top = new JsonObject();
						top.add("outcome", o);
						outcomes.add(top);
					}
				}
				JsonObject market = new JsonObject(), event = new JsonObject();
				market.addProperty("id", Integer.parseInt(str(mr[1], "id")));
				market.addProperty("eachwayAvailable", runners(mr[1]).size() >= 5 ? "Y" : "N");
				market.addProperty("placeAvailable", "Y");
				market.add("outcomes", outcomes);
				event.addProperty("name", when(mr[0], mr[1]).format(DateTimeFormatter.ofPattern("HH:mm")) + " " + str(courses.get(str(mr[0], "course")), "name"));
				event.add("market", market);
				events.add(event);
			}
			JsonObject type = new JsonObject();
			type.add("id", t.get("id"));
			type.add("name", t.get("name"));
			type.add("events", events);
			types.add(type);
		}
		cls.add("id", offers.get("id"));
		cls.add("name", offers.get("name"));
		cls.add("types", types);
		JsonObject top = new JsonObject(), response = new JsonObject();
		top.add("class", cls);
		JsonArray classes = new JsonArray();
		classes.add(top);
		response.add("response", classes);
		return response.toString();
	}

	private static String ways() throws IOException {
		Xml x = new Xml().o("Articles");
		for (JsonElement e : JsonParser.parseString(Stubs.readData("ways.json")).getAsJsonArray()) {
			JsonObject w = e.getAsJsonObject();
			String id = str(w, "id");
			x.o("Article", "id", id).e("Title", str(w, "title")).e("Label", str(w, "label")).e("PageContent", str(w, "text")).e("Url", str(w, "url")).e("Tel", str(w, "tel"))
					.e("MenuLogo", BASE + "/img/ways-" + id + "-menu_120x60.png").e("ContentLogo", BASE + "/img/ways-" + id + "_300x120.png");
			for (JsonElement j : w.getAsJsonArray("join")) {
				x.o("JoinOption", "id", j.getAsJsonArray().get(0).getAsString()).t(j.getAsJsonArray().get(1).getAsString()).c();
			}
			x.c();
		}
		return x.c().toString();
	}

	/** The channel's uploads as an Atom feed, newest first; the feed is asked without a token, so premium uploads are locked as for a signed-out reader. */
	private String videoFeed(String channel) throws IOException {
		String feed = "http://gdata.youtube.com/feeds/api/users/" + channel + "/uploads";
		Xml x = new Xml().o("feed", "xmlns", "http://www.w3.org/2005/Atom", "xmlns:media", "http://search.yahoo.com/mrss/", "xmlns:yt",
				"http://gdata.youtube.com/schemas/2007", "xmlns:gd", "http://schemas.google.com/g/2005").e("id", feed).e("title", "Uploads by " + channel);
		// Every upload dated up to today goes into this one answer, and no query parameter is
		// read. The public YouTube uploads feed instead answered in pages, sized and placed by its
		// max-results and start-index parameters.
		for (JsonObject v : latest(read("content.json"), "videos", Integer.MAX_VALUE)) {
			x.o("entry").e("id", "http://gdata.youtube.com/feeds/api/videos/" + str(v, "id")).e("published", day(v).atTime(9, 0) + ":00.000Z")
					.o("title", "type", "text").t(str(v, "title")).c().o("content", "type", "text").t(str(v, "text")).c().e("Restricted", restriction(v, null))
					.o("media:group").o("media:thumbnail", "url", BASE + "/img/video-" + str(v, "id") + "_120x90.png", "height", "90", "width", "120").c()
					.o("yt:duration", "seconds", str(v, "secs")).c().c().o("gd:rating", "average", str(v, "rating"), "max", "5", "min", "1").c()
					.o("yt:statistics", "viewCount", str(v, "views")).c().c();
		}
		return x.c().toString();
	}

	// ---- helpers ----

	/** The meeting and the race of a race id, or null. */
	private JsonObject[] race(String raceId) {
		for (JsonObject m : meetings) {
			for (JsonObject r : list(m, "races")) {
				if (str(r, "id").equals(raceId)) {
					return new JsonObject[] { m, r };
				}
			}
		}
		return null;
	}

	private static JsonObject runner(JsonObject r, String cloth) {
		return list(r, "r").stream().filter(o -> str(o, "c").equals(cloth)).findFirst().orElse(null);
	}

	/** The declared runners, non-runners left out. */
	private static List<JsonObject> runners(JsonObject r) {
		List<JsonObject> field = list(r, "r");
		field.removeIf(o -> o.has("nr"));
		return field;
	}

	private static JsonObject winner(JsonObject r) {
		return list(r, "r").stream().filter(o -> "1".equals(str(o, "pos"))).findFirst().orElse(null);
	}

	private static JsonObject favourite(List<JsonObject> field) {
		return field.stream().min(Comparator.comparing((JsonObject o) -> decimal(str(o, "p")))).orElse(null);
	}

	private static String status(JsonObject m, JsonObject r) {
		return abandoned(m) ? "Abandoned" : winner(r) != null ? "Result" : "Declared";
	}

	private static boolean abandoned(JsonObject m) {
		return m.has("abandoned") && m.get("abandoned").getAsBoolean();
	}

	private JsonObject horse(JsonObject runner) {
		return horses.getAsJsonObject(str(runner, "h"));
	}

	/** Race id and two-digit cloth: 704201 is cloth 1 of race 7042. */
	private static String entryId(JsonObject r, JsonObject runner) {
		return str(r, "id") + String.format("%02d", runner.get("c").getAsInt());
	}

	private static String silk(JsonObject runner) {
		return BASE + "/img/silk-" + str(runner, "h") + "_40x40.png";
	}

	private static String tipsterImage(String name) {
		return BASE + "/img/tipster-" + slug(name) + "_70x70.png";
	}

	/** "5/2" is 3.5 in decimal odds. */
	private static double decimal(String fraction) {
		String[] f = fraction.split("/");
		return 1 + Double.parseDouble(f[0]) / Double.parseDouble(f[1]);
	}

	/** Premium items are locked for a signed-out reader ("LoggedOut") and for an unpaid one ("Upgrade"). */
	private static String restriction(JsonObject item, String token) {
		return item.has("premium") && item.get("premium").getAsBoolean() ? AccountServer.restriction(token) : null;
	}

	/** The items of the list dated up to today, newest first, at most max of them. */
	private static List<JsonObject> latest(JsonObject content, String key, int max) {
		List<JsonObject> items = list(content, key);
		items.removeIf(o -> o.get("day").getAsInt() > 0);
		items.sort(Comparator.comparing((JsonObject o) -> -o.get("day").getAsInt()).thenComparing(o -> o.has("t") ? str(o, "t") : "", Comparator.reverseOrder()));
		return items.subList(0, Math.min(max, items.size()));
	}

	private static LocalDate day(JsonObject o) {
		return LocalDate.now().plusDays(o.get("day").getAsInt());
	}

	private static LocalDateTime when(JsonObject m, JsonObject r) {
		return day(m).atTime(LocalTime.parse(str(r, "t")));
	}

	static JsonObject read(String name) throws IOException {
		return JsonParser.parseString(Stubs.readData(name)).getAsJsonObject();
	}

	static List<JsonObject> list(JsonObject o, String key) {
		List<JsonObject> items = new ArrayList<JsonObject>();
		if (o.has(key)) {
			for (JsonElement e : o.getAsJsonArray(key)) {
				items.add(e.getAsJsonObject());
			}
		}
		return items;
	}

	static String str(JsonObject o, String key) {
		return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
	}

	private static String slug(String name) {
		return name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
	}

	/** A plain solid placeholder PNG, its colour taken from the name, its size from an _WxH suffix. */
	private static void image(HttpExchange ex, String path) throws IOException {
		Matcher m = IMAGE.matcher(path);
		if (!m.matches()) {
			Stubs.reply(ex, 404, "text/plain", "no image");
			return;
		}
		int w = m.group(2) == null ? 64 : Math.min(1024, Integer.parseInt(m.group(2)));
		int h = m.group(3) == null ? 64 : Math.min(1024, Integer.parseInt(m.group(3)));
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((m.group(1).hashCode() & 0xff) / 255f, 0.45f, 0.75f);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		ex.getResponseHeaders().set("Content-Type", "image/png");
		ex.sendResponseHeaders(200, png.size());
		try (OutputStream out = ex.getResponseBody()) {
			png.writeTo(out);
		}
	}

	/** A small XML writer: o opens an element (with attribute name/value pairs), e writes a leaf unless its value is null, t text, c closes. */
	static final class Xml {
		private final StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		private final Deque<String> open = new ArrayDeque<String>();

		Xml o(String tag, String... attributes) {
			b.append('<').append(tag);
			for (int i = 0; i + 1 < attributes.length; i += 2) {
				b.append(' ').append(attributes[i]).append("=\"").append(escape(attributes[i + 1])).append('"');
			}
			b.append('>');
			open.push(tag);
			return this;
		}

		Xml e(String tag, Object value) {
			if (value != null) {
				b.append('<').append(tag).append('>').append(escape(value.toString())).append("</").append(tag).append('>');
			}
			return this;
		}

		Xml t(String text) {
			b.append(escape(text));
			return this;
		}

		Xml c() {
			b.append("</").append(open.pop()).append('>');
			return this;
		}

		private static String escape(String s) {
			return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
		}

		@Override
		public String toString() {
			return b.toString();
		}
	}
}
