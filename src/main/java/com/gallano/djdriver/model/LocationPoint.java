/*
 * Plain holder for one timestamped latitude and longitude sample.
 */
package com.gallano.djdriver.model;

public class LocationPoint {
	public long time;
	public double lat;
	public double lng;
}
