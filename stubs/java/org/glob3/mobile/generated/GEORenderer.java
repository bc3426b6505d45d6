// Stand-in for Glob3 Mobile's GEORenderer: reads a GeoJSON file and keeps the symbols its GEOSymbolizer makes of each geometry.
package org.glob3.mobile.generated;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GEORenderer extends Renderer {

	private final GEOSymbolizer _symbolizer;
	private final ArrayList<GEOSymbol> _symbols = new ArrayList<GEOSymbol>();

	public GEORenderer(GEOSymbolizer symbolizer) {
		_symbolizer = symbolizer;
	}

	/**
	 * Reads the file now (only file:// URLs are used) and adds its symbols to those of earlier
	 * loads. A file that cannot be read or parsed is reported and adds nothing.
	 */
	public void loadJSON(URL url) {
		String path = url.getPath();
		if (path.startsWith("file://")) {
			path = path.substring("file://".length());
		}
		try {
			InputStream in = new FileInputStream(path);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			addObject(new JSONObject(bytes.toString("UTF-8")));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public ArrayList<GEOSymbol> getSymbols() {
		return _symbols;
	}

	private void addObject(JSONObject object) throws JSONException {
		String type = object.getString("type");
		if (type.equals("FeatureCollection")) {
			JSONArray features = object.getJSONArray("features");
			for (int i = 0; i < features.length(); i++) {
				addObject(features.getJSONObject(i));
			}
		} else if (type.equals("Feature")) {
			JSONObject geometry = object.optJSONObject("geometry");
			if (geometry != null) {
				addGeometry(geometry);
			}
		}
	}

	private void addGeometry(JSONObject geometry) throws JSONException {
		String type = geometry.getString("type");
		JSONArray coordinates = geometry.getJSONArray("coordinates");
		ArrayList<GEOSymbol> symbols;
		if (type.equals("Point")) {
			symbols = _symbolizer.createSymbols(new GEO2DPointGeometry(position(coordinates)));
		} else if (type.equals("LineString")) {
			symbols = _symbolizer.createSymbols(new GEO2DLineStringGeometry(line(coordinates)));
		} else if (type.equals("MultiLineString")) {
			symbols = _symbolizer.createSymbols(new GEO2DMultiLineStringGeometry(lines(coordinates)));
		} else if (type.equals("Polygon")) {
			symbols = _symbolizer.createSymbols(new GEO2DPolygonGeometry(polygon(coordinates)));
		} else if (type.equals("MultiPolygon")) {
			ArrayList<GEO2DPolygonData> polygons = new ArrayList<GEO2DPolygonData>();
			for (int i = 0; i < coordinates.length(); i++) {
				polygons.add(polygon(coordinates.getJSONArray(i)));
			}
			symbols = _symbolizer.createSymbols(new GEO2DMultiPolygonGeometry(polygons));
		} else {
			return;
		}
		if (symbols != null) {
			_symbols.addAll(symbols);
		}
	}

	/** GeoJSON positions are [longitude, latitude]. */
	private static Geodetic2D position(JSONArray position) throws JSONException {
		return Geodetic2D.fromDegrees(position.getDouble(1), position.getDouble(0));
	}

	private static ArrayList<Geodetic2D> line(JSONArray positions) throws JSONException {
		ArrayList<Geodetic2D> line = new ArrayList<Geodetic2D>();
		for (int i = 0; i < positions.length(); i++) {
			line.add(position(positions.getJSONArray(i)));
		}
		return line;
	}

	private static ArrayList<ArrayList<Geodetic2D>> lines(JSONArray lines) throws JSONException {
		ArrayList<ArrayList<Geodetic2D>> result = new ArrayList<ArrayList<Geodetic2D>>();
		for (int i = 0; i < lines.length(); i++) {
			result.add(line(lines.getJSONArray(i)));
		}
		return result;
	}

	/** The first ring is the outline, the others are holes. */
	private static GEO2DPolygonData polygon(JSONArray rings) throws JSONException {
		ArrayList<ArrayList<Geodetic2D>> all = lines(rings);
		ArrayList<Geodetic2D> outline = all.remove(0);
		return new GEO2DPolygonData(outline, all);
	}
}
