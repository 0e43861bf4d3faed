/*
 * Stand-in for the unpublished base library com.ekinokssoftware.tropic.zemin (see README, "stubs/").
 */
package com.ekinokssoftware.tropic.zemin.util.file;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtils {
	private FileUtils() {}

	/** The name before its last dot; a name with no dot stays whole. */
	public static String getFileNameWithoutExtension(File file) {
		if (file == null) {
			return null;
		}
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		return dot < 0 ? name : name.substring(0, dot);
	}
}
