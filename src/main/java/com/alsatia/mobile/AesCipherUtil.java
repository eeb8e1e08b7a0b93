/*
 * Converts a string into an uppercase hex string of AES cipher text and back. The 128-bit key is
 * rebuilt from a seed string on every call instead of being stored. Text only round-trips when
 * both sides pass the same seed and deriveKey yields the same key bytes for it. Each public method
 * catches every exception, prints it and returns an empty string.
 */
package com.alsatia.mobile;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * 使用AES加密与解密
 *
 */
public final class AesCipherUtil {
	/**
	 * 加密 <br/>
	 * 1.根据seed生成128位AES密钥 <br/>
	 * 2.用该密钥加密数据 <br/>
	 * 3.把结果转为十六进制字符串<br/>
	 * 
	 * @param seed
	 *            加密种子
	 * @param data
	 *            需要加密的数据
	 * @return 加密后字符串，出错时为空串
	 */
	public static String encrypt(String seed, String data) {
		String result = "";
		try {
			// Strings become bytes with the platform default charset, here and in decrypt, so both
			// ends must share that charset.
			byte[] raw = deriveKey(seed.getBytes());
			byte[] clear = data.getBytes();
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			byte[] encrypted = cipher.doFinal(clear);
			result = toHex(encrypted);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 基于密码，推演出一个密钥<br/>
	 * 
	 * @param password
	 *            密码
	 * @return 密钥
	 */
	private static byte[] deriveKey(byte[] password)
			throws NoSuchAlgorithmException {
		KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
		SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG");
		// The seed is given before the generator supplies any randomness to the key generator, and
		// 128 makes a 16-byte key.
		secureRandom.setSeed(password);
		keyGenerator.init(128, secureRandom);
		SecretKey secretKey = keyGenerator.generateKey();
		return secretKey.getEncoded();
	}

	/**
	 * 解密 <br/>
	 * 
	 * @param seed
	 *            解密种子
	 * @param encrypted
	 *            需要解密的字串(该字串是用相同的密码加密过的)
	 * @return 解密后的原字串
	 */
	public static String decrypt(String seed, String encrypted) {
		String result = "";
		try {
			byte[] raw = deriveKey(seed.getBytes());

			// Each pair of hex digits becomes one byte, reversing toHex: "3A" gives 58, and "FF"
			// gives 255, which byteValue wraps to -1. With an odd length the last digit is
			// dropped.
			byte[] encryptedBytes = new byte[encrypted.length() / 2];
			for (int i = 0; i < encryptedBytes.length; i++) {
				encryptedBytes[i] = Integer.valueOf(
						encrypted.substring(2 * i, 2 * i + 2), 16).byteValue();
			}

			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			byte[] decrypted = cipher.doFinal(encryptedBytes);
			return new String(decrypted);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private static String toHex(byte[] buf) {
		if (buf == null) {
			return "";
		}
		StringBuffer result = new StringBuffer(2 * buf.length);
		for (int i = 0; i < buf.length; i++) {
			appendHex(result, buf[i]);
		}
		return result.toString();
	}

	final private static String HEX = "0123456789ABCDEF";

	private static void appendHex(StringBuffer sb, byte b) {
		// The high nibble comes first. For byte -1, (b >> 4) & 0x0f and b & 0x0f are both 15,
		// giving "FF"; the mask discards the sign extension of negative bytes.
		sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
	}
}
