package com.solvetix.bean;

/** A channel: its name and its id. */
public class TestBean {

	private String name;
	private String id;

	public TestBean(String name, String id) {
		this.name = name;
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}
}
