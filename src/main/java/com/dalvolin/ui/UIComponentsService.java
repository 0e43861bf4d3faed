/*
 * activate passes the OSGi bundle context and the name "UIComponents" to
 * ResourceBundleReplacer.replace.
 */
package com.dalvolin.ui;

import com.ekinokssoftware.tropic.zemin.util.osgi.ResourceBundleReplacer;

import org.osgi.framework.BundleContext;

public class UIComponentsService {
  
  public void activate(BundleContext bc){
    ResourceBundleReplacer.replace(bc, "UIComponents");
  }
}
