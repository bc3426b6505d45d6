// Stand-in for Glob3 Mobile's GEOSymbolizer: turns each geometry into symbols (null means none).
package org.glob3.mobile.generated;

import java.util.ArrayList;

public interface GEOSymbolizer {

	ArrayList<GEOSymbol> createSymbols(GEO2DPointGeometry geometry);

	ArrayList<GEOSymbol> createSymbols(GEO2DLineStringGeometry geometry);

	ArrayList<GEOSymbol> createSymbols(GEO2DMultiLineStringGeometry geometry);

	ArrayList<GEOSymbol> createSymbols(GEO2DPolygonGeometry geometry);

	ArrayList<GEOSymbol> createSymbols(GEO2DMultiPolygonGeometry geometry);
}
