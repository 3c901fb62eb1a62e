/*
 * Every value, whatever its type, goes into the wrapped file as a String: the Base64 of a fresh IV
 * followed by the AES text. The constructor builds the key once, each getter decrypts and then
 * parses, and edit hands out a SecurityEditor that encrypts on each put. A value can be read back
 * only with the same package name and ANDROID_ID that wrote it.
 */
package com.valteno.apps;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * SharedPreferences whose values are stored encrypted (AES, with a key made from this device's
 * ANDROID_ID and the package name), so the file holds no readable settings. A value that cannot
 * be read back counts as missing and gives the default.
 */
public class SecuritySharedPreference {

	private SharedPreferences sharedPreferences;
	private SecretKeySpec key;

	public SecuritySharedPreference(Context context, String name, int mode) {
		sharedPreferences = context.getSharedPreferences(name, mode);
		// A null ANDROID_ID joins the package name as the text "null".
		String androidId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		try {
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(
					(context.getPackageName() + androidId).getBytes("UTF-8"));
			// The first 16 of the 32 digest bytes form an AES-128 key. The same inputs give the
			// same key on every construction.
			key = new SecretKeySpec(hash, 0, 16, "AES");
		} catch (Exception e) {
			// Construction fails outright rather than leaving key null.
			throw new IllegalStateException(e);
		}
	}

	public String getString(String k, String defValue) {
		String value = decrypt(sharedPreferences.getString(k, null));
		return value != null ? value : defValue;
	}

	public int getInt(String k, int defValue) {
		String value = decrypt(sharedPreferences.getString(k, null));
		// Throws NumberFormatException when the text is not an int, for example "1.5" put by
		// putFloat or a long beyond int range.
		return value != null ? Integer.parseInt(value) : defValue;
	}

	public boolean getBoolean(String k, boolean defValue) {
		String value = decrypt(sharedPreferences.getString(k, null));
		// Any text other than "true", in any case, reads as false.
		return value != null ? Boolean.parseBoolean(value) : defValue;
	}

	public SharedPreferences.Editor edit() {
		// Each call wraps a new editor, so nothing is written until commit or apply on it.
		return new SecurityEditor(sharedPreferences.edit());
	}

	/** Base64 of a random IV followed by the AES/CBC text; null stays null. */
	private String encrypt(String value) {
		if (value == null)
			return null;
		try {
			byte[] iv = new byte[16];
			// A new random IV on each write gives the same value different stored text. decrypt
			// reads the IV back from the front.
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
			byte[] text = cipher.doFinal(value.getBytes("UTF-8"));
			byte[] out = new byte[iv.length + text.length];
			System.arraycopy(iv, 0, out, 0, iv.length);
			System.arraycopy(text, 0, out, iv.length, text.length);
			// For example, "hello" is 5 bytes and pads to 16 bytes of cipher text, which with the
			// 16-byte IV makes 32 bytes, or 44 Base64 characters.
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private String decrypt(String stored) {
		if (stored == null)
			return null;
		try {
			// Bad Base64, text shorter than 16 bytes, a different key or bad padding all throw,
			// and this returns null.
			byte[] in = Base64.decode(stored, Base64.NO_WRAP);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(in, 0, 16));
			return new String(cipher.doFinal(in, 16, in.length - 16), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Writes every value as its encrypted text.
	 */
	private class SecurityEditor implements SharedPreferences.Editor {

		private SharedPreferences.Editor editor;

		SecurityEditor(SharedPreferences.Editor editor) {
			this.editor = editor;
		}

		@Override
		public SharedPreferences.Editor putString(String k, String value) {
			editor.putString(k, encrypt(value));
			return this;
		}

		@Override
		public SharedPreferences.Editor putStringSet(String k, Set<String> values) {
			// String sets cannot be stored here, so callers get this exception.
			throw new UnsupportedOperationException("string sets are not stored");
		}

		@Override
		public SharedPreferences.Editor putInt(String k, int value) {
			// Numbers and booleans are kept as their String.valueOf text, so any getter whose
			// parse accepts that text can read them.
			editor.putString(k, encrypt(String.valueOf(value)));
			return this;
		}

		@Override
		public SharedPreferences.Editor putLong(String k, long value) {
			editor.putString(k, encrypt(String.valueOf(value)));
			return this;
		}

		@Override
		public SharedPreferences.Editor putFloat(String k, float value) {
			editor.putString(k, encrypt(String.valueOf(value)));
			return this;
		}

		@Override
		public SharedPreferences.Editor putBoolean(String k, boolean value) {
			editor.putString(k, encrypt(String.valueOf(value)));
			return this;
		}

		@Override
		public SharedPreferences.Editor remove(String k) {
			// Removal works on the key directly, with no encryption involved.
			editor.remove(k);
			return this;
		}

		@Override
		public SharedPreferences.Editor clear() {
			editor.clear();
			return this;
		}

		@Override
		public boolean commit() {
			return editor.commit();
		}

		@Override
		public void apply() {
			editor.apply();
		}
	}
}
