/*
 * Gives a carrier name string either from a numeric code or from a number's first three digits,
 * returning an empty string when nothing matches.
 */
package com.valteno.util.util;

public class PhoneNumType {
    /**
     * Codes 0 to 4 map to five names; any other code, negative included, returns the empty string.
     */
    public static String phoneNumType(int type) {
        String numType = "";
        switch (type) {
            case 0:
                numType = "Viettel";
                break;
            case 1:
                numType = "Vinaphone";
                break;
            case 2:
                numType = "MobiFone";
                break;
            case 3:
                numType = "Vietnamobile";
                break;
            case 4:
                numType = "Gmobile";
                break;
            default:
                break;
        }
        return numType;
    }

    // carrier name by the number's prefix, empty when unknown
    public static String phoneNumType(String phoneNum) {
        String phoneType = "";
        // Each group tests three-character prefixes with startsWith, and no prefix occurs in two
        // groups, so branch order does not change the result: 0912345678 begins with 091 and gets
        // the second branch's name, while 912345678 matches nothing and returns empty. A null
        // number throws NullPointerException.
        if (phoneNum.startsWith("070") || phoneNum.startsWith("076")
                || phoneNum.startsWith("077") || phoneNum.startsWith("078")
                || phoneNum.startsWith("079") || phoneNum.startsWith("089")
                || phoneNum.startsWith("090") || phoneNum.startsWith("093")) {
            phoneType = "MobiFone";
        } else if (phoneNum.startsWith("081") || phoneNum.startsWith("082")
                || phoneNum.startsWith("083") || phoneNum.startsWith("084")
                || phoneNum.startsWith("085") || phoneNum.startsWith("088")
                || phoneNum.startsWith("091") || phoneNum.startsWith("094")) {
            phoneType = "Vinaphone";
        } else if (phoneNum.startsWith("032") || phoneNum.startsWith("033")
                || phoneNum.startsWith("034") || phoneNum.startsWith("035")
                || phoneNum.startsWith("036") || phoneNum.startsWith("037")
                || phoneNum.startsWith("038") || phoneNum.startsWith("039")
                || phoneNum.startsWith("086") || phoneNum.startsWith("096")
                || phoneNum.startsWith("097") || phoneNum.startsWith("098")) {
            phoneType = "Viettel";
        } else if (phoneNum.startsWith("056") || phoneNum.startsWith("058")
                || phoneNum.startsWith("092")) {
            // This string differs in letter case from the code 3 result of the int overload, so
            // equals between the two overloads' results is false for this carrier.
            phoneType = "VietnamMobile";
        } else if (phoneNum.startsWith("059") || phoneNum.startsWith("099")) {
            phoneType = "Gmobile";
        }
        return phoneType;
    }
}
