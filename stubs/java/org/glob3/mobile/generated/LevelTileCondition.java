// Stand-in for Glob3 Mobile's LevelTileCondition: the tile levels a layer is asked for.
package org.glob3.mobile.generated;

public class LevelTileCondition {

	private final int _minLevel;
	private final int _maxLevel;

	public LevelTileCondition(int minLevel, int maxLevel) {
		_minLevel = minLevel;
		_maxLevel = maxLevel;
	}
}
