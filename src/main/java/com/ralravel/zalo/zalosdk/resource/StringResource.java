/*
 * Keeps configuration in two static collections, a string map and a list of supported banks, and
 * reads it through lookup helpers. Channel ids, input-type pairs, text and numeric settings, and
 * gateway URLs are each fetched by key from mapStringResource. Most of these lookups fall back to
 * a hard-coded value when the map has no entry. Bank lookups scan bankSupport by bank code.
 * Nothing in this class fills either collection, so whatever is put into them before a lookup
 * decides its result; an empty map yields only defaults, or null for URLs.
 */
package com.ralravel.zalo.zalosdk.resource;

import com.ralravel.zalo.zalosdk.model.BankInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StringResource
{
    /**
     * Channel ids. Each one equals the value getChannel falls back to for the key of the same
     * name, and convertCodeToStringChannel matches the same numbers as literals.
     */
    public static final int ATM = 181;
    public static final int CREDIT_CARD = 191;
    public static final int GIFT_CODE = 200;
    public static final int GOOGLE_WALLET = 220;
    public static final int MOBI_CARD = 122;
    public static final int SANDBOX = 0;
    public static final int SMS = 160;
    public static final int VIETTEL_CARD = 123;
    public static final int VINA_CARD = 121;
    public static final int ZING_CARD = 100;
    public static final int ZING_COIN = 101;

    /**
     * Shared, mutable table read by every getter below. A key mapped here to a non-null value
     * overrides that key's built-in default, so entries must be in place before the lookups that
     * should see them.
     */
    public static HashMap<String, String> mapStringResource = new HashMap<String, String>();
    /**
     * Banks searched in list order by getBankInfoFromBankCode; when two entries share a code, only
     * the first one is ever returned.
     */
    public static List<BankInfo> bankSupport = new ArrayList<BankInfo>();

    /**
     * Resolves a channel name to its numeric id: a mapped value is parsed with Integer.parseInt,
     * otherwise the constant of the same name is used. For example, with an empty map
     * getChannel("ATM") returns 181, while a map entry ATM -> "185" makes it return 185. A mapped
     * value that is not an integer throws NumberFormatException, a non-String key throws
     * ClassCastException, and a null key throws NullPointerException.
     */
    public static int getChannel(Object key) {
        if (((String) key).equals("ZING_CARD")) {
            return StringResource.mapStringResource.get("ZING_CARD") != null ? Integer.parseInt(StringResource.mapStringResource.get("ZING_CARD")) : 100;
        }
        else if (((String) key).equals("VINA_CARD")) {
            return StringResource.mapStringResource.get("VINA_CARD") != null ? Integer.parseInt(StringResource.mapStringResource.get("VINA_CARD")) : 121;
        }
        else if (((String) key).equals("MOBI_CARD")) {
            return StringResource.mapStringResource.get("MOBI_CARD") != null ? Integer.parseInt(StringResource.mapStringResource.get("MOBI_CARD")) : 122;
        }
        else if (((String) key).equals("VIETTEL_CARD")) {
            return StringResource.mapStringResource.get("VIETTEL_CARD") != null ? Integer.parseInt(StringResource.mapStringResource.get("VIETTEL_CARD")) : 123;
        }
        else if (((String) key).equals("ATM")) {
            return StringResource.mapStringResource.get("ATM") != null ? Integer.parseInt(StringResource.mapStringResource.get("ATM")) : 181;
        }
        else if (((String) key).equals("ZING_COIN")) {
            return StringResource.mapStringResource.get("ZING_COIN") != null ? Integer.parseInt(StringResource.mapStringResource.get("ZING_COIN")) : 101;
        }
        else if (((String) key).equals("GOOGLE_WALLET")) {
            return StringResource.mapStringResource.get("GOOGLE_WALLET") != null ? Integer.parseInt(StringResource.mapStringResource.get("GOOGLE_WALLET")) : 220;
        }
        else if (((String) key).equals("GIFT_CODE")) {
            return StringResource.mapStringResource.get("GIFT_CODE") != null ? Integer.parseInt(StringResource.mapStringResource.get("GIFT_CODE")) : 200;
        }
        else if (((String) key).equals("SMS")) {
            return StringResource.mapStringResource.get("SMS") != null ? Integer.parseInt(StringResource.mapStringResource.get("SMS")) : 160;
        }
        else if (((String) key).equals("CREDIT_CARD")) {
            return StringResource.mapStringResource.get("CREDIT_CARD") != null ? Integer.parseInt(StringResource.mapStringResource.get("CREDIT_CARD")) : 191;
        }
        else if (((String) key).equals("SANDBOX")) {
            return StringResource.mapStringResource.get("SANDBOX") != null ? Integer.parseInt(StringResource.mapStringResource.get("SANDBOX")) : 0;
        }
        // Unknown names return 0, the same as the SANDBOX default, so a caller cannot tell an
        // unrecognized name from the sandbox channel by the result alone.
        return 0;
    }

    /**
     * Returns the semicolon-separated pair stored for one of four keys, or that key's built-in
     * pair when the map has none; the pair comes back as one raw string and splitting it is left
     * to the caller. Any other key returns null, even if the map holds a value for it.
     */
    public static String getInputType(Object key) {
        if (((String) key).equals("ZIN")) {
            String valueOfKey = StringResource.mapStringResource.get(key);
            if (valueOfKey == null) {
                valueOfKey = "4096;4096";
            }
            return valueOfKey;
        }
        if (((String) key).equals("VTE")) {
            String valueOfKey = StringResource.mapStringResource.get(key);
            if (valueOfKey == null) {
                valueOfKey = "2;2";
            }
            return valueOfKey;
        }
        if (((String) key).equals("VNP")) {
            String valueOfKey = StringResource.mapStringResource.get(key);
            if (valueOfKey == null) {
                valueOfKey = "2;4096";
            }
            return valueOfKey;
        }
        if (((String) key).equals("VMS")) {
            String valueOfKey = StringResource.mapStringResource.get(key);
            if (valueOfKey == null) {
                valueOfKey = "2;2";
            }
            return valueOfKey;
        }
        return null;
    }

    /**
     * Looks up a setting or message by key, with a built-in fallback per key; numeric settings
     * come back as strings and must be parsed by the caller. For example, with an empty map
     * getString("zalosdk_otp_timeout") returns "60000", and a map entry for that key replaces it.
     * Keys outside this list return null whatever the map contains.
     */
    public static String getString(Object key) {
        String valueOfKey = null;
        // Every branch follows the same pattern: read the map, substitute the default only when
        // the lookup gives null, and return at once, so at most one branch runs per call.
        if (((String) key).equals("zalosdk_atm_transaction_timeout")) {
            valueOfKey = StringResource.mapStringResource.get(key);
            if (valueOfKey == null) {
                valueOfKey = "420000";
            }
            return valueOfKey;
        }
        if (((String) key).equals("zalosdk_transaction_timeOut_mess")) {
            valueOfKey = StringResource.mapStringResource.get(key);
            if (valueOfKey == null) {
                valueOfKey = "Giao dịch đã quá thời gian cho phép";
            }
            return valueOfKey;
        }
        if (((String) key).equals("get_status_timeOut")) {
            valueOfKey = StringResource.mapStringResource.get(key);
            if (valueOfKey == null) {
                valueOfKey = "30000";
            }
            return valueOfKey;
        }
        if (((String) key).equals("OAuthCodeParam")) {
            valueOfKey = StringResource.mapStringResource.get(key);
            if (valueOfKey == null) {
                valueOfKey = "code";
            }
            return valueOfKey;
        }
        if (((String) key).equals("zalosdk_no_internet")) {
            valueOfKey = StringResource.mapStringResource.get(key);
            if (valueOfKey == null) {
                valueOfKey = "Mạng không ổn định, vui lòng thử lại sau";
            }
            return valueOfKey;
        }
        if (((String) key).equals("durationTimeForAsync")) {
            valueOfKey = StringResource.mapStringResource.get(key);
            if (valueOfKey == null) {
                valueOfKey = "1800000";
            }
            return valueOfKey;
        }
        // The fallback here is "0", so when the key is unset the caller gets a zero value rather
        // than null.
        if (((String) key).equals("zalosdk_delay_sms")) {
            valueOfKey = StringResource.mapStringResource.get(key);
            if (valueOfKey == null) {
                valueOfKey = "0";
            }
            return valueOfKey;
        }
        if (((String) key).equals("zalosdk_channels_opt_timeout")) {
            valueOfKey = StringResource.mapStringResource.get(key);
            if (valueOfKey == null) {
                valueOfKey = "Không thể kết nối đến ngân hàng. Vui lòng thử lại";
            }
            return valueOfKey;
        }
        if (((String) key).equals("zalosdk_amount_not_support")) {
            valueOfKey = StringResource.mapStringResource.get(key);
            if (valueOfKey == null) {
                valueOfKey = "Không có kênh nào hỗ trợ mệnh giá thanh toán trên";
            }
            return valueOfKey;
        }
        if (((String) key).equals("zalosdk_maintance")) {
            valueOfKey = StringResource.mapStringResource.get(key);
            if (valueOfKey == null) {
                valueOfKey = "Hệ thống đang bảo trì, bạn vui lòng thử lại sau";
            }
            return valueOfKey;
        }
        if (((String) key).equals("zalosdk_zingcoin_timeout_msg")) {
            valueOfKey = StringResource.mapStringResource.get(key);
            if (valueOfKey == null) {
                valueOfKey = "Quá thời gian giao dịch. Vui lòng thử lại";
            }
            return valueOfKey;
        }
        if (((String) key).equals("zalosdk_processing")) {
            valueOfKey = StringResource.mapStringResource.get(key);
            if (valueOfKey == null) {
                valueOfKey = "Đang xử lý";
            }
            return valueOfKey;
        }
        if (((String) key).equals("zalosdk_success")) {
            valueOfKey = StringResource.mapStringResource.get(key);
            if (valueOfKey == null) {
                valueOfKey = "Giao dịch thành công";
            }
            return valueOfKey;
        }
        if (((String) key).equals("zalosdk_unsuccess")) {
            valueOfKey = StringResource.mapStringResource.get(key);
            if (valueOfKey == null) {
                valueOfKey = "Giao dịch thất bại";
            }
            return valueOfKey;
        }
        if (((String) key).equals("zalosdk_atm_processing")) {
            valueOfKey = StringResource.mapStringResource.get(key);
            if (valueOfKey == null) {
                valueOfKey = "Đang kết nối đến ngân hàng";
            }
            return valueOfKey;
        }
        if (((String) key).equals("zalosdk_atm_processing_waiting")) {
            valueOfKey = StringResource.mapStringResource.get(key);
            if (valueOfKey == null) {
                valueOfKey = "Hệ thống vẫn đang kết nối đến ngân hàng. \nVui lòng chờ trong ít phút";
            }
            return valueOfKey;
        }
        if (((String) key).equals("zalosdk_otp_timeout")) {
            valueOfKey = StringResource.mapStringResource.get(key);
            if (valueOfKey == null) {
                valueOfKey = "60000";
            }
            return valueOfKey;
        }
        if (((String) key).equals("zalosdk_zing_coin_timeout")) {
            valueOfKey = StringResource.mapStringResource.get(key);
            if (valueOfKey == null) {
                valueOfKey = "120000";
            }
            return valueOfKey;
        }
        if (((String) key).equals("zalosdk_atm_waiting_timeout")) {
            valueOfKey = StringResource.mapStringResource.get(key);
            if (valueOfKey == null) {
                valueOfKey = "15000";
            }
            return valueOfKey;
        }
        // This numeric default and the text under zing_xu_coin_convert_title are separate keys;
        // overriding one in the map leaves the other unchanged, so the two can disagree.
        if (((String) key).equals("zing_xu_coin_convert")) {
            valueOfKey = StringResource.mapStringResource.get(key);
            if (valueOfKey == null) {
                valueOfKey = "100";
            }
            return valueOfKey;
        }
        if (((String) key).equals("zalosdk_zing_xu_step_confirm")) {
            valueOfKey = StringResource.mapStringResource.get(key);
            if (valueOfKey == null) {
                valueOfKey = "zaloresult";
            }
            return valueOfKey;
        }
        if (((String) key).equals("zalosdk_sms_callback")) {
            valueOfKey = StringResource.mapStringResource.get(key);
            if (valueOfKey == null) {
                valueOfKey = "Hệ thống sẽ tự động cập nhật sau khi nhận được tin nhắn của bạn";
            }
            return valueOfKey;
        }
        if (((String) key).equals("zalosdk_sms_not_support_alert")) {
            valueOfKey = StringResource.mapStringResource.get(key);
            if (valueOfKey == null) {
                valueOfKey = "Hiện tại hệ thống tạm ngừng hỗ trợ mệnh giá này.";
            }
            return valueOfKey;
        }
        if (((String) key).equals("zing_xu_coin_convert_title")) {
            valueOfKey = StringResource.mapStringResource.get(key);
            if (valueOfKey == null) {
                valueOfKey = "1 Zing Xu = 100 VNĐ";
            }
            return valueOfKey;
        }
        if (((String) key).equals("zalosdk_connection_timeout")) {
            valueOfKey = StringResource.mapStringResource.get(key);
            if (valueOfKey == null) {
                valueOfKey = "30000";
            }
            return valueOfKey;
        }
        // Returned as a string with fallback "20"; any per-request limit has to be applied by the
        // caller after parsing.
        if (((String) key).equals("zalosdk_max_gift_code_per_request")) {
            valueOfKey = StringResource.mapStringResource.get(key);
            if (valueOfKey == null) {
                valueOfKey = "20";
            }
            return valueOfKey;
        }
        // Unrecognized keys end here with null.
        return null;
    }

    /**
     * Returns the value for one of thirteen accepted names straight from the map, with no built-in
     * default, so a missing entry gives null. Names outside this list also return null even when
     * present in the map, so supporting a new name means extending this condition.
     */
    public static String getURL(Object key) {
        if (((String) key).equals("ZaloATMGateway") || ((String) key).equals("ZaloGoogleWallet")
                || ((String) key).equals("ZACTelcosCardGateway") || ((String) key).equals("ZaloPaymentComplete")
                || ((String) key).equals("ZaloRedeemCode") || ((String) key).equals("ZaloSMS")
                || ((String) key).equals("ZACZingCardGateway") || ((String) key).equals("ZaloZingCoin")
                || ((String) key).equals("ZaloCreditcard")
                || ((String) key).equals("TrackingSMSStatic") || ((String) key).equals("ZaloSaveCardInfo")
                || ((String) key).equals("ZaloParseCardInfo")
                || ((String) key).equals("ZaloGetGiftCode")) {
            return StringResource.mapStringResource.get(key);
        }
        return null;
    }

    /**
     * Maps a numeric channel id to a channel label; the three ids 121, 122 and 123 share one
     * label. Only these fixed literals are matched, so 191 (CREDIT_CARD), 0 (SANDBOX), and any id
     * getChannel produced from a map override outside this list all return null.
     */
    public static String convertCodeToStringChannel(int channelId) {
        switch (channelId) {
            case 100:
                return "zingcardChannel";
            case 121:
            case 122:
            case 123:
                return "telcoChannel";
            case 101:
                return "zingwalletChannel";
            case 181:
                return "atmChannel";
            case 220:
                return "googlewalletChannel";
            case 200:
                return "redeemcodeChannel";
            case 160:
                return "smsChannel";
            default:
                return null;
        }
    }

    /**
     * Linear search of bankSupport that compares each entry's bankCode with equals. The first
     * match is returned, and null when none matches, which includes a null argument or an empty
     * list. An entry whose bankCode is null throws NullPointerException when the loop reaches it.
     */
    public static BankInfo getBankInfoFromBankCode(String bankCode) {
        for (final BankInfo bankInfo : StringResource.bankSupport) {
            if (bankInfo.bankCode.equals(bankCode)) {
                return bankInfo;
            }
        }
        return null;
    }

    /**
     * True only when a bank with this code exists and its isPayWeb flag is exactly 1; any other
     * flag value, or an unknown code, gives false.
     */
    public static boolean isPayFullWeb(String bankCode) {
        final BankInfo bankInfo = getBankInfoFromBankCode(bankCode);
        if (bankInfo != null) {
            return bankInfo.isPayWeb == 1;
        }
        return false;
    }
}
