/*
 * Stand-in for the app's web backend: its database, in memory.
 */
package backend;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * The server's data: named tables of rows, each row a map of column to String value. It starts
 * from the seed file (stubs/server/seed.json, one JSON array of rows per table) and then holds what
 * users do. Seed tables: settings (name, value), providers, universities, courses, sub_courses,
 * chapters, videos, images, accounts, enrolments, reviews, video_completions, favourite_courses,
 * notifications. Tables the scripts write: accounts, enrolments, reviews, notes,
 * favourite_videos, favourite_courses, playlists, playlist_videos, video_completions,
 * course_completions, downloads, notification_dismissals. A table nobody wrote yet is empty.
 *
 * The tables are plain JDK collections, so a Store made in another class loader (Robolectric
 * loads test classes per sandbox) can share them; every method locks them. Rows handed out are
 * copies.
 */
public class Store {
	private final Map<String, List<Map<String, String>>> tables;
	private final String url;

	/** A store over these tables (shared, not copied), for the server at url (".../learning/"). */
	public Store(Map<String, List<Map<String, String>>> tables, String url) {
		this.tables = tables;
		this.url = url;
	}

	/** The tables of a seed file. */
	public static Map<String, List<Map<String, String>>> readSeed(File file) throws IOException {
		Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8");
		try {
			return new Gson().fromJson(in,
					new TypeToken<LinkedHashMap<String, ArrayList<LinkedHashMap<String, String>>>>() {
					}.getType());
		} finally {
			in.close();
		}
	}

	Map<String, List<Map<String, String>>> tables() {
		return tables;
	}

	/** A table's rows, the table made empty first if nobody wrote it yet; the caller holds the lock. */
	private List<Map<String, String>> table(String name) {
		List<Map<String, String>> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<Map<String, String>>();
			tables.put(name, rows);
		}
		return rows;
	}

	/** The server's base URL, "http://127.0.0.1:<port>/learning/". */
	public String url() {
		return url;
	}

	/**
	 * The rows whose columns equal the given column, value pairs (all rows when none); a null value
	 * matches no row.
	 */
	public List<Map<String, String>> rows(String table, String... where) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		synchronized (tables) {
			List<Map<String, String>> rows = tables.get(table);
			if (rows != null) {
				for (Map<String, String> row : rows) {
					if (matches(row, where)) {
						found.add(new LinkedHashMap<String, String>(row));
					}
				}
			}
		}
		return found;
	}

	/** The first row matching, or null. */
	public Map<String, String> row(String table, String... where) {
		List<Map<String, String>> rows = rows(table, where);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** How many rows match. */
	public int count(String table, String... where) {
		return rows(table, where).size();
	}

	/**
	 * Adds a row from column, value pairs. When idColumn is given and the values do not set it, the
	 * row gets the next number after the table's largest numeric id. Returns the row added.
	 */
	public Map<String, String> insert(String table, String idColumn, String... values) {
		Map<String, String> row = new LinkedHashMap<String, String>();
		for (int i = 0; i < values.length; i += 2) {
			row.put(values[i], values[i + 1]);
		}
		synchronized (tables) {
			List<Map<String, String>> rows = table(table);
			if (idColumn != null && !row.containsKey(idColumn)) {
				// the last id given out in this table, so that a deleted row's id is not given again
				Map<String, String> issued = null;
				for (Map<String, String> mark : table("issued_ids")) {
					if (table.equals(mark.get("table")) && idColumn.equals(mark.get("column"))) {
						issued = mark;
					}
				}
				if (issued == null) {
					issued = new LinkedHashMap<String, String>();
					issued.put("table", table);
					issued.put("column", idColumn);
					issued.put("id", "0");
					table("issued_ids").add(issued);
				}
				long max = Long.parseLong(issued.get("id"));
				for (Map<String, String> other : rows) {
					try {
						max = Math.max(max, Long.parseLong(other.get(idColumn)));
					} catch (NumberFormatException e) {
						// not a numeric id
					}
				}
				row.put(idColumn, String.valueOf(max + 1));
				issued.put("id", String.valueOf(max + 1));
			}
			rows.add(row);
			return new LinkedHashMap<String, String>(row);
		}
	}

	/** Sets the given column, value pairs on every row matching where; returns how many. */
	public int update(String table, String[] where, String... values) {
		int n = 0;
		synchronized (tables) {
			List<Map<String, String>> rows = tables.get(table);
			if (rows != null) {
				for (Map<String, String> row : rows) {
					if (matches(row, where)) {
						for (int i = 0; i < values.length; i += 2) {
							row.put(values[i], values[i + 1]);
						}
						n++;
					}
				}
			}
		}
		return n;
	}

	/** Removes the rows matching; returns how many. */
	public int delete(String table, String... where) {
		int n = 0;
		synchronized (tables) {
			List<Map<String, String>> rows = tables.get(table);
			if (rows != null) {
				for (int i = rows.size() - 1; i >= 0; i--) {
					if (matches(rows.get(i), where)) {
						rows.remove(i);
						n++;
					}
				}
			}
		}
		return n;
	}

	private static boolean matches(Map<String, String> row, String[] where) {
		for (int i = 0; i < where.length; i += 2) {
			String value = row.get(where[i]);
			if (value == null || !value.equals(where[i + 1])) {
				return false;
			}
		}
		return true;
	}

	/** A setting of the seed (table settings), or "". */
	public String setting(String name) {
		Map<String, String> row = row("settings", "name", name);
		return row == null ? "" : row.get("value");
	}

	/** Adds an account and returns its user_id. Sign-up and the social sign-in call this. */
	public String addAccount(String email, String userName, String password, String country, String loginType) {
		return insert("accounts", "user_id", "email", email, "user_name", userName, "password", password,
				"country", country, "login_type", loginType, "email_verify", "NO", "no_preference", "0")
				.get("user_id");
	}

	/** The account of a user id, or null (the app's guest sends the id "user_id"). */
	public Map<String, String> account(String userId) {
		return userId == null ? null : row("accounts", "user_id", userId);
	}

	/** Enrols the user in the sub course at date ("yyyy-MM-dd HH:mm:ss"); false if already enrolled. */
	public boolean enrol(String userId, String subCourseId, String date) {
		synchronized (tables) {
			if (isEnrolled(userId, subCourseId)) {
				return false;
			}
			insert("enrolments", null, "user_id", userId, "sub_course_id", subCourseId, "purchase_date", date);
			return true;
		}
	}

	public boolean isEnrolled(String userId, String subCourseId) {
		return row("enrolments", "user_id", userId, "sub_course_id", subCourseId) != null;
	}

	/** The videos of a sub course, chapter by chapter, in seed order. */
	public List<Map<String, String>> videos(String subCourseId) {
		List<Map<String, String>> videos = new ArrayList<Map<String, String>>();
		for (Map<String, String> chapter : rows("chapters", "sub_course_id", subCourseId)) {
			videos.addAll(rows("videos", "chapter_id", chapter.get("chapter_id")));
		}
		return videos;
	}

	/** The sub course's average review rating, one decimal ("4.5"), "0.0" without reviews. */
	public String rating(String subCourseId) {
		List<Map<String, String>> reviews = rows("reviews", "sub_course_id", subCourseId);
		double sum = 0;
		for (Map<String, String> review : reviews) {
			sum += Double.parseDouble(review.get("user_rating"));
		}
		return String.format(Locale.US, "%.1f", reviews.isEmpty() ? 0 : sum / reviews.size());
	}
}
