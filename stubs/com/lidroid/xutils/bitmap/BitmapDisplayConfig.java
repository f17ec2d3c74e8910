package com.lidroid.xutils.bitmap;

/** Stand-in for xUtils' display settings; BitmapUtils hands its one default to each callback. */
public class BitmapDisplayConfig {
}
