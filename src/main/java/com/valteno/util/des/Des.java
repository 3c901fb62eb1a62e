/*
 * Turns text into lower-case hex cipher text and back with DES/ECB/PKCS5Padding under one fixed
 * key. Each call builds its own Cipher, so calls share no state.
 */
package com.valteno.util.des;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import com.valteno.util.rsa.BytesUtil;

/**
 * DES with the app's fixed key, as the request protocol encodes phone numbers, keys and codes:
 * the text as UTF-8, the cipher text as lower-case hex.
 */
public class Des {
	/**
	 * The key text is 8 characters, or 8 bytes in UTF-8, the key length DES takes.
	 */
	private static final byte[] KEY = "vT1m1K3y".getBytes(StandardCharsets.UTF_8);

	private static Cipher cipher(int mode) throws NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(KEY, "DES"));
		return cipher;
	}

	public static String encryptDES(String text) throws InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		byte[] bytes = cipher(Cipher.ENCRYPT_MODE).doFinal(
				text.getBytes(StandardCharsets.UTF_8));
		// Padding fills out to 8-byte blocks, so an 11-byte phone number becomes 16 bytes, which
		// is 32 hex digits.
		return BytesUtil.bytesToHexString(bytes);
	}

	public static String decryptDES(String hex) throws Exception {
		// Each byte takes two hex digits, in either case. An odd trailing digit is dropped, and a
		// non-hex pair throws NumberFormatException.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return new String(cipher(Cipher.DECRYPT_MODE).doFinal(bytes),
				StandardCharsets.UTF_8);
	}
}
