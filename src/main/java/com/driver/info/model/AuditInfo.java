/*
 * Copies four audit-record fields from a JSON object as text; each key is read only when present,
 * so absent keys keep earlier values.
 */
package com.driver.info.model;

import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class AuditInfo extends BaseModel {
    public String id;
    public String name;
    public String img;
    public String auditStatus;


    public void fromJson(JSONObject j) throws JSONException, MalformedURLException, ParseException {
        if (j.has("name")) { name = j.getString("name"); }
        if (j.has("audit_status")) { auditStatus = j.getString("audit_status"); }
        if (j.has("img")) { img = j.getString("img"); }
        if (j.has("id")) { id = j.getString("id"); }

    }
}
