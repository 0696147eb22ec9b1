/*
 * Holds an account's token and nickname behind getters and setters; the token starts null, and
 * name, avatar and city start empty with no accessors.
 */
package com.driver.info.api.data;

public class AccountInfo {
	String name = "";
	String token;
	String nickname = "";
	String avatar = "";
	String city = "";

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

}
