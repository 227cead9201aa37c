// Stand-in for the Baidu map SDK class com.baidu.mapapi.map.OverlayOptions:
// the description of something drawn over the map (here only markers).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
