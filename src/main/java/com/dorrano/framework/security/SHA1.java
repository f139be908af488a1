/*
 * Computes an HMAC-SHA1 of the source with the salt bytes as key; the string overloads encode both
 * with a charset, UTF-8 by default.
 */
package com.dorrano.framework.security;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SHA1 {

	public static byte[] encode(String source, String salt, String charset) throws Exception{
		return encode(source.getBytes(charset), salt.getBytes(charset));
	}
	
	public static byte[] encode(String source, String salt) throws Exception{
		return encode(source, salt, "UTF-8");
	}
	
	public static byte[] encode(byte[] source, byte[] salt) throws Exception{
		Mac mac = Mac.getInstance("HmacSHA1");
		// SecretKeySpec rejects a null or empty salt with IllegalArgumentException, so a non-empty
		// salt is required.
		SecretKeySpec secretKeySpec = new SecretKeySpec(salt, "RAW");
		mac.init(secretKeySpec);
		mac.update(source);
		return mac.doFinal();
	}
}
