/*
 * A plain serializable value for a picked place, with its coordinates kept as strings. Only
 * isHistory has a default.
 */
package com.gallano.djdriver.model;

import java.io.Serializable;

/**
 * A place picked on the location screen: a name, its address and the coordinates as text ("" when
 * the place still has to be geocoded). isHistory marks entries read back from the saved history.
 */
public class CityInfo implements Serializable {
	/**
	 * A fixed version id, so serialized instances stay readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	public String name;
	public String address;
	public String latitude;
	public String longitude;
	public boolean isHistory = false;
}
