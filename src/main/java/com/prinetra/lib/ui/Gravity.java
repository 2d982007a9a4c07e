package com.prinetra.lib.ui;

/**
 * Где выравниваем
 */
public enum Gravity{
	/**
	 * Children centred on the container's vertical centre.
	 */
	CENTER,
	/**
	 * Children lifted just above the container's bottom edge.
	 */
	BOTTOM;
}
