/*
 * Checks that IconStore serves every default icon at every IconSize, in light and dark shades, or
 * as is for a fixed set of names. Three sources are checked: the test classpath, a copy of the
 * icon package run through its main under a folder whose name has a space, and a jar holding the
 * written variants. The other stores come from fresh URLClassLoaders whose parent is the platform
 * loader, so the copied classes load anew, and their methods are called by reflection. Icons added
 * from a PNG file are also checked for width, shade and the variant file written beside the
 * source.
 */
package com.dalvolin.ui.icon;

import static com.dalvolin.ui.SwingTestSupport.get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IconStoreTest {

	/**
	 * Default icons that have only one shade; they are checked as asIs instead of light and dark.
	 */
	private static final Set<String> AS_IS = Set.of("warning", "error", "information", "green_binocular",
			"red_binocular");

	@Test
	void defaultAndOwnIconsComeAtEverySizeInTheComponentsShade(@TempDir Path dir) throws Exception {
		// Runs through get on the event thread because the check builds and reads Swing labels.
		assertEquals(List.of(), get(() -> missing(IconStore.class.getClassLoader())));

		Path png = dir.resolve("mine.png");
		// A blank 20 by 20 PNG in the temp folder; the store scales it and writes variant files
		// beside it.
		ImageIO.write(new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB), "png", png.toFile());
		IconStore store = IconStore.getStore();
		store.addIconSet("set", IconColor.dark, png.toUri().toURL());
		store.addIconSizes("sizes", IconColor.asIs, png.toUri().toURL());
		store.addIcon("one", IconSize.small, IconColor.light, png.toFile());
		JLabel light = new JLabel();
		light.setForeground(Color.WHITE);
		// A label with a white foreground gets the very same instance as asking for light by name,
		// even though the set was added as dark.
		assertSame(store.getIcon("set", IconSize.large, IconColor.light), store.getIcon("set", IconSize.large, light));
		assertEquals(48, store.getIcon("set", IconSize.large, light).getIconWidth());
		// addIconSizes serves the medium size 24 pixels wide.
		assertEquals(24, store.getIcon("sizes", IconSize.medium, IconColor.asIs).getIconWidth());
		// Read back without a size, the icon added from the file keeps the file's 20 pixels.
		assertEquals(20, store.getIcon("one", IconColor.light).getIconWidth());
		// Adding the icon wrote its 16 by 16 light variant next to mine.png.
		assertTrue(Files.exists(dir.resolve("mine_16_16_light.png")));
	}

	@Test
	void mainWritesTheVariantsNextToTheSourcesUnderAPathWithSpaces(@TempDir Path dir) throws Exception {
		Path root = dir.resolve("my icons");
		// Copies only the sources, without the generated variants, so main has to write them
		// itself.
		for (Path file : iconPackage(false)) {
			Files.createDirectories(root.resolve(file).getParent());
			Files.copy(classes().resolve(file), root.resolve(file));
		}
		try (URLClassLoader loader = new URLClassLoader(new URL[] { root.toUri().toURL() },
				ClassLoader.getPlatformClassLoader())) {
			// main is looked up on the class loaded by the new loader, so it runs against the
			// copied tree rather than the test's own classes.
			loader.loadClass(IconStore.class.getName()).getMethod("main", String[].class).invoke(null,
					(Object) new String[0]);
			Path standart = root.resolve("com/dalvolin/ui/icon/standart");
			assertTrue(Files.exists(standart.resolve("add_48_48_light.png")));
			assertTrue(Files.exists(standart.resolve("warning_16_16.png")));
			assertEquals(List.of(), get(() -> missing(loader)));
		}
	}

	@Test
	void fromAJarTheVariantsItHoldsAreUsed(@TempDir Path dir) throws Exception {
		// The jar is built from the classes folder, so the variants must already exist there.
		IconStore.getStore(); // writes any missing variant into the classes folder
		Path jar = dir.resolve("ui.jar");
		try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar))) {
			for (Path file : iconPackage(true)) {
				// Jar entry names use forward slashes, so any backslash separators in the relative
				// path are replaced.
				out.putNextEntry(new JarEntry(file.toString().replace('\\', '/')));
				Files.copy(classes().resolve(file), out);
			}
		}
		try (URLClassLoader loader = new URLClassLoader(new URL[] { jar.toUri().toURL() },
				ClassLoader.getPlatformClassLoader())) {
			// The jar already holds every variant, so the store loaded from it is expected to find
			// them all.
			assertEquals(List.of(), get(() -> missing(loader)));
		}
	}

	private static Path classes() throws Exception {
		// Resolves the folder or jar the compiled IconStore was loaded from, as a path.
		return Path.of(IconStore.class.getProtectionDomain().getCodeSource().getLocation().toURI());
	}

	/** The icon package's classes and images under the classes folder, with or without the written variants. */
	private static List<Path> iconPackage(boolean variants) throws Exception {
		// The regex matches generated names such as add_48_48_light.png or warning_16_16.png,
		// which end in width, height and an optional shade; these are dropped unless variants is
		// true.
		try (Stream<Path> files = Files.walk(classes().resolve("com/dalvolin/ui/icon"))) {
			return files.filter(Files::isRegularFile).map(classes()::relativize)
					.filter(f -> variants || !f.getFileName().toString().matches(".*_\\d+_\\d+(_light|_dark)?\\.png"))
					.collect(Collectors.toList());
		}
	}

	/**
	 * Each default icon, size and shade that the store loaded by the loader lacks or holds at the wrong size; a
	 * light or dark icon must also be the one a component with a light or dark foreground gets.
	 */
	private static List<String> missing(ClassLoader loader) throws Exception {
		// Loads each type through the given loader so the store and its enums come from one copy;
		// getMethod needs those same copies as parameter types.
		Class<?> store = loader.loadClass(IconStore.class.getName());
		Class<?> size = loader.loadClass(IconSize.class.getName());
		Class<?> color = loader.loadClass(IconColor.class.getName());
		Object instance = store.getMethod("getStore").invoke(null);
		Method byColor = store.getMethod("getIcon", Object.class, size, color);
		Method byComponent = store.getMethod("getIcon", Object.class, size, JComponent.class);
		JLabel light = new JLabel();
		light.setForeground(Color.WHITE);
		JLabel dark = new JLabel();
		dark.setForeground(Color.BLACK);
		List<String> missing = new ArrayList<>();
		// Walks every IconDefaults key, every size and each shade that applies to the key.
		for (Object key : loader.loadClass(IconDefaults.class.getName()).getEnumConstants()) {
			for (Object s : size.getEnumConstants()) {
				for (String shade : AS_IS.contains(key.toString()) ? List.of("asIs") : List.of("light", "dark")) {
					// The shade constant is read by field name from the IconColor of that loader.
					Icon icon = (Icon) byColor.invoke(instance, key, s, color.getField(shade).get(null));
					// The expected width comes from the test's own IconSize, looked up by name,
					// because s belongs to the other loader. An icon is reported when it is
					// absent, when its width is wrong, or, for light and dark, when a label with
					// that foreground does not get the same instance.
					if (icon == null || icon.getIconWidth() != IconSize.valueOf(s.toString()).getWidth()
							|| !shade.equals("asIs") && icon != byComponent.invoke(instance, key, s,
									shade.equals("light") ? light : dark)) {
						missing.add(key + " " + s + " " + shade);
					}
				}
			}
		}
		return missing;
	}
}
