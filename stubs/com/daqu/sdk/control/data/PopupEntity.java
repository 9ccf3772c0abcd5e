// Stand-in for the billing SDK's popup settings, which are not rebuilt.
package com.daqu.sdk.control.data;

public class PopupEntity {
	private final boolean disabled;
	private final int buttonType;

	public PopupEntity(boolean disabled, int buttonType) {
		this.disabled = disabled;
		this.buttonType = buttonType;
	}

	public boolean isDisabled() {
		return disabled;
	}

	public int getButtonType() {
		return buttonType;
	}
}
