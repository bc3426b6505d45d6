// Stand-in for Glob3 Mobile's GEOSymbol: what a GEOSymbolizer makes of a geometry.
package org.glob3.mobile.generated;

public abstract class GEOSymbol {
}
