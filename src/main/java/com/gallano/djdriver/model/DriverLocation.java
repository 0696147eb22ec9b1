/*
 * A serializable holder of the driver's position. Every field has a default, so a new instance
 * reads as 0,0 with empty texts until it is filled.
 */
package com.gallano.djdriver.model;

import java.io.Serializable;

/**
 * The driver's last known position: the fix's coordinates, the address the fix carried and the
 * name of the nearest place found by reverse geocoding (or "lat,lng" when none is close).
 */
public class DriverLocation implements Serializable {
	private static final long serialVersionUID = 1L;

	public double latitude = 0;
	public double longitude = 0;
	public String address = "";
	public String poiName = "";
}
