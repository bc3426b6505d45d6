// Stand-in for Glob3 Mobile's G3MBuilder_Android: collects the planet and renderers and builds the widget.
package org.glob3.mobile.specific;

import android.content.Context;

import java.util.ArrayList;

import org.glob3.mobile.generated.Color;
import org.glob3.mobile.generated.GEORenderer;
import org.glob3.mobile.generated.GEOSymbolizer;
import org.glob3.mobile.generated.MeshRenderer;
import org.glob3.mobile.generated.Planet;
import org.glob3.mobile.generated.PlanetRendererBuilder;
import org.glob3.mobile.generated.Renderer;
import org.glob3.mobile.generated.ShapesRenderer;

public class G3MBuilder_Android {

	private final Context _context;
	private Planet _planet = Planet.createSphericalEarth();
	private Color _backgroundColor = Color.black();
	private final PlanetRendererBuilder _planetRendererBuilder = new PlanetRendererBuilder();
	private final ArrayList<Renderer> _renderers = new ArrayList<Renderer>();

	public G3MBuilder_Android(Context context) {
		_context = context;
	}

	public void setPlanet(Planet planet) {
		_planet = planet;
	}

	public Planet getPlanet() {
		return _planet;
	}

	public void setBackgroundColor(Color backgroundColor) {
		_backgroundColor = backgroundColor;
	}

	public PlanetRendererBuilder getPlanetRendererBuilder() {
		return _planetRendererBuilder;
	}

	public GEORenderer createGEORenderer(GEOSymbolizer symbolizer) {
		GEORenderer renderer = new GEORenderer(symbolizer);
		_renderers.add(renderer);
		return renderer;
	}

	public ShapesRenderer createShapesRenderer() {
		ShapesRenderer renderer = new ShapesRenderer();
		_renderers.add(renderer);
		return renderer;
	}

	public MeshRenderer createMeshRenderer() {
		MeshRenderer renderer = new MeshRenderer();
		_renderers.add(renderer);
		return renderer;
	}

	/** The widget holds the renderers created so far, in the order they were created. */
	public G3MWidget_Android createWidget() {
		// Unlike Glob3 Mobile's builder, which passes the planet, background colour and planet
		// renderer to the widget, this stub hands over only the renderers. Those other settings
		// are kept here but never used.
		G3MWidget_Android widget = new G3MWidget_Android(_context);
		widget.getRenderers().addAll(_renderers);
		return widget;
	}
}
