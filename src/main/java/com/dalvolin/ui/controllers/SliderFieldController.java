/*
 * Binds a label and a JSlider to an Integer, marking the controller dirty on changes not made
 * through setValue and keeping the tooltip equal to the slider position.
 */
package com.dalvolin.ui.controllers;

import javax.swing.JLabel;
import javax.swing.JSlider;

public class SliderFieldController extends BaseController<Integer> {
	private JSlider slider;

	public SliderFieldController(String name, JLabel label, JSlider slider) {
		super(name);
		this.slider = slider;

		slider.addChangeListener(e -> {
			if (getIsBeingSet().isFalse()) {
				setDirty(true);
			}
			slider.setToolTipText(slider.getValue() + "");
		});

		addComponents(label, slider);
	}

	@Override
	public Integer doGetValue() {
		return slider.getValue();
	}

	@Override
	protected void doSetValue(Integer value, boolean overrideDirty) {
		// Null shows as 0, which the slider then keeps within its own bounds.
		slider.setValue(value == null ? 0 : value);
		slider.setToolTipText(slider.getValue() + "");
	}
}
