/*
 * Turns a JSON object whose values are arrays of strings into a key-sorted map from each key to
 * its list. It also keeps the keys in a separate list, in the order obj.keys() returned them.
 */
package com.driver.info.api.data;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryMap implements Serializable {

	public TreeMap<String, ArrayList<String>> categories;
	public ArrayList<String> categoryKeys;

	public CategoryMap() {
		categories = new TreeMap<String, ArrayList<String>>();
		categoryKeys = new ArrayList<String>();
	}

	/**
	 * 从Json结构中产生CategoryMap，
	 * 它记录了每个类别对应的列表，同时类别的顺序也记录下来。
	 */
	public void parseFrom(JSONObject obj) throws JSONException,
			MalformedURLException, ParseException {
		
		// parseFrom does not clear earlier content. A second call replaces map entries for shared
		// keys but appends those keys again to categoryKeys.
		Iterator it = obj.keys();
		
		while(it.hasNext()){
			String key = (String)it.next();
			ArrayList<String> models = new ArrayList<String>();
			JSONArray js = obj.getJSONArray(key);
			for(int i = 0; i < js.length(); ++i){
				// Each array element must be a JSON string, or this cast throws
				// ClassCastException.
				models.add((String)js.get(i));
			}
			this.categories.put(key, models);
			this.categoryKeys.add(key);
		}
	}

}
