/*
 * Answers HTTP requests on a loopback port with feeds built fresh from the data directory on every
 * call. handle finds the host from the absolute proxy URI, or else from the Host header, and route
 * picks a builder by host plus path. The builder reads the JSON files it needs and renders XML
 * through the nested Xml writer, or JSON through fastjson. Nothing is cached between requests, so
 * edits to the data show on the next call, and the only shared state is the directory, the
 * HttpServer and its daemon thread pool. Any exception while building becomes a 500 plain-text
 * reply. start must run before port or stop, and stop ends the server and the pool at once.
 */
package stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the broadcaster's servers the app reads: the guide (guide.example), the version
 * check (api.example), the region check (vdo.mobile.broadcaster.example) and the images the feeds
 * name (img.guide.example). Callers point http.proxyHost/http.proxyPort at it, so every http://
 * request arrives with an absolute URI and is dispatched on its host and path. Every answer is
 * computed from the files in the data directory when it is asked for; times in the data are
 * relative (times of day, offsets from now), so the guide is current whenever it runs. A missing
 * data file gives an empty answer (or 404), and anything not served is 404.
 *
 * <p>The data directory (JSON): version.json {latest, message, url}; channels.json [{code,
 * name_chi, name_eng, img, air_img}]; schedules.json {code: [{time "HH:mm", programme_id,
 * air_codes, availableCode, episode_id, episode_no, episode_title, episode_description}]}, a
 * broadcast day's slots (a day runs from 07:00 to 06:59 next morning); programmes.json
 * [{programme_id, title_zh, title_en, category, image, featured}]; pages/ID.json, a programme's
 * page (programme_path, channel_schedule_zh, main_actors, banner_image, description, images,
 * episodes with air_day and air_time, videos_folders, cast, info for i-info); mytv.json [{...,
 * ago_minutes}]; images/NAME.png. Images are named in the data without host or extension.
 */
public class StubServer {
	public static final String IMAGE_HOST = "img.guide.example";

	private static final DateTimeFormatter SECONDS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final DateTimeFormatter AIRED = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm");
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy/MM/dd");
	private static final String NAME = "[A-Za-z0-9_-]+";
	private static final LocalTime DAY_START = LocalTime.of(7, 0);

	private final File dir;
	private final HttpServer http;
	private final ExecutorService pool;

	private StubServer(File dir, HttpServer http, ExecutorService pool) {
		this.dir = dir;
		this.http = http;
		this.pool = pool;
	}

	/** Serves dataDir on 127.0.0.1 at a free port, which it prints. */
	public static StubServer start(File dataDir) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		ExecutorService pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		StubServer s = new StubServer(dataDir, http, pool);
		http.createContext("/", s::handle);
		http.setExecutor(pool);
		http.start();
		System.out.println("StubServer: serving " + dataDir + " on 127.0.0.1:" + s.port());
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	// ---- dispatch

	private record Reply(int status, String type, byte[] body) {}

	private static final Reply NOT_FOUND = text(404, "not found\n");

	private void handle(HttpExchange ex) throws IOException {
		Reply r;
		try {
			URI uri = ex.getRequestURI();
			String host = uri.getHost();
			if (host == null) {
				// not a proxy request: the Host header names the host
				String h = ex.getRequestHeaders().getFirst("Host");
				host = h == null ? "" : h.replaceFirst(":\\d+$", "");
			}
			r = route(host.toLowerCase(), uri.getPath() == null ? "" : uri.getPath(), query(uri.getRawQuery()));
		} catch (Exception e) {
			e.printStackTrace();
			r = text(500, "stub server error: " + e + "\n");
		}
		ex.getResponseHeaders().set("Content-Type", r.type);
		ex.sendResponseHeaders(r.status, r.body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(r.body);
		}
	}

	private Reply route(String host, String path, Map<String, String> q) throws IOException {
		LocalDateTime now = LocalDateTime.now();
		switch (host + path) {
		case "api.example/platform/version.php":
			return version(q.get("app_version"));
		case "guide.example/2.1/epg_channel.php":
			return channels();
		case "guide.example/2.1/epg_current.php":
			return onAir(q.getOrDefault("channel", ""), now);
		case "guide.example/2.1/epg_schedule.php":
			return schedule(q.getOrDefault("channel", ""), q.get("st"), now);
		case "guide.example/2.1/featured_programmes.php":
			return featuredProgrammes(now);
		case "guide.example/2.1/programme_listing.php":
			return listing(q.getOrDefault("category", ""));
		case "guide.example/2.1/pp.php":
			return page(q.getOrDefault("programme_id", ""), now);
		case "guide.example/2.1/programme_info.php":
			return info(q.getOrDefault("programme_id", ""), now);
		case "guide.example/2.1/featured_videos.php":
			return featuredVideos();
		case "guide.example/2.1/mytv.php":
			return mytv(now);
		case "vdo.mobile.broadcaster.example/2.0/cc.php":
			// no address database here: every caller is outside Hong Kong
			return text(200, "ZZ\n");
		}
		if (host.equals(IMAGE_HOST) && path.matches("/" + NAME + "\\.png")) {
			File f = new File(dir, "images" + path);
			if (f.isFile()) {
				return new Reply(200, "image/png", Files.readAllBytes(f.toPath()));
			}
		}
		return NOT_FOUND;
	}

	// ---- version and channels (JSON)

	/** need_upgrade when the caller's version is lower than version.json's latest. */
	private Reply version(String appVersion) throws IOException {
		JSONObject v = (JSONObject) read("version.json");
		if (v == null) {
			return NOT_FOUND;
		}
		String latest = v.getString("latest");
		JSONObject o = new JSONObject(true);
		o.put("need_upgrade", compareVersions(appVersion == null ? "" : appVersion, latest) < 0);
		o.put("version", latest);
		o.put("message", v.getString("message"));
		o.put("url", v.getString("url"));
		return json(o);
	}

	/** Part by part as numbers (leading digits of each part; missing parts are 0). */
	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Long.compare(versionPart(x, i), versionPart(y, i));
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static long versionPart(String[] parts, int i) {
		String digits = i < parts.length ? parts[i].trim().replaceFirst("\\D.*", "") : "";
		return digits.isEmpty() ? 0 : Long.parseLong(digits);
	}

	private Reply channels() throws IOException {
		JSONArray out = new JSONArray();
		for (JSONObject c : list("channels.json")) {
			JSONObject o = new JSONObject(true);
			o.put("code", c.getString("code"));
			o.put("name_chi", c.getString("name_chi"));
			o.put("name_eng", c.getString("name_eng"));
			o.put("img", image(c.getString("img")));
			o.put("air_img", image(c.getString("air_img")));
			out.add(o);
		}
		return json(out);
	}

	// ---- timetables

	/** epg_current: for each code asked, the slot on air now. */
	private Reply onAir(String codes, LocalDateTime now) throws IOException {
		Xml x = new Xml().open("programmes").open("schedule", "server_datetime", now.format(SECONDS));
		for (String code : codes.split(",")) {
			List<JSONObject> slots = slots(code.trim());
			int i = onAirIndex(slots, now.toLocalTime());
			if (i >= 0) {
				slot(x, code.trim(), slots.get(i), now.toLocalDate(), true);
			}
		}
		return xml(x.close("schedule").close("programmes"));
	}

	/**
	 * epg_schedule: the channel's broadcast day that holds st (epoch seconds), its slots from
	 * 07:00 on its date and then those before 07:00 on the next date.
	 */
	private Reply schedule(String code, String st, LocalDateTime now) throws IOException {
		LocalDateTime at = now;
		try {
			at = LocalDateTime.ofInstant(Instant.ofEpochSecond(Long.parseLong(st.trim())), ZoneId.systemDefault());
		} catch (Exception e) {
			// no or bad st: now
		}
		LocalDate day = broadcastDay(at);
		List<JSONObject> slots = slots(code);
		slots.sort(Comparator.comparing(s -> start(day, s)));
		// on air: the last slot that has started, on the broadcast day that holds now
		int onAir = -1;
		for (int i = 0; i < slots.size(); i++) {
			if (day.equals(broadcastDay(now)) && !start(day, slots.get(i)).isAfter(now)) {
				onAir = i;
			}
		}
		Xml x = new Xml().open("programmes").open("schedule", "server_datetime", now.format(SECONDS));
		for (int i = 0; i < slots.size(); i++) {
			slot(x, code, slots.get(i), start(day, slots.get(i)).toLocalDate(), i == onAir);
		}
		return xml(x.close("schedule").close("programmes"));
	}

	/** A broadcast day runs from 07:00 to 06:59 next morning and bears the date it starts on. */
	private static LocalDate broadcastDay(LocalDateTime t) {
		return t.minusHours(DAY_START.getHour()).toLocalDate();
	}

	/** When a slot of the broadcast day starts: from 07:00 on its date, before 07:00 on the next. */
	private static LocalDateTime start(LocalDate day, JSONObject slot) {
		LocalTime t = LocalTime.parse(slot.getString("time"));
		return (t.isBefore(DAY_START) ? day.plusDays(1) : day).atTime(t);
	}

	/** A channel's slots sorted by time of day; none for unknown channels (and mytv). */
	private List<JSONObject> slots(String code) throws IOException {
		JSONObject all = (JSONObject) read("schedules.json");
		JSONArray a = all == null ? null : all.getJSONArray(code);
		List<JSONObject> slots = new ArrayList<>();
		for (int i = 0; a != null && i < a.size(); i++) {
			slots.add(a.getJSONObject(i));
		}
		slots.sort(Comparator.comparing(s -> LocalTime.parse(s.getString("time"))));
		return slots;
	}

	/** The last slot that has started by t; -1 when there is none. */
	private static int onAirIndex(List<JSONObject> slots, LocalTime t) {
		int on = -1;
		for (int i = 0; i < slots.size(); i++) {
			if (!LocalTime.parse(slots.get(i).getString("time")).isAfter(t)) {
				on = i;
			}
		}
		return on;
	}

	private void slot(Xml x, String code, JSONObject s, LocalDate day, boolean onAir) throws IOException {
		String pid = s.getString("programme_id");
		JSONObject p = programme(pid);
		JSONObject page = page(pid);
		LocalDateTime start = day.atTime(LocalTime.parse(s.getString("time")));
		String eid = s.getString("episode_id");
		JSONObject ep = eid == null || page == null ? null : episode(page, eid);
		x.open("programme", "network_code", code)
				.leaf("programme_id", pid)
				.leaf("start_datetime", start.format(SECONDS))
				.leaf("start_timestamp", String.valueOf(start.atZone(ZoneId.systemDefault()).toEpochSecond()))
				.leaf("title_zh", p == null ? null : p.getString("title_zh"))
				.leaf("title_en", p == null ? null : p.getString("title_en"))
				.leaf("air_codes", s.getString("air_codes"))
				.leaf("availableCode", s.getString("availableCode"))
				.leaf("episode_id", eid)
				.leaf("episode_no", or(s.getString("episode_no"), ep == null ? null : ep.getString("episode_no")))
				.leaf("episode_title", or(s.getString("episode_title"), ep == null ? null : ep.getString("episode_title")))
				.leaf("episode_description", s.getString("episode_description"))
				.leaf("is_on_air", String.valueOf(onAir))
				.leaf("has_PP", String.valueOf(page != null))
				.close("programme");
	}

	// ---- programmes and pages

	/** The programmes.json entry for an id, or null. */
	private JSONObject programme(String pid) throws IOException {
		for (JSONObject p : list("programmes.json")) {
			if (p.getString("programme_id").equals(pid)) {
				return p;
			}
		}
		return null;
	}

	/** pages/ID.json, or null when the data holds no page for the programme. */
	private JSONObject page(String pid) throws IOException {
		if (pid == null || !pid.matches(NAME)) {
			return null;
		}
		return (JSONObject) read("pages/" + pid + ".json");
	}

	private Reply featuredProgrammes(LocalDateTime now) throws IOException {
		Xml x = new Xml().open("programmes");
		for (JSONObject p : list("programmes.json")) {
			if (p.getBooleanValue("featured")) {
				x.open("programme").leaf("programme_id", p.getString("programme_id"))
						.leaf("programme_title", p.getString("title_zh"))
						.leaf("programme_image", image(p.getString("image")))
						.leaf("last_episode_onair", lastAired(page(p.getString("programme_id")), now))
						.close("programme");
			}
		}
		return xml(x.close("programmes"));
	}

	/** The programmes of a category that have a page (those are the ones a listing opens). */
	private Reply listing(String category) throws IOException {
		Xml x = new Xml().open("programmes");
		for (JSONObject p : list("programmes.json")) {
			if (category.equals(p.getString("category")) && page(p.getString("programme_id")) != null) {
				x.open("programme").leaf("programme_id", p.getString("programme_id"))
						.leaf("programme_title", p.getString("title_zh"))
						.leaf("programme_image", image(p.getString("image")))
						.close("programme");
			}
		}
		return xml(x.close("programmes"));
	}

	private Reply page(String pid, LocalDateTime now) throws IOException {
		JSONObject page = page(pid);
		if (page == null) {
			return NOT_FOUND;
		}
		JSONObject p = programme(pid);
		String title = p == null ? "" : p.getString("title_zh");
		Xml x = new Xml().open("programme_page")
				.leaf("programme_title", title)
				.leaf("cat_path", p == null ? null : p.getString("category"))
				.leaf("programme_path", page.getString("programme_path"))
				.leaf("channel_schedule_zh", page.getString("channel_schedule_zh"))
				.leaf("main_actors", page.getString("main_actors"))
				.leaf("banner_image", image(page.getString("banner_image")))
				.leaf("description", page.getString("description"));
		x.open("images");
		for (JSONObject photo : objects(page, "images")) {
			x.open("image").leaf("thumb", image(photo.getString("thumb"))).leaf("main", image(photo.getString("main"))).close("image");
		}
		x.close("images").open("episodes");
		for (JSONObject e : episodes(page, now)) {
			x.open("episode").leaf("episode_id", e.getString("episode_id"))
					.leaf("episode_no", e.getString("episode_no"))
					.leaf("episode_title", e.getString("episode_title"))
					.leaf("episode_first_time_onair", aired(e, now).format(AIRED))
					.leaf("episode_description", e.getString("episode_description"))
					.leaf("episode_preview_path", e.getString("episode_preview_path"))
					.leaf("episode_preview_thumb", image(e.getString("episode_preview_thumb")))
					.leaf("episode_preview_video_id", e.getString("episode_preview_video_id"))
					.close("episode");
		}
		x.close("episodes").open("videos");
		for (JSONObject f : objects(page, "videos_folders")) {
			x.open("videos_folder");
			for (JSONObject v : objects(f, "videos")) {
				video(x, pid, title, f, v);
			}
			x.close("videos_folder");
		}
		x.close("videos").open("casts");
		for (JSONObject c : objects(page, "cast")) {
			x.open("cast");
			for (String k : new String[] {"cast_id", "cast_folder_type", "cast_real_name", "cast_fake_name", "cast_gender",
					"cast_age", "cast_occupation", "cast_personality", "cast_profile", "cast_history"}) {
				x.leaf(k, c.getString(k));
			}
			// no head image: no tag, so the app sees null
			x.leaf("cast_head_image", image(c.getString("cast_head_image"))).close("cast");
		}
		return xml(x.close("casts").close("programme_page"));
	}

	private static void video(Xml x, String pid, String title, JSONObject folder, JSONObject v) {
		x.open("video").leaf("video_folder_id", folder.getString("folder_id"))
				.leaf("video_id", v.getString("video_id"))
				.leaf("video_title", v.getString("title"))
				.leaf("video_thumb", image(v.getString("thumb")))
				.leaf("video_path", v.getString("path"))
				.leaf("video_duration", v.getString("duration"))
				.leaf("video_type", folder.getString("type"))
				.leaf("video_programme_title", title)
				.leaf("video_programme_id", pid)
				.close("video");
	}

	/** A page's episodes, newest first (those still to come before those aired). */
	private static List<JSONObject> episodes(JSONObject page, LocalDateTime now) {
		List<JSONObject> es = objects(page, "episodes");
		es.sort(Comparator.comparing((JSONObject e) -> aired(e, now)).reversed());
		return es;
	}

	/** First-air time: air_day days from today at air_time. */
	private static LocalDateTime aired(JSONObject e, LocalDateTime now) {
		return now.toLocalDate().plusDays(e.getIntValue("air_day")).atTime(LocalTime.parse(e.getString("air_time")));
	}

	private static String lastAired(JSONObject page, LocalDateTime now) {
		for (JSONObject e : page == null ? List.<JSONObject>of() : episodes(page, now)) {
			if (!aired(e, now).isAfter(now)) {
				return aired(e, now).format(AIRED);
			}
		}
		return null;
	}

	private static JSONObject episode(JSONObject page, String eid) {
		for (JSONObject e : objects(page, "episodes")) {
			if (eid.equals(e.getString("episode_id"))) {
				return e;
			}
		}
		return null;
	}

	/** i-info: the page's info episodes; a document with no episodes when there are none. */
	private Reply info(String pid, LocalDateTime now) throws IOException {
		JSONObject page = page(pid);
		Xml x = new Xml().open("programme_info");
		for (JSONObject ie : page == null ? List.<JSONObject>of() : objects(page, "info")) {
			JSONObject ep = episode(page, ie.getString("episode_id"));
			String no = or(ie.getString("episodeNumber"), ep == null ? null : ep.getString("episode_no"));
			// the episode's air date, or else its number (the app shows that as 第N集)
			x.open("Episode").leaf("episode_id", ie.getString("episode_id"))
					.leaf("episodeNumber", no)
					.leaf("episode_date", ep == null ? no : aired(ep, now).format(DAY));
			for (JSONObject item : objects(ie, "info")) {
				x.open("info").leaf("info_id", item.getString("info_id")).leaf("info_type_id", item.getString("info_type_id"));
				for (String k : item.keySet()) {
					if (!k.equals("info_id") && !k.equals("info_type_id")) {
						x.leaf(k, item.getString(k));
					}
				}
				x.close("info");
			}
			x.close("Episode");
		}
		return xml(x.close("programme_info"));
	}

	/** The videos of all programme pages, page by page. */
	private Reply featuredVideos() throws IOException {
		Xml x = new Xml().open("videos");
		File[] files = new File(dir, "pages").listFiles((d, n) -> n.matches(NAME + "\\.json"));
		if (files != null) {
			Arrays.sort(files);
			for (File f : files) {
				String pid = f.getName().replace(".json", "");
				JSONObject p = programme(pid);
				for (JSONObject folder : objects(page(pid), "videos_folders")) {
					for (JSONObject v : objects(folder, "videos")) {
						video(x, pid, p == null ? "" : p.getString("title_zh"), folder, v);
					}
				}
			}
		}
		return xml(x.close("videos"));
	}

	/** myTV uploads, newest first, online ago_minutes before now. */
	private Reply mytv(LocalDateTime now) throws IOException {
		List<JSONObject> ups = list("mytv.json");
		ups.sort(Comparator.comparingInt(u -> u.getIntValue("ago_minutes")));
		Xml x = new Xml().open("videos");
		for (JSONObject u : ups) {
			x.open("video").leaf("image", image(u.getString("image")))
					.leaf("programme_title", u.getString("programme_title"))
					.leaf("episode_title", u.getString("episode_title"))
					.leaf("online_datetime", now.minusMinutes(u.getIntValue("ago_minutes")).format(SECONDS))
					.leaf("full_video_title", u.getString("full_video_title"))
					.leaf("programme_id", u.getString("programme_id"))
					.leaf("video_id", u.getString("video_id"))
					.leaf("episode_no", u.getString("episode_no"))
					.close("video");
		}
		return xml(x.close("videos"));
	}

	// ---- data files

	/** The parsed JSON file (fields in file order), or null when it is missing. */
	private Object read(String name) throws IOException {
		File f = new File(dir, name);
		if (!f.isFile()) {
			return null;
		}
		return JSON.parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8), Feature.OrderedField);
	}

	/** A JSON file holding an array of objects; empty when it is missing. */
	private List<JSONObject> list(String name) throws IOException {
		JSONArray a = (JSONArray) read(name);
		return a == null ? new ArrayList<>() : toList(a);
	}

	private static List<JSONObject> objects(JSONObject o, String key) {
		return o == null || o.getJSONArray(key) == null ? new ArrayList<>() : toList(o.getJSONArray(key));
	}

	private static List<JSONObject> toList(JSONArray a) {
		List<JSONObject> l = new ArrayList<>();
		for (int i = 0; i < a.size(); i++) {
			l.add(a.getJSONObject(i));
		}
		return l;
	}

	/** An image name in the data is served as http://img.guide.example/NAME.png. */
	private static String image(String name) {
		return name == null || name.isEmpty() ? null : "http://" + IMAGE_HOST + "/" + name + ".png";
	}

	private static String or(String a, String b) {
		return a != null ? a : b;
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		for (String kv : raw == null ? new String[0] : raw.split("&")) {
			int eq = kv.indexOf('=');
			String k = eq < 0 ? kv : kv.substring(0, eq);
			String v = eq < 0 ? "" : kv.substring(eq + 1);
			q.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return q;
	}

	// ---- replies

	private static Reply text(int status, String s) {
		return new Reply(status, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
	}

	private static Reply json(Object o) {
		return new Reply(200, "application/json; charset=utf-8", JSON.toJSONString(o).getBytes(StandardCharsets.UTF_8));
	}

	private static Reply xml(Xml x) {
		return new Reply(200, "text/xml; charset=utf-8", x.toString().getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * An indented feed, as a server writes one: each element on its own line, a tab deeper than its
	 * parent, so the app's parsers meet whitespace between elements. Empty values get no element at all.
	 */
	static final class Xml {
		private final StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		private int depth;

		Xml open(String tag) {
			indent().append('<').append(tag).append('>');
			depth++;
			return this;
		}

		Xml open(String tag, String attr, String value) {
			indent().append('<').append(tag).append(' ').append(attr).append("=\"").append(escape(value)).append("\">");
			depth++;
			return this;
		}

		Xml close(String tag) {
			depth--;
			indent().append("</").append(tag).append('>');
			return this;
		}

		Xml leaf(String tag, String value) {
			if (value != null && !value.isEmpty()) {
				indent().append('<').append(tag).append('>').append(escape(value)).append("</").append(tag).append('>');
			}
			return this;
		}

		private StringBuilder indent() {
			return b.append('\n').append("\t".repeat(depth));
		}

		static String escape(String s) {
			return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
		}

		@Override
		public String toString() {
			return b.toString();
		}
	}
}
