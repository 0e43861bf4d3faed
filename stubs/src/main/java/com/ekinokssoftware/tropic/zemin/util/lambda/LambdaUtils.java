/*
 * Stand-in for the unpublished base library com.ekinokssoftware.tropic.zemin (see README, "stubs/").
 */
package com.ekinokssoftware.tropic.zemin.util.lambda;

/**
 * Lambda helpers.
 */
public class LambdaUtils {
	/** A task that does nothing. */
	public static final Runnable nop = () -> {};

	private LambdaUtils() {}
}
