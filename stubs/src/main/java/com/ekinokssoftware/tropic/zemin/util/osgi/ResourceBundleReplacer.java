/*
 * Stand-in for the unpublished base library com.ekinokssoftware.tropic.zemin (see README, "stubs/").
 */
package com.ekinokssoftware.tropic.zemin.util.osgi;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.osgi.framework.BundleContext;

/**
 * Keeps the bundle contexts whose resource bundles replace the named ones.
 */
public class ResourceBundleReplacer {
	private static final Map<String, BundleContext> CONTEXTS = new ConcurrentHashMap<>();

	private ResourceBundleReplacer() {}

	public static void replace(BundleContext bc, String name) {
		CONTEXTS.put(name, bc);
	}

	/** The context kept under the name, or null. */
	public static BundleContext getContext(String name) {
		return CONTEXTS.get(name);
	}
}
