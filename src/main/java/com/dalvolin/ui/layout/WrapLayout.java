package com.dalvolin.ui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JViewport;

/**
 * FlowLayout whose preferred and minimum sizes describe the rows the components wrap into at the
 * container's current width, rather than one long row. Inside a scroll pane the viewport's width
 * is used, so the view grows downwards and never needs a horizontal scroll bar.
 */
public class WrapLayout extends FlowLayout {

	/**
	 * The viewport whose resizes are followed; set the first time the container is measured inside
	 * one.
	 */
	private JViewport viewport;

	public WrapLayout(int align) {
		super(align);
	}

	@Override
	public Dimension preferredLayoutSize(Container target) {
		return layoutSize(target, true);
	}

	@Override
	public Dimension minimumLayoutSize(Container target) {
		return layoutSize(target, false);
	}

	/**
	 * Lays the visible components out in rows the way FlowLayout.layoutContainer does and returns
	 * the size those rows take.
	 */
	private Dimension layoutSize(Container target, boolean preferred) {
		// The tree lock keeps the component list and sizes steady while they are measured, as
		// FlowLayout does.
		synchronized (target.getTreeLock()) {
			int targetWidth = target.getWidth();
			if (target.getParent() instanceof JViewport) {
				followViewport(target, (JViewport) target.getParent());
				// Uses the viewport's width, not the view's, because the view's own width comes
				// from its last preferred size.
				targetWidth = target.getParent().getWidth();
			}
			// A container that has not been laid out yet has no width; its components then form
			// one row, as in FlowLayout.
			if (targetWidth <= 0) {
				// MAX_VALUE minus the gaps and insets below cannot overflow, and no row ever
				// reaches it, so nothing wraps.
				targetWidth = Integer.MAX_VALUE;
			}

			int hgap = getHgap();
			int vgap = getVgap();
			Insets insets = target.getInsets();
			int horizontalSpace = insets.left + insets.right + hgap * 2;
			// the same limit FlowLayout.layoutContainer wraps at
			int maxRowWidth = targetWidth - horizontalSpace;

			int width = 0;
			int height = 0;
			int rowWidth = 0;
			int rowHeight = 0;
			for (int i = 0; i < target.getComponentCount(); i++) {
				Component component = target.getComponent(i);
				if (!component.isVisible()) {
					continue;
				}
				Dimension d = preferred ? component.getPreferredSize() : component.getMinimumSize();
				// A component that is wider than the row still gets a row of its own.
				if (rowWidth > 0 && rowWidth + hgap + d.width > maxRowWidth) {
					// Wrap example with hgap 5 and maxRowWidth 100: widths 40 and 50 share a row
					// (95), and a third of width 10 would need 110, so it starts a new row.
					width = Math.max(width, rowWidth);
					height += rowHeight + vgap;
					rowWidth = 0;
					rowHeight = 0;
				}
				if (rowWidth > 0) {
					rowWidth += hgap;
				}
				rowWidth += d.width;
				rowHeight = Math.max(rowHeight, d.height);
			}
			width = Math.max(width, rowWidth);
			height += rowHeight;

			// Adds back the insets and one gap on each side, the margins FlowLayout leaves around
			// its rows.
			return new Dimension(width + horizontalSpace, height + insets.top + insets.bottom + vgap * 2);
		}
	}

	/**
	 * A viewport lays its view out with the preferred size the view had before the viewport was
	 * resized, and does not resize the view when that size still fits. So every resize of the
	 * viewport asks for a new layout, which measures the rows at the new width. The resize event is
	 * delivered after the current layout pass, so the request is not lost in it.
	 */
	private void followViewport(Container target, JViewport parent) {
		// One listener per viewport, so measuring again in the same viewport adds none.
		if (viewport == parent) {
			return;
		}
		viewport = parent;
		viewport.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				// Once the container has moved to another viewport, only that one is followed.
				if (target.getParent() == e.getComponent()) {
					target.revalidate();
				}
			}
		});
	}
}
