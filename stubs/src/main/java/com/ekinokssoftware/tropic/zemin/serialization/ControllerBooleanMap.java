/*
 * Stand-in for the unpublished base library com.ekinokssoftware.tropic.zemin (see README, "stubs/").
 */
package com.ekinokssoftware.tropic.zemin.serialization;

import java.util.HashMap;

/**
 * A map of names to Boolean flags.
 */
public class ControllerBooleanMap extends HashMap<String, Boolean> {
	private static final long serialVersionUID = 1L;
}
