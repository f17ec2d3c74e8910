package com.solvetix.finstatic;

/** The channels seeded on the first launch: names and ids, comma-separated, in the same order. */
public class Constan {

	public static final String GJIDNAME = "推荐,社会,科技,体育,娱乐";

	public static final String GJIDNUM = "101,102,103,104,105";
}
