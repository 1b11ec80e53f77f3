// Stand-in for xUtils 2: the display settings handed to a load callback; this app only receives it.
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
