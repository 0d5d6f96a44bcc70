/*
 * Stand-in for the app's web backend: the scripts of the app's start and of accounts.
 */
package backend;

import java.util.Map;

/** get-mob-key.php (the ad flag read at every start). */
final class AccountScripts {

	private AccountScripts() {
	}

	static void register(Scripts scripts) {
		scripts.add("get-mob-key.php", AccountScripts::mobKey);
	}

	/** [{"data":{"resultCode":"1","adds":"enable"|other,"mob_key"}}] from the settings. */
	static Object mobKey(Map<String, String> fields, Store store) {
		return Json.list(Json.data(Json.obj("resultCode", "1", "adds", store.setting("adds"),
				"mob_key", store.setting("mob_key"))));
	}
}
