// Stand-in for Glob3 Mobile's URL: an address kept as text (the escape flag is ignored).
package org.glob3.mobile.generated;

public class URL {

	private final String _path;

	public URL(String path) {
		_path = path;
	}

	public URL(String path, boolean escapePath) {
		_path = path;
	}

	public String getPath() {
		return _path;
	}
}
