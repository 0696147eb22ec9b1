/*
 * Builds a version notice straight from a JSON object. Every field is read with optString, so
 * missing keys become empty, and a null object throws NullPointerException.
 */
package com.driver.info.model;

import org.json.JSONObject;

/**
 * 版本信息类
 */
public class VersionInfo {
    public String url;
    public String title;

    public String version;
    public String minVersion;

    public VersionInfo(JSONObject json) {
        this.url = "";
        this.title = "";
        this.content = "";
        this.version = "";
        this.minVersion = "";

        url = json.optString("url");
        title = json.optString("title");
        content = json.optString("content");
        version = json.optString("version");
        minVersion = json.optString("min_version");
    }

    public String content;
}
