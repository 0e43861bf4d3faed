/*
 * Helpers for controllers: one tests for optional editability, one climbs component parents to the
 * enclosing Frame, and one walks a controller tree, putting TRUE in a map under each controller's
 * dotted path.
 */
package com.dalvolin.ui.controllers;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.util.Map;
import java.util.function.Predicate;

public class UiUtils {

	public static final String TEXT_NULL = "-";

	/**
	 * Filters controller if its optional
	 * @param controller
	 * @return
	 */
	public static boolean filterOptionalEditable(BaseController<?> controller) {
		return controller.getEditability() == Editability.optional;
	}
	
	/**
	 * Recurses through parents until a Frame is met, so any other Window on the way is passed
	 * over.
	 */
	public static Window getWindow(Component component) {
		if (component instanceof Frame) {
			return (Window) component;
		}
		return getWindow(component.getParent());
	}

	public static void fillControllerMapDefaults(Map<String, Boolean> map, BaseController<?> controller) {
		fillControllerMapDefaults(map, controller, null);
	}

	public static void fillControllerMapDefaults(Map<String, Boolean> map, BaseController<?> controller, Predicate<BaseController<?>> filter) {
		fillControllerMapDefaults(map, controller, null,filter);
	}
	public static void fillControllerMapDefaults(Map<String, Boolean> map, BaseController<?> controller, String parentPath, Predicate<BaseController<?>> filter) {
		// A child named city under path form gets form.city.
		String path = parentPath==null ? controller.getName() : parentPath +"."+controller.getName();
		// Entries already present are kept; the filter only gates adding, so children of a
		// rejected controller are still visited.
		if (! map.containsKey(path) && (filter == null || filter.test(controller))) {
			map.put(path, Boolean.TRUE);
		}
		if (!controller.isIgnoreSubComponentMaps()) {
			controller.getSubControllers().forEach(sc -> fillControllerMapDefaults(map, sc, path, filter));
		}
	}
}
