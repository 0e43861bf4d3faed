/*
 * Names three editability levels; no behaviour is attached to them here.
 */
package com.dalvolin.ui.controllers;

public enum Editability {
	readonly, editable, optional
}
