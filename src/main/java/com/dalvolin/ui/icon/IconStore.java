/*
 * Keeps one shared registry that maps an icon key, size and color to a Swing Icon. On class load
 * the static block registers every IconDefaults constant through addIconSet. addIconSet copies the
 * PNG into an ARGB image and registers it under its own color, and for light or dark sources also
 * under the opposite color from an RGB-inverted copy. For each color, createSizes asks
 * createIfNotExist for four sized variant URLs, reusing files or resources already present and
 * otherwise writing scaled PNGs beside the source, then stores each as an ImageIcon. Callers read
 * entries with getIcon, passing a color or letting a component's foreground brightness choose
 * light or dark.
 */
package com.dalvolin.ui.icon;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

public class IconStore {

	/**
	 * Declared before the static block because static initializers run in text order; if it were
	 * moved below the block, instance would still be null when the block calls addIconSet.
	 */
	private static final IconStore instance = new IconStore();

	/**
	 * Private so that instance is the only store; every caller shares its map through getStore.
	 */
	private IconStore() {
		super();
	}

	public static IconStore getStore() {
		return instance;
	}

	/**
	 * Resolves a resource path by trying, in order, a file relative to the working directory, the
	 * same file under "src/", then class loader resources with and without the "src/" prefix.
	 * Returns null when none matches; a MalformedURLException is printed and the search goes on
	 * with the class loader.
	 */
	private static URL getUrl(String path) {
		File file = new File(path);
		if (file.exists()) {
			try {
				return file.toURI().toURL();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		} else {
			file = new File("src/" + path);
			if (file.exists())
				try {
					return file.toURI().toURL();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
		}
		URL url = IconStore.class.getClassLoader().getResource("src/" + path);
		if (url == null)
			url = IconStore.class.getClassLoader().getResource(path);
		return url;
	}

	/**
	 * Filled by the static block and by addIcon; each lookup builds a new IconKey, so matching
	 * depends on IconKey's equals and hashCode. A later put for the same key, size and color
	 * replaces the earlier icon.
	 */
	private Map<IconKey, Icon> icons = new HashMap<IconKey, Icon>();

	static {
		// Runs once when the class is initialized, and can write PNG files to disk. Each
		// addIconSet call catches and prints its own failure, so one unreadable image leaves only
		// its key without icons and the rest still load.
		instance.addIconSet(IconDefaults.add, IconColor.dark, getUrl("com/dalvolin/ui/icon/standart/add.png"));
		instance.addIconSet(IconDefaults.bar, IconColor.dark, getUrl("com/dalvolin/ui/icon/standart/bar.png"));
		instance.addIconSet(IconDefaults.delete, IconColor.dark, getUrl("com/dalvolin/ui/icon/standart/delete.png"));
		instance.addIconSet(IconDefaults.deleteAll, IconColor.dark,
				getUrl("com/dalvolin/ui/icon/standart/delete_all.png"));
		instance.addIconSet(IconDefaults.edit, IconColor.dark, getUrl("com/dalvolin/ui/icon/standart/edit.png"));
		instance.addIconSet(IconDefaults.exit, IconColor.dark, getUrl("com/dalvolin/ui/icon/standart/exit.png"));
		instance.addIconSet(IconDefaults.export, IconColor.dark, getUrl("com/dalvolin/ui/icon/standart/export.png"));
		instance.addIconSet(IconDefaults.import_, IconColor.dark, getUrl("com/dalvolin/ui/icon/standart/import.png"));
		instance.addIconSet(IconDefaults.load, IconColor.dark, getUrl("com/dalvolin/ui/icon/standart/load.png"));
		instance.addIconSet(IconDefaults.saveAs, IconColor.dark, getUrl("com/dalvolin/ui/icon/standart/save_as.png"));
		instance.addIconSet(IconDefaults.save, IconColor.dark, getUrl("com/dalvolin/ui/icon/standart/save.png"));
		instance.addIconSet(IconDefaults.settings, IconColor.dark, getUrl("com/dalvolin/ui/icon/standart/settings.png"));
		instance.addIconSet(IconDefaults.update, IconColor.dark, getUrl("com/dalvolin/ui/icon/standart/update.png"));
		// asIs entries get no inverted copy, so they exist only under asIs; the getIcon overloads
		// that default to dark, or pick light or dark from a component, return null for them.
		instance.addIconSet(IconDefaults.warning, IconColor.asIs, getUrl("com/dalvolin/ui/icon/standart/warning.png"));
		instance.addIconSet(IconDefaults.error, IconColor.asIs, getUrl("com/dalvolin/ui/icon/standart/error.png"));
		instance.addIconSet(IconDefaults.information, IconColor.asIs,
				getUrl("com/dalvolin/ui/icon/standart/information.png"));
		instance.addIconSet(IconDefaults.cross, IconColor.dark, getUrl("com/dalvolin/ui/icon/standart/cross.png"));
		instance.addIconSet(IconDefaults.trash, IconColor.dark, getUrl("com/dalvolin/ui/icon/standart/trash.png"));
		instance.addIconSet(IconDefaults.print, IconColor.dark, getUrl("com/dalvolin/ui/icon/standart/print.png"));
		instance.addIconSet(IconDefaults.arrow_down, IconColor.dark,
				getUrl("com/dalvolin/ui/icon/standart/arrow_down.png"));
		instance.addIconSet(IconDefaults.arrow_up, IconColor.dark, getUrl("com/dalvolin/ui/icon/standart/arrow_up.png"));
		instance.addIconSet(IconDefaults.arrow_right, IconColor.dark,
				getUrl("com/dalvolin/ui/icon/standart/arrow_right.png"));
		instance.addIconSet(IconDefaults.plus, IconColor.dark, getUrl("com/dalvolin/ui/icon/standart/plus.png"));
		instance.addIconSet(IconDefaults.circle, IconColor.dark, getUrl("com/dalvolin/ui/icon/standart/circle.png"));
		instance.addIconSet(IconDefaults.attach, IconColor.dark, getUrl("com/dalvolin/ui/icon/standart/attach.png"));
		instance.addIconSet(IconDefaults.filter, IconColor.dark, getUrl("com/dalvolin/ui/icon/standart/filter.png"));
		instance.addIconSet(IconDefaults.green_binocular, IconColor.asIs,
				getUrl("com/dalvolin/ui/icon/standart/green_binocular.png"));
		instance.addIconSet(IconDefaults.red_binocular, IconColor.asIs,
				getUrl("com/dalvolin/ui/icon/standart/red_binocular.png"));
		instance.addIconSet(IconDefaults.collapse, IconColor.dark,
				getUrl("com/dalvolin/ui/icon/standart/collapsed.png"));
		instance.addIconSet(IconDefaults.expand, IconColor.dark, getUrl("com/dalvolin/ui/icon/standart/expanded.png"));
		instance.addIconSet(IconDefaults.start, IconColor.dark, getUrl("com/dalvolin/ui/icon/standart/start.png"));
		instance.addIconSet(IconDefaults.stop, IconColor.dark, getUrl("com/dalvolin/ui/icon/standart/stop.png"));
		instance.addIconSet(IconDefaults.cevrim, IconColor.dark, getUrl("com/dalvolin/ui/icon/standart/cevrim.png"));
		instance.addIconSet(IconDefaults.archive, IconColor.dark, getUrl("com/dalvolin/ui/icon/standart/archive.png"));
		instance.addIconSet(IconDefaults.archive_delete, IconColor.dark,
				getUrl("com/dalvolin/ui/icon/standart/archive_delete.png"));

		instance.addIconSet(IconDefaults.zoom_in, IconColor.dark, getUrl("com/dalvolin/ui/icon/standart/zoom_in.png"));
		instance.addIconSet(IconDefaults.zoom_out, IconColor.dark, getUrl("com/dalvolin/ui/icon/standart/zoom_out.png"));
		instance.addIconSet(IconDefaults.refresh, IconColor.dark, getUrl("com/dalvolin/ui/icon/standart/refresh.png"));
		instance.addIconSet(IconDefaults.waiting, IconColor.dark, getUrl("com/dalvolin/ui/icon/standart/waiting.png"));
		instance.addIconSet(IconDefaults.waiting_hourglass, IconColor.dark,
				getUrl("com/dalvolin/ui/icon/standart/waiting_hourglass.png"));
		instance.addIconSet(IconDefaults.continuous, IconColor.dark,
				getUrl("com/dalvolin/ui/icon/standart/continuous.png"));
		instance.addIconSet(IconDefaults.timeout, IconColor.dark, getUrl("com/dalvolin/ui/icon/standart/time_out.png"));
		instance.addIconSet(IconDefaults.success, IconColor.dark, getUrl("com/dalvolin/ui/icon/standart/success.png"));
		// fail shares cross.png with cross; since variant names come from the source URL, both
		// keys reuse the same scaled files, though each gets its own ImageIcon objects.
		instance.addIconSet(IconDefaults.fail, IconColor.dark, getUrl("com/dalvolin/ui/icon/standart/cross.png"));
		instance.addIconSet(IconDefaults.cursor, IconColor.dark, getUrl("com/dalvolin/ui/icon/standart/cursor.png"));
		instance.addIconSet(IconDefaults.arrow_down_curved, IconColor.dark,
				getUrl("com/dalvolin/ui/icon/standart/arrow_down_curved.png"));
		instance.addIconSet(IconDefaults.arrow_right_curved, IconColor.dark,
				getUrl("com/dalvolin/ui/icon/standart/arrow_right_curved.png"));

		instance.addIconSet(IconDefaults.pan, IconColor.dark, getUrl("com/dalvolin/ui/icon/standart/pan.png"));
		instance.addIconSet(IconDefaults.fit_screen, IconColor.dark,
				getUrl("com/dalvolin/ui/icon/standart/fit_screen.png"));

		instance.addIconSet(IconDefaults.pause, IconColor.dark, getUrl("com/dalvolin/ui/icon/standart/pause.png"));

		instance.addIconSet(IconDefaults.record, IconColor.dark, getUrl("com/dalvolin/ui/icon/standart/record.png"));
		instance.addIconSet(IconDefaults.copy, IconColor.dark, getUrl("com/dalvolin/ui/icon/standart/copy.png"));
		instance.addIconSet(IconDefaults.start_recording, IconColor.dark,
				getUrl("com/dalvolin/ui/icon/standart/start_recording.png"));
		instance.addIconSet(IconDefaults.stop_recording, IconColor.dark,
				getUrl("com/dalvolin/ui/icon/standart/stop_recording.png"));
		instance.addIconSet(IconDefaults.remove_filter, IconColor.dark,
				getUrl("com/dalvolin/ui/icon/standart/remove_filter.png"));
		instance.addIconSet(IconDefaults.edit_list, IconColor.dark,
				getUrl("com/dalvolin/ui/icon/standart/edit_list.png"));
		instance.addIconSet(IconDefaults.imlec_saga, IconColor.dark,
				getUrl("com/dalvolin/ui/icon/standart/imlec_saga.png"));
		instance.addIconSet(IconDefaults.imlec_sola, IconColor.dark,
				getUrl("com/dalvolin/ui/icon/standart/imlec_sola.png"));
		instance.addIconSet(IconDefaults.ilk_durum, IconColor.dark,
				getUrl("com/dalvolin/ui/icon/standart/ilk_durum.png"));
	}

	/**
	 * Picks light variants when isLight finds the component's foreground bright and dark ones
	 * otherwise, so a white foreground selects light. Returns null when nothing is registered for
	 * that key, size and color.
	 */
	public Icon getIcon(Object key, IconSize size, JComponent component) {
		return getIcon(key, size, isLight(component.getForeground()) ? IconColor.light : IconColor.dark);
	}

	/**
	 * Same choice of color as the overload above, fixed at small size.
	 */
	public Icon getIcon(Object key, JComponent component) {
		return getIcon(key, IconSize.small, isLight(component.getForeground()) ? IconColor.light : IconColor.dark);
	}

	/**
	 * Small size with an explicit color; null when no such entry exists, for example asking asIs
	 * of a key registered only as light and dark.
	 */
	public Icon getIcon(Object key, IconColor color) {
		return icons.get(new IconKey(key, IconSize.small, color));
	}

	public Icon getIcon(Object key, IconSize size, IconColor color) {
		return icons.get(new IconKey(key, size, color));
	}

	/**
	 * Defaults to dark, so keys registered only as asIs give null here and in the overload below.
	 */
	public Icon getIcon(Object key, IconSize size) {
		return getIcon(key, size, IconColor.dark);
	}

	public Icon getIcon(Object key) {
		return getIcon(key, IconSize.small, IconColor.dark);
	}

	/**
	 * Stores the icon directly; nothing is scaled or inverted, and an existing entry for the same
	 * triple is replaced.
	 */
	public void addIcon(Object key, IconSize size, IconColor color, Icon icon) {
		icons.put(new IconKey(key, size, color), icon);
	}

	public void addIcon(Object key, IconSize size, IconColor color, Image image) {
		addIcon(key, size, color, new ImageIcon(image));
	}

	/**
	 * A null URL is ignored, which is how createSizes skips a size whose variant could not be
	 * written, leaving any earlier entry for it in place.
	 */
	public void addIcon(Object key, IconSize size, IconColor color, URL url) {
		if (url != null)
			addIcon(key, size, color, new ImageIcon(url));
	}

	public void addIcon(Object key, IconSize size, IconColor color, String name) {
		addIcon(key, size, color, new ImageIcon(name));
	}

	/**
	 * Uses the file's path, so it loads the same way as the String overload.
	 */
	public void addIcon(Object key, IconSize size, IconColor color, File file) {
		addIcon(key, size, color, new ImageIcon(file.getPath()));
	}

	/**
	 * Registers the four sizes under the given color only, with no inverted copy and no catch, so
	 * a failure reaches the caller. The image is first drawn into an ARGB BufferedImage because
	 * createSizes scales from a BufferedImage.
	 */
	public void addIconSizes(Object key, IconColor color, URL urlSrc) {
		ImageIcon src = new ImageIcon(urlSrc);
		BufferedImage image = new BufferedImage(src.getImage().getWidth(null), src.getImage().getHeight(null),
				BufferedImage.TYPE_INT_ARGB);
		image.getGraphics().drawImage(src.getImage(), 0, 0, null);
		createSizes(key, urlSrc, image, color);
	}

	/**
	 * Example: a dark add.png is registered at four sizes as dark from its own pixels and as light
	 * from the inverted copy; an asIs image gets only the four asIs sizes. Any Throwable is
	 * printed and the rest of this call is skipped, while entries already stored stay.
	 */
	public void addIconSet(Object key, IconColor color, URL urlSrc) {
		try {
			ImageIcon src = new ImageIcon(urlSrc);
			BufferedImage image = new BufferedImage(src.getImage().getWidth(null), src.getImage().getHeight(null),
					BufferedImage.TYPE_INT_ARGB);
			image.getGraphics().drawImage(src.getImage(), 0, 0, null);
			createSizes(key, urlSrc, image, color);
			if (color == IconColor.light)
				createSizes(key, urlSrc, invert(image), IconColor.dark);
			else if (color == IconColor.dark)
				createSizes(key, urlSrc, invert(image), IconColor.light);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * All four URLs are resolved, writing files where needed, before any is registered; a null URL
	 * from a failed write leaves that size unregistered.
	 */
	private void createSizes(Object key, URL urlSrc, BufferedImage src, IconColor color) {
		URL small = createIfNotExist(urlSrc, IconSize.small, src, color);
		URL medium = createIfNotExist(urlSrc, IconSize.medium, src, color);
		URL normal = createIfNotExist(urlSrc, IconSize.normal, src, color);
		URL large = createIfNotExist(urlSrc, IconSize.large, src, color);
		addIcon(key, IconSize.small, color, small);
		addIcon(key, IconSize.medium, color, medium);
		addIcon(key, IconSize.normal, color, normal);
		addIcon(key, IconSize.large, color, large);
	}

	/**
	 * Returns the URL of the variant at size and color, writing it next to the source first if no
	 * resource or file already holds it, or null if writing it fails. The variant name is the source
	 * name plus "_width_height" and "_light" or "_dark"; asIs adds no suffix. A 16x16 dark copy of
	 * add.png would be add_16_16_dark.png, if small were 16x16.
	 */
	private URL createIfNotExist(URL src, IconSize size, BufferedImage image, IconColor color) {
		// reuse the scaled variant if it already exists as a resource or file
		String srcStr = src.toString();
		// The name is split at the last dot of the whole URL string, so sub keeps the scheme and
		// directories and extention keeps the dot; file:/x/add.png gives file:/x/add and .png.
		int lastDot = srcStr.lastIndexOf(".");
		String sub = srcStr.substring(0, lastDot);
		String extention = srcStr.substring(lastDot);
		String post = "";
		if (color == IconColor.light) {
			post = "_light";
		} else if (color == IconColor.dark)
			post = "_dark";
		try {
			URL url = new URL(sub + "_" + size.getWidth() + "_" + size.getHeight() + post + extention);
			// The class loader sees the path after a jar URL's "!/", or else after getFile()'s
			// leading "/". A variant no resource holds makes File(URI) throw
			// IllegalArgumentException for a non-file URL, which only addIconSet's Throwable catch
			// stops.
			if (IconStore.class.getClassLoader().getResource(url.getFile().substring(url.getFile().indexOf("!/") + 2)) != null)
				return url;
			// For a file: URL this checks the disk; a false result falls through to writing the
			// variant.
			File f = new File(url.toURI());
			if (f.exists())
				return url;
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		// otherwise write the scaled variant next to the source image
		final String sourcePath = URI.create(src.toString()).getPath();
		// The same split is repeated on the decoded URI path, giving a filesystem path, so the
		// written file gets the name the lookup above built and is found there on the next run.
		lastDot = sourcePath.lastIndexOf(".");
		sub = sourcePath.substring(0, lastDot);
		extention = sourcePath.substring(lastDot);

		File file = new File(sub + "_" + size.getWidth() + "_" + size.getHeight() + post + extention);

		try {
			// Scales to exactly the size's width and height, so a source with another aspect ratio
			// is stretched.
			Image scaled = image.getScaledInstance(size.getWidth(), size.getHeight(), Image.SCALE_SMOOTH);
			// Building an ImageIcon waits, through its MediaTracker, until the scaled image is
			// produced, so the drawImage below has pixels; the icon itself is not kept.
			new ImageIcon(scaled);

			// ARGB keeps the source's transparency in the written file.
			BufferedImage variant = new BufferedImage(size.getWidth(), size.getHeight(), BufferedImage.TYPE_INT_ARGB);
			variant.getGraphics().drawImage(scaled, 0, 0, null);
			// Always encoded as PNG, whatever extension the source name carries. An IOException
			// returns null so the caller skips this size.
			ImageIO.write(variant, "png", file);

		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		// Stays null if the file cannot become a URL, which also makes the caller skip this size.
		URL urlFile = null;
		try {
			urlFile = file.toURI().toURL();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return urlFile;
	}

	/**
	 * Uses HSB brightness, the largest of red, green and blue over 255. Black gives 0 and is dark;
	 * white gives 1.0; gray 128 gives about 0.502 and counts as light, while 127 gives about 0.498
	 * and counts as dark.
	 */
	private boolean isLight(Color color) {
		float[] vals = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
		return vals[2] > 0.5f;
	}

	/**
	 * Builds a same-size ARGB copy with each RGB channel replaced by 255 minus its value and alpha
	 * unchanged, so transparent pixels stay transparent. Example: opaque black 0xFF000000 becomes
	 * opaque white 0xFFFFFFFF, and 0x80102030 becomes 0x80EFDFCF.
	 */
	private BufferedImage invert(BufferedImage image) {

		BufferedImage target = new BufferedImage(image.getWidth(null), image.getHeight(null),
				BufferedImage.TYPE_INT_ARGB);

		for (int x = 0; x < image.getWidth(); x++) {

			for (int y = 0; y < image.getHeight(); y++) {

				int p = image.getRGB(x, y);

				// Unpacks the packed ARGB int: alpha in the top byte, then red, green and blue;
				// the & 0xff strips the sign bits that >> copies down.
				int a = (p >> 24) & 0xff;
				int r = (p >> 16) & 0xff;
				int g = (p >> 8) & 0xff;
				int b = p & 0xff;

				// subtract RGB from 255
				r = 255 - r;
				g = 255 - g;
				b = 255 - b;

				// set new RGB
				p = (a << 24) | (r << 16) | (g << 8) | b;
				target.setRGB(x, y, p);

			}

		}
		return target;

	}

	/**
	 * The class is initialized before main runs, so the static block has already loaded every
	 * default icon and written any missing variant files; the getStore call only returns the
	 * instance.
	 */
	public static void main(String[] args) {

		IconStore.getStore();
	}
}
