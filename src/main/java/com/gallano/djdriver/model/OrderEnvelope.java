/*
 * Serializable holder grouping an OrderInfo, a DriverLocation detail and a label.
 */
package com.gallano.djdriver.model;

import java.io.Serializable;

public class OrderEnvelope implements Serializable, Cloneable {
	public OrderInfo info = null;
	public DriverLocation detail = null;
	public String label;
}
