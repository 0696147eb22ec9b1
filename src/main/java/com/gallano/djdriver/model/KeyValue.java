/*
 * Plain pair of strings, both starting as empty text, never null.
 */
package com.gallano.djdriver.model;

public class KeyValue {
    public String key="";
    public String value="";
}
