/*
 * Value object for map lookup: equals and hashCode both use all three fields, so instances built
 * from the same key, size and colour find the same entry.
 */
package com.dalvolin.ui.icon;

import java.util.Objects;

/**
 * Key of IconStore's icon map: the icon's key, size and color.
 */
public final class IconKey {
	private final Object key;
	private final IconSize size;
	private final IconColor color;

	public IconKey(Object key, IconSize size, IconColor color) {
		this.key = key;
		this.size = size;
		this.color = color;
	}

	@Override
	public int hashCode() {
		return Objects.hash(key, size, color);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof IconKey))
			return false;
		IconKey other = (IconKey) obj;
		// The key may be any object, null included, and is compared with equals; size and colour
		// are compared by reference.
		return Objects.equals(key, other.key) && size == other.size && color == other.color;
	}
}
