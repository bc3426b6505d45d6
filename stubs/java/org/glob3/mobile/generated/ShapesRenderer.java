// Stand-in for Glob3 Mobile's ShapesRenderer: keeps the shapes it is given.
package org.glob3.mobile.generated;

import java.util.ArrayList;

public class ShapesRenderer extends Renderer {

	private final ArrayList<Shape> _shapes = new ArrayList<Shape>();

	public void addShape(Shape shape) {
		_shapes.add(shape);
	}

	/** The same shape object, not an equal one. */
	public boolean hasShape(Shape shape) {
		return _shapes.contains(shape);
	}

	public void disableAll() {
		for (Shape shape : _shapes) {
			shape.setEnable(false);
		}
	}

	public ArrayList<Shape> getShapes() {
		return _shapes;
	}
}
