package com.lidroid.xutils.bitmap.callback;

/** Stand-in for xUtils' image origin; the stand-in BitmapUtils always loads from the address. */
public enum BitmapLoadFrom {
	URI
}
