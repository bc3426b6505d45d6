// Stand-in for Glob3 Mobile's WMSServerVersion: the WMS protocol version of a layer.
package org.glob3.mobile.generated;

public enum WMSServerVersion {
	WMS_1_1_0
}
