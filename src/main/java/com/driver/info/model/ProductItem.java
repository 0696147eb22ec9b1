/*
 * Reads a product's name, price and id from a JSON object, keeping the empty-string defaults for
 * name and price when their keys are missing.
 */
package com.driver.info.model;

import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductItem extends BaseModel {
    public String name = null;
    public String price = null;
    public String originalPrice = null;
    public String id = "";

    public ProductItem() {
        name = "";
        price = "";
        originalPrice = "";
    }

    @Override
    public void fillFromJson(JSONObject json) throws JSONException, MalformedURLException, ParseException {
        if (json.has("name")) {
            name = json.getString("name");
        }
        if (json.has("price")) {
            price = json.getString("price");
        }

        if (json.has("price")) {
            originalPrice = json.getString("price");
        }

        // optString stores an empty string when "id" is absent, so this method never leaves id
        // null.
        id = json.optString("id");
    }
}
