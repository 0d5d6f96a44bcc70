/*
 * Stand-in for the app's web backend: the scripts of the app's start and of accounts.
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * get-mob-key.php (the ad flag read at every start), the account scripts (login.php, signup.php,
 * signup-with-socialsite.php, forgot-password.php, change-password.php, edit_profile.php) and the
 * Settings pages (get-support-about-page.php, save-feedback.php).
 */
final class AccountScripts {

	private AccountScripts() {
	}

	static void register(Scripts scripts) {
		scripts.add("get-mob-key.php", AccountScripts::mobKey);
		scripts.add("edit_profile.php", AccountScripts::editProfile);
		scripts.add("login.php", AccountScripts::login);
		scripts.add("signup.php", AccountScripts::signUp);
		scripts.add("signup-with-socialsite.php", AccountScripts::social);
		scripts.add("forgot-password.php", AccountScripts::forgotPassword);
		scripts.add("change-password.php", AccountScripts::changePassword);
		scripts.add("get-support-about-page.php", AccountScripts::page);
		scripts.add("save-feedback.php", AccountScripts::feedback);
	}

	/** The account with this email, whatever its letter case, or null. */
	static Map<String, String> byEmail(Store store, String email) {
		for (Map<String, String> account : store.rows("accounts")) {
			if (email != null && account.get("email").equalsIgnoreCase(email.trim())) {
				return account;
			}
		}
		return null;
	}

	/** The reply of a signed-in account (what HomeLoginPage1 stores); keeps its push token. */
	static Object signedIn(Store store, Map<String, String> account, String deviceId) {
		if (deviceId != null) {
			store.update("accounts", new String[] {"user_id", account.get("user_id")}, "device_id", deviceId);
		}
		return Json.list(Json.data(Json.obj("resultCode", "1", "message", "Login Successfully",
				"user_id", account.get("user_id"), "user_name", account.get("user_name"), "country", account.get("country"),
				"login_type", account.get("login_type"), "email_verify", account.get("email_verify"))));
	}

	static Object refused(String message) {
		return Json.list(Json.data(Json.obj("resultCode", "0", "message", message)));
	}

	/** Fields email, password, device_id, format. Signs in (signedIn) or refuses with a message. */
	static Object login(Map<String, String> fields, Store store) {
		Map<String, String> account = byEmail(store, fields.get("email"));
		if (account == null) {
			return refused("This email address is not registered");
		}
		// accounts made by a Facebook or Google sign-in have no password
		if (account.get("password").isEmpty() || !account.get("password").equals(fields.get("password"))) {
			return refused("Wrong password, please try again");
		}
		return signedIn(store, account, fields.get("device_id"));
	}

	/**
	 * Fields email, user_name, password, country, device_id, format. A new email gets an account:
	 * [{"data":{"resultCode":"1","user_name","email","password","message"}}] (what UserSignUp
	 * reads); a taken one is refused.
	 */
	static Object signUp(Map<String, String> fields, Store store) {
		String email = fields.get("email");
		if (email == null || email.trim().isEmpty() || fields.get("password") == null) {
			return refused("Please fill in every field");
		}
		if (byEmail(store, email) != null) {
			return refused("An account with this email address already exists");
		}
		store.addAccount(email.trim(), fields.get("user_name"), fields.get("password"), fields.get("country"), "email");
		return Json.list(Json.data(Json.obj("resultCode", "1", "user_name", fields.get("user_name"), "email", email.trim(),
				"password", fields.get("password"), "message", "Your account has been created")));
	}

	/**
	 * Fields email, user_name, type ("Facebook" | "Gmail"), lat, long, device_id, format. Signs in
	 * the account of that email, first creating it (no password, no country, the email taken as
	 * verified by the provider) when there is none.
	 */
	static Object social(Map<String, String> fields, Store store) {
		String email = fields.get("email");
		if (email == null || email.trim().isEmpty()) {
			return refused("The sign-in gave no email address");
		}
		Map<String, String> account = byEmail(store, email);
		if (account == null) {
			String userId = store.addAccount(email.trim(), fields.get("user_name"), "", "", fields.get("type"));
			store.update("accounts", new String[] {"user_id", userId}, "email_verify", "YES");
			account = store.account(userId);
		}
		return signedIn(store, account, fields.get("device_id"));
	}

	/**
	 * Fields email, format. A registered email gets a reset request (table password_resets):
	 * [{"data":{"resultcode":"1","message"}}], lowercase "resultcode" as the app reads it.
	 */
	static Object forgotPassword(Map<String, String> fields, Store store) {
		Map<String, String> account = byEmail(store, fields.get("email"));
		if (account == null) {
			return Json.list(Json.data(Json.obj("resultcode", "0", "message", "This email address is not registered")));
		}
		store.insert("password_resets", null, "user_id", account.get("user_id"), "email", account.get("email"),
				"date", now());
		return Json.list(Json.data(Json.obj("resultcode", "1",
				"message", "We sent a link to reset your password to " + account.get("email"))));
	}

	/** Fields user_id, old_password, password (the new one), format. */
	static Object changePassword(Map<String, String> fields, Store store) {
		String userId = fields.get("user_id");
		Map<String, String> account = store.account(userId);
		if (account == null) {
			return refused("Please sign in first");
		}
		if (!account.get("password").equals(fields.get("old_password"))) {
			return refused("Your old password is not correct");
		}
		store.update("accounts", new String[] {"user_id", userId}, "password", fields.get("password"));
		return Json.list(Json.data(Json.obj("resultCode", "1", "message", "Your password has been changed")));
	}

	/**
	 * Fields user_id, page_id ("1" support, "2" about, "3" privacy), format. The page of table
	 * static_pages: [{"data":{"resultCode":"1","static_page_desc"}}]; another id: resultCode "0".
	 */
	static Object page(Map<String, String> fields, Store store) {
		Map<String, String> page = store.row("static_pages", "page_id", fields.get("page_id"));
		if (page == null) {
			return refused("Page not found");
		}
		return Json.list(Json.data(Json.obj("resultCode", "1", "static_page_desc", page.get("static_page_desc"))));
	}

	/**
	 * Fields user_id (a guest's too), feedback, format. Kept in table feedback:
	 * [{"data":{"resultCode":"1","message":"Feedback Submitted Successfully"}}], the message the
	 * app takes for success; blank feedback is refused.
	 */
	static Object feedback(Map<String, String> fields, Store store) {
		String text = fields.get("feedback");
		if (text == null || text.trim().isEmpty()) {
			return refused("Please write your feedback");
		}
		store.insert("feedback", "feedback_id", "user_id", fields.get("user_id"), "feedback", text, "date", now());
		return Json.list(Json.data(Json.obj("resultCode", "1", "message", "Feedback Submitted Successfully")));
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** [{"data":{"resultCode":"1","adds":"enable"|other,"mob_key"}}] from the settings. */
	static Object mobKey(Map<String, String> fields, Store store) {
		return Json.list(Json.data(Json.obj("resultCode", "1", "adds", store.setting("adds"),
				"mob_key", store.setting("mob_key"))));
	}

	/**
	 * edit_profile.php, fields user_id, format and what the caller changes: no_preference
	 * (favourite subjects; "1" also drops the user's favourite courses) or user_name and country
	 * (Settings). [{"data":{"resultCode":"1"}}]; not a user: resultCode "0" and a message.
	 */
	static Object editProfile(Map<String, String> fields, Store store) {
		String userId = fields.get("user_id");
		if (store.account(userId) == null) {
			return Json.list(Json.data(Json.obj("resultCode", "0", "message", "User not found")));
		}
		for (String column : new String[] {"no_preference", "user_name", "country"}) {
			if (fields.get(column) != null) {
				store.update("accounts", new String[] {"user_id", userId}, column, fields.get(column));
			}
		}
		if ("1".equals(fields.get("no_preference"))) {
			store.delete("favourite_courses", "user_id", userId);
		}
		return Json.list(Json.data(Json.obj("resultCode", "1")));
	}
}
