/*
 * Stand-in for the unpublished base library com.ekinokssoftware.tropic.zemin (see README, "stubs/").
 */
package com.ekinokssoftware.tropic.zemin.meta;

/**
 * Units of measure; na means no unit. Their conversion data lives in value.Converter.
 */
public enum Units {
	na,
	byte_,
	kilobyte,
	celsius
}
