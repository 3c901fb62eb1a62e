/*
 * Checks that RSAUtil.encrypt returns hex whose length is a whole number of 128-byte RSA blocks.
 */
package com.valteno.util.rsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.valteno.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(TestHost.class)
public class RSAUtilTest {
	@Test
	public void payPasswordIsWholeRsaBlocksInHex() {
		String hex = RSAUtil.encrypt("123456");
		// A 6-character password fits one block: 256 hex characters are 128 bytes.
		assertEquals(256, hex.length());
		assertNotEquals(hex, RSAUtil.encrypt("654321"));
		// 200 characters need two 127-byte blocks
		assertEquals(512, RSAUtil.encrypt(new String(new char[200]).replace('\0', '7')).length());
	}
}
