/*
 * Plain holder for the same browser options as Gezgin's fields, with matching defaults and fluent
 * setters that return this for chaining. It fires no events and touches no view. Its roots default
 * to File.listRoots() alone, without the home folders, and it has no multiple-selection flag or
 * fileTypes setter.
 */
package com.dalvolin.ui.gezgin;

import java.io.File;

public class GezginConfiguration {

	/**
	 * Same filter entries as Gezgin: "all" shows every file and "word" stands for .doc and .docx.
	 */
	public String[] fileTypes = new String[] {"all","xml","json","word","png","properties"};
	public boolean showDirectories = true;
	public boolean showHiddenDirectories = false;
	public boolean showFiles = true;
	public boolean showHiddenFiles = false;
	public boolean showUpNavigation = true;
	public boolean showRoots = true;
	public boolean showFileExtensions = true;
	public File[] roots = File.listRoots();
	public boolean upNavigationPermitted = true;
	public boolean downNavigationPermitted = true;
	
	public GezginConfiguration setShowDirectories(boolean showDirectories) {
		this.showDirectories = showDirectories;
		return this;
	}
	
	public GezginConfiguration setShowFiles(boolean showFiles) {
		this.showFiles = showFiles;
		return this;
	}
	
	public GezginConfiguration setShowHiddenFiles(boolean showHiddenFiles) {
		this.showHiddenFiles = showHiddenFiles;
		return this;
	}
	
	public GezginConfiguration setShowUpNavigation(boolean showUpNavigation) {
		this.showUpNavigation = showUpNavigation;
		return this;
	}
	
	public GezginConfiguration setShowRoots(boolean showRoots) {
		this.showRoots = showRoots;
		return this;
	}
	
	public GezginConfiguration setShowFileExtensions(boolean showFileExtensions) {
		this.showFileExtensions = showFileExtensions;
		return this;
	}
	
	public GezginConfiguration setRoots(File[] roots) {
		this.roots = roots;
		return this;
	}
	
	public GezginConfiguration setUpNavigationPermitted(boolean upNavigationPermitted) {
		this.upNavigationPermitted = upNavigationPermitted;
		return this;
	}
	
	public GezginConfiguration setDownNavigationPermitted(boolean downNavigationPermitted) {
		this.downNavigationPermitted = downNavigationPermitted;
		return this;
	}
	
	public GezginConfiguration setShowHiddenDirectories(boolean showHiddenDirectories) {
		this.showHiddenDirectories = showHiddenDirectories;
		return this;
	}
	
}
