/*
 * Stand-in for the app's web backend (the PHP scripts under /learning/ws_1_1/): one script.
 */
package backend;

import java.util.Map;

/**
 * One server script, e.g. "course-list.php". It gets the request's form fields and query
 * parameters (a field sent with no value is ""), does its work on the store and returns the reply,
 * which Backend writes as JSON: as the app parses it, a List (the top-level array) of Maps, built
 * with Json.obj / Json.data, every plain value a String.
 */
public interface Script {
	Object reply(Map<String, String> fields, Store store);
}
