// Stand-in for Glob3 Mobile's MeshRenderer: keeps the meshes it is given.
package org.glob3.mobile.generated;

import java.util.ArrayList;

public class MeshRenderer extends Renderer {

	private final ArrayList<Mesh> _meshes = new ArrayList<Mesh>();

	public void addMesh(Mesh mesh) {
		_meshes.add(mesh);
	}

	public void clearMeshes() {
		_meshes.clear();
	}

	public ArrayList<Mesh> getMeshes() {
		return _meshes;
	}
}
