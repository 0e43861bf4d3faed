package com.dalvolin.ui.components.detailtable.renderer;

/**
 * Shows maps as a one-line summary of their elements, the same way as {@link ArrayRenderer} shows arrays.
 */
public class MapRenderer extends ArrayRenderer {
}
