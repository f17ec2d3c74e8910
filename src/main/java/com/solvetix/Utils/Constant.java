package com.solvetix.Utils;

/** The tracking values of the last article opened, and the news server's address. */
public class Constant {

	/** The news and tracking server: news at SERVER/news?chan_id=ID, tracking posts to SERVER/track. */
	public static String SERVER = "http://news.tqzx.example";

	public static String type_flag;
	public static String PAGE_ID;
	public static String COME_FROM;
	public static String channel;
	public static String status;
}
