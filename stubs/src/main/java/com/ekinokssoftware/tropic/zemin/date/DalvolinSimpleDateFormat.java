/*
 * Stand-in for the unpublished base library com.ekinokssoftware.tropic.zemin (see README, "stubs/").
 */
package com.ekinokssoftware.tropic.zemin.date;

import java.text.SimpleDateFormat;

/**
 * A SimpleDateFormat that tells its pattern.
 */
public class DalvolinSimpleDateFormat extends SimpleDateFormat {
	private static final long serialVersionUID = 1L;

	public DalvolinSimpleDateFormat(String pattern) {
		super(pattern);
	}

	public String getPattern() {
		return toPattern();
	}
}
