package com.zenranix;

import java.security.Permission;

// Stops System.exit for a test; it stands outside com.zenranix.cutfruit, which Robolectric instruments.
public class NoExit extends SecurityManager {
	public Integer status;

	@Override
	public void checkPermission(Permission perm) {
	}

	@Override
	public void checkExit(int status) {
		this.status = status;
		throw new SecurityException("exit " + status);
	}
}
