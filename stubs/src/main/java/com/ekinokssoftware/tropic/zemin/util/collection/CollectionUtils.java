/*
 * Stand-in for the unpublished base library com.ekinokssoftware.tropic.zemin (see README, "stubs/").
 */
package com.ekinokssoftware.tropic.zemin.util.collection;

import java.util.Collection;

/**
 * Collection helpers.
 */
public class CollectionUtils {
	private CollectionUtils() {}

	public static boolean isNotNullAndNotEmpty(Collection<?> collection) {
		return collection != null && !collection.isEmpty();
	}
}
