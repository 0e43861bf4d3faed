/*
 * Integer spinner that moves the value by step and refuses any move that would pass a set limit; a
 * null limit means unbounded.
 */
package com.dalvolin.ui.controllers.spinner;

public class IntegerSpinner extends Spinner<Integer> {
	private Integer step = 1;
	private Integer lowerLimit, upperLimit;

	public void setLimits(Integer lowerLimit, Integer upperLimit) {
		this.lowerLimit = lowerLimit;
		this.upperLimit = upperLimit;
	}

	public void setStep(Integer step) {
		this.step = step;
	}

	@Override
	protected Integer increment(Integer val) {
		Integer newVal = val + step;
		// With upper limit 10 and step 3, 9 stays 9 rather than clamping to 10.
		return upperLimit != null && upperLimit < newVal ? val : newVal;
	}

	@Override
	protected Integer decrement(Integer val) {
		Integer newVal = val - step;
		return lowerLimit != null && lowerLimit > newVal ? val : newVal;
	}

	@Override
	protected String toView(Integer value) {
		return value.toString();
	}

	@Override
	protected Integer toModel(String text) {
		// Non-numeric text throws, and Spinner.getValue turns that into null.
		return Integer.parseInt(text);
	}

}
