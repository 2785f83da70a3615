/*
 * Encrypts a string with an RSA public key in one cipher block and returns the ciphertext as
 * lowercase hex. The key comes either from hex text holding X.509-encoded key bytes, read by
 * parsePublicKey, or from a modulus and an exponent passed to buildPublicKey. encryptReversed
 * reverses the text's characters first, so "abc" is encrypted as "cba". Every failure propagates
 * as an exception.
 */
package com.brinovio.crmapp.common.utils;

import com.facebook.common.util.Hex;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {

	public static String encryptReversed(String text, String publicKey) throws Exception {
		StringBuffer sb=new StringBuffer(text);
		sb=sb.reverse();
		String reversedText = sb.toString();
		PublicKey key = parsePublicKey(publicKey);
		Cipher cipher = Cipher.getInstance("RSA"); // 使用默认RSA
		cipher.init(Cipher.ENCRYPT_MODE, key);// cipher.ENCRYPT_MODE用于将 Cipher 初始化为加密模式的常量
		// A single doFinal call means the text's bytes, in the platform default charset, must fit
		// in one RSA block for the key's size and padding; otherwise the call throws.
		byte[] result = cipher.doFinal(reversedText.getBytes());// 按单部分操作加密或解密数据，或者结束一个多部分操作。
		return Hex.encodeHex(result, false).toLowerCase();
	}

	public static String encrypt(String text, PublicKey key) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA"); // 使用默认RSA
		cipher.init(Cipher.ENCRYPT_MODE, key);// cipher.ENCRYPT_MODE用于将 Cipher 初始化为加密模式的常量
		byte[] result = cipher.doFinal(text.getBytes());// 按单部分操作加密或解密数据，或者结束一个多部分操作。
		return Hex.encodeHex(result, false).toLowerCase();
	}
	
	public static PublicKey buildPublicKey(String pubModulusHexString, String pubExponentHexString) throws Exception {
		BigInteger pubModulus = new BigInteger(pubModulusHexString);
		BigInteger pubExponent = new BigInteger(pubExponentHexString);
		RSAPublicKeySpec spec = new RSAPublicKeySpec(pubModulus, pubExponent);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA"); // 默认RSA
		return keyFactory.generatePublic(spec);
	}
	
	public static PublicKey parsePublicKey(String publicKey) throws Exception {
		// The hex string is decoded into the raw DER bytes that X509EncodedKeySpec expects.
		byte[] publicKeyBytes = Hex.decodeHex(publicKey);
		X509EncodedKeySpec spec = new X509EncodedKeySpec(publicKeyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA"); // 默认RSA
		return keyFactory.generatePublic(spec);
	}
}
