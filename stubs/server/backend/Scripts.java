/*
 * Stand-in for the app's web backend: the table of its scripts by file name.
 */
package backend;

import java.util.Map;
import java.util.TreeMap;

/**
 * The scripts the server answers, by file name ("course-list.php"). Each area class has a
 * static register(Scripts) that adds its scripts, and Backend.scripts() calls it once.
 */
public final class Scripts {
	private final Map<String, Script> scripts = new TreeMap<String, Script>();

	public void add(String name, Script script) {
		if (scripts.put(name, script) != null) {
			throw new IllegalStateException("script added twice: " + name);
		}
	}

	/** The script of that name, or null (the server then answers 404). */
	public Script get(String name) {
		return scripts.get(name);
	}
}
