/*
 * Starts an embedded OSGi framework in a temporary storage folder and installs the library's
 * classes folder, its dependencies and the Declarative Services runtime, taking each from wherever
 * one of its classes was loaded. Because ResourceBundleReplacer lives in the library bundle's
 * class loader, the test reaches it by reflection and polls it until it holds a context under
 * "UIComponents". That context must be the library bundle's own BundleContext. The framework is
 * stopped in finally, so a failed assertion does not leave it running.
 */
package com.dalvolin.ui;

import static org.junit.jupiter.api.Assertions.assertSame;

import java.net.URISyntaxException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

class UIComponentsServiceTest {

	@Test
	void declarativeServicesHandsTheBundleContextToTheReplacer(@TempDir Path storage) throws Exception {
		Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(
				Map.of(Constants.FRAMEWORK_STORAGE, storage.toString(), Constants.FRAMEWORK_STORAGE_CLEAN,
						Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT));
		framework.start();
		try {
			BundleContext context = framework.getBundleContext();
			List<Bundle> bundles = new ArrayList<>();
			// the library as built (classes folder with its manifest), its dependency and DS with its own
			for (String type : new String[] { UIComponentsService.class.getName(), "com.rits.cloning.Cloner",
					"org.objenesis.Objenesis", "org.apache.felix.scr.info.ScrInfo",
					"org.osgi.service.component.ComponentContext", "org.osgi.util.promise.Promise",
					"org.osgi.util.function.Function" }) {
				// A "reference:" location makes the framework use the folder or jar in place
				// instead of copying it into storage.
				bundles.add(context.installBundle("reference:" + location(type)));
			}
			for (Bundle bundle : bundles) {
				bundle.start();
			}
			Bundle library = bundles.get(0);
			Class<?> replacer = library.loadClass("com.ekinokssoftware.tropic.zemin.util.osgi.ResourceBundleReplacer");
			Object held = null;
			// The component may be activated after start returns, so the loop polls every 20 ms
			// for up to ten seconds. If nothing appears in that time, held stays null and
			// assertSame fails.
			for (long end = System.nanoTime() + 10_000_000_000L; held == null && System.nanoTime() < end;) {
				held = replacer.getMethod("getContext", String.class).invoke(null, "UIComponents");
				Thread.sleep(held == null ? 20 : 0);
			}
			assertSame(library.getBundleContext(), held);
		} finally {
			framework.stop();
			framework.waitForStop(10_000);
		}
	}

	private static String location(String type) throws ClassNotFoundException, URISyntaxException {
		return Class.forName(type).getProtectionDomain().getCodeSource().getLocation().toURI().toString();
	}
}
