package com.ralravel.zalo.zalosdk.model;

/**
 * A bank the payment SDK supports: its code and whether it pays through the full web page
 * (isPayWeb 1).
 */
public class BankInfo {
    public String bankCode;
    public int isPayWeb;
}
