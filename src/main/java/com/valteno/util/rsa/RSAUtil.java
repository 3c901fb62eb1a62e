/*
 * Encrypts a string with a fixed RSA public key and returns the ciphertext as hex. encrypt builds
 * the key from a hex modulus, which the storeapi.rsa system property can override, and the hex
 * exponent. It then reverses the input's characters, takes their bytes in the platform default
 * charset, and passes them to encryptData. encryptData cuts the bytes into cipher-sized blocks,
 * encrypts each block separately, and concatenates the results. A failure to build the key gives
 * "", and a cipher failure gives null bytes.
 */
package com.valteno.util.rsa;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

public class RSAUtil {

	/**
	 * Read once when the class loads, so changing the system property later has no effect.
	 */
	private static String modulus = System.getProperty("storeapi.rsa", "81595192cea41428a8606f15902d0c451100be86022086b5700ff404d9229b01a4d22830af5a53305bdcdde99ec52269bb6dace76cc22bbfec14793afc2f6bc5db4da2922a316de3b330b40ccd3e77e4a1afd65096db5c066734324260825ef9c7d19fb1572e2ff876e4b42f3572ed38aac5d4cb2c2f64598ffae93ab3a2ed59");
	/**
	 * Parsed in base 16 by getPublicKey, so "10001" gives 65537.
	 */
	private static String publicExponent = "10001";
	/**
	 * RSA 加密
	 * @param data  需要加密的数据
	 * @return
	 */
	public static String encrypt(String data) {
		// If the key cannot be built, the error is printed and "" is returned instead of an
		// exception.
		PublicKey rsaPublicKey = null;
		try {
			rsaPublicKey = getPublicKey();
		}
		catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		// reverseData returns null for "", so empty input ends in a NullPointerException at
		// getBytes. The bytes come from the platform default charset.
		byte[] result = encryptData(reverseData(data.toString()).getBytes(),
				rsaPublicKey);
		return BytesUtil.bytesToHexString(result);
	}
	/**
	 * RSA 加密
	 * @param data 需要加密的数据
	 * @param rsaKey RSA公钥
	 */
	private static byte[] encryptData(byte[] data, PublicKey rsaKey) {
		try {
			// rsa加密
			Cipher cipher = null;
			// Plain "RSA" leaves the mode and padding to the provider's defaults.
			cipher = Cipher.getInstance("RSA");
			cipher.init(Cipher.ENCRYPT_MODE, rsaKey);
			int blockSize = cipher.getBlockSize();// 获得加密块大小
			int outputSize = cipher.getOutputSize(data.length);// 获得加密块加密后块大小
			// Example: with blockSize 100, outputSize 128 and 250 input bytes, leavedSize is 50
			// and blocksSize is 3, so raw holds 384 bytes.
			int leavedSize = data.length % blockSize;
			int blocksSize = leavedSize != 0 ? data.length / blockSize + 1 : data.length / blockSize;
			byte[] raw = new byte[outputSize * blocksSize];
			int i = 0;
			// 按块逐一加密
			while (data.length - i * blockSize > 0) {
				if (data.length - i * blockSize > blockSize)
					cipher.doFinal(data, i * blockSize, blockSize, raw, i * outputSize);
				else
					cipher.doFinal(data, i * blockSize, data.length - i * blockSize, raw, i * outputSize);
				i++;
			}
			return raw;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (ShortBufferException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		}
		// Reached only when a cipher exception was caught and printed.
		return null;
	}
	private static PublicKey getPublicKey() throws NoSuchAlgorithmException,
			InvalidKeySpecException {
		BigInteger mod = new BigInteger(modulus, 16);
		BigInteger exp = new BigInteger(publicExponent, 16);
        RSAPublicKeySpec rsaPubKS = new RSAPublicKeySpec(mod, exp);
        KeyFactory keyFac = KeyFactory.getInstance("RSA");
        return keyFac.generatePublic(rsaPubKS);
	}
	/**
	 * Returns the characters in reverse order, so "abc" becomes "cba". Null or empty input gives
	 * null.
	 */
	private static String reverseData(String data) {
		String ret = null;
		if (data != null && data.length() > 0) {
			StringBuffer temp = new StringBuffer();
			temp.append(data);
			ret = temp.reverse().toString();
		}
		return ret;
	}
}
