/*
 * Stands in for the constants of the zxing scanner library (com.yzq.zxinglibrary), which no
 * registry here serves: the extra that carries a scanned text.
 */
package com.yzq.zxinglibrary.common;

public class Constant {
	public static final String CODED_CONTENT = "codedContent";
}
