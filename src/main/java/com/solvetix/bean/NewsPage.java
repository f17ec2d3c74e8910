/*
 * Immutable holder for one article's fields, all set once by the constructor. Items parsed from
 * the news server get an empty string for any missing key, while items from
 * DBManager.queryCollection have null date and pk.
 */
package com.solvetix.bean;

/** One news item of a channel's list. */
public class NewsPage {

	private String title;
	private String thumbnail_pic;
	private String date;
	private String source;
	private String url;
	private String pk;

	public NewsPage(String title, String thumbnail_pic, String date, String source, String url, String pk) {
		this.title = title;
		this.thumbnail_pic = thumbnail_pic;
		this.date = date;
		this.source = source;
		this.url = url;
		this.pk = pk;
	}

	public String getTitle() {
		return title;
	}

	public String getThumbnail_pic() {
		return thumbnail_pic;
	}

	public String getDate() {
		return date;
	}

	public String getSource() {
		return source;
	}

	public String getUrl() {
		return url;
	}

	public String getPk() {
		return pk;
	}
}
