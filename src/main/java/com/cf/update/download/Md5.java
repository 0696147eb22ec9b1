/*
 * Hashes the string's default-charset bytes with MD5 and returns 32 lowercase hex digits, or an
 * empty string if the digest fails.
 */
package com.cf.update.download;

import java.security.MessageDigest;

/**
 * 使用 md5 编码
 */
public class Md5 {

	/**
	 * 计算字符串的 md5 摘要（十六进制）
	 */
	public static String md5(String str) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(str.getBytes());
			byte[] md = md5.digest();
			int i;
			StringBuffer buf = new StringBuffer("");
			for (int offset = 0; offset < md.length; offset++) {
				i = md[offset];
				// Java bytes are signed: adding 256 turns -1 into 255, and values below 16 get a
				// leading zero to keep two digits.
				if (i < 0)
					i += 256;
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}
			return buf.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
