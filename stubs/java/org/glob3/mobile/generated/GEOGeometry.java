// Stand-in for Glob3 Mobile's GEOGeometry: the common type of the geometries GEORenderer reads from GeoJSON.
package org.glob3.mobile.generated;

public abstract class GEOGeometry {
}
