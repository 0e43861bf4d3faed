package com.dalvolin.ui.components.detailtable.editor;

/**
 * Map editor whose actions are ignored, so the map's key set cannot change; its values stay
 * editable through their own rows.
 */
public class ImmutableMapEditor extends MapEditor {
	@Override
	public Object getCellEditorValue() {
		// Always returns the inherited map field itself.
		return map;
	}
}
