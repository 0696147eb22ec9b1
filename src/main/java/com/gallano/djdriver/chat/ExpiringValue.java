/*
 * Pairs a string with an absolute expiry time in epoch milliseconds; isExpired turns true strictly
 * after that instant.
 */
package com.gallano.djdriver.chat;

public class ExpiringValue {
	public String value;

	public long expireAt;

	public ExpiringValue(String value, long expireAt) {
		this.value = value;
		this.expireAt = expireAt;
	}

	public boolean isExpired() {
		return System.currentTimeMillis() > this.expireAt;
	}
}
