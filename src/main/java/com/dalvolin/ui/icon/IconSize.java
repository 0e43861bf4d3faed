/*
 * Each constant carries its width and height, equal for all four sizes, from 16 for small up to 48
 * for large.
 */
package com.dalvolin.ui.icon;

/**
 * Square icon sizes in pixels.
 */
public enum IconSize {
	small(16, 16), medium(24, 24), normal(32, 32), large(48, 48);

	private final int width;
	private final int height;

	private IconSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
