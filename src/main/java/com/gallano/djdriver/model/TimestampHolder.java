/*
 * Mutable holder for a single long timestamp.
 */
package com.gallano.djdriver.model;

public class TimestampHolder {
    public long timestamp;
}
