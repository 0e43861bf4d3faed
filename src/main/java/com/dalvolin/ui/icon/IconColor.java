/*
 * Color variants that key IconStore's icons alongside the icon key and size.
 */
package com.dalvolin.ui.icon;

public enum IconColor {
	light, dark, asIs
}
