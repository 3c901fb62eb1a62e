/*
 * Assembles the endpoint addresses and request parameter lists that a store client sends to its
 * backend. Most addresses are static strings built when the class loads, by appending an endpoint
 * name to url_root. url_root comes from the storeapi.url system property, so that property has to
 * be set before the class is first used. Each parms_ method starts from getPublicParams, which
 * returns a new list of device and app fields, then appends its own fields as two-element
 * key/value arrays in a fixed order. Sensitive values pass through Des.encryptDES or
 * RSAUtil.encrypt first, and several amounts are joined to a caller-supplied updateTime with an
 * underscore before RSA encryption. The only per-instance state is serviceType, read through a
 * getter that falls back to a default.
 */
package com.valteno.web;

import com.valteno.util.des.Des;
import com.valteno.util.rsa.RSAUtil;
import com.valteno.util.util.ValueUtil;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Everything except serviceType and its accessors is static, so callers use the class without an
 * instance. The lists it returns hold {key, value} arrays in insertion order, with no check for
 * repeated keys.
 */
public class UrlAndParms {
	/**
	 * Read once during static initialization, and the default applies when the storeapi.url
	 * property is absent. url_root and every endpoint field below copy this value at class load,
	 * so assigning testIp later does not change any address already built.
	 */
	public static String testIp = System.getProperty("storeapi.url", "https://www.storeapi.example/");
	/**
	 * An absolute address that does not go through url_root, so overriding storeapi.url leaves it
	 * unchanged.
	 */
	public static String url_checkAppIsUpdate = "https://backoffice.example/timi_admin/public_checkShopAppIsUpdate.jhtml";
	/**
	 * Must stay below testIp, because static initializers run in textual order and a simple-name
	 * reference to testIp above its declaration does not compile. With the default property this
	 * ends in a slash, and the endpoint names appended below also start with one, so a name like
	 * member_doLogin.api ends up after two slashes.
	 */
	public static String url_root = testIp+"TimiStoreApp/";
	/**
	 * Built from testIp at class load in the same way as url_root. The maintenance-time address
	 * near the end does not derive from it but reads the storeapi.weihu property instead.
	 */
	public static String url_weihu = testIp+"APP_WeiHu/";
	/**
	 * A bare host-style string with no scheme, unlike the other address fields.
	 */
	public static String url_appupdate = "updates.example";
	/**
	 * Callers append a video id directly after the trailing id=, and nothing here encodes that id.
	 */
	public static String url_youtube="https://www.storeapi.example/youtube/video.html?id=";
	
	/**
	 * This getter and the other fixed-address getters below return literals that do not depend on
	 * testIp, so overriding storeapi.url does not affect them.
	 */
	public static String getStoreUrl(){
		return "http://www.partnerapi.example/TyStoreApp/companyList.html";
	}
	public static String getTimiLogoUrl(){
		return "https://www.storeapi.example/TimiApp/img/logo.png";
	}
	/**
	 * Writes the address to standard output and then returns the same concatenation of url_root, a
	 * double-slash ANDROID segment and fileName. fileName is appended without encoding, and a null
	 * fileName becomes the text null.
	 */
	public static String url_makeMownloadAPK(String fileName){
		System.out.println(url_root+"//ANDROID/"+fileName);
		return url_root+"//ANDROID/"+fileName;
	}
	public static String getThanbachArticle(){
		return "https://www.backoffice.example/timi_admin/helpcenter/articlelist.jsp";
	}
	public static String getWalletUsedInfoUrl(){
		return "https://www.backoffice.example/timi_admin/explain/articlelist.jsp";
	}
	public static String getZitiMendian(){
		return "https://www.backoffice.example/timi_admin/store/selfStoreList.html";
	}
	/**
	 * Packs one request field as a two-element array, with the key at index 0 and the value at
	 * index 1. A null value is stored as null and left for whatever sends the list to deal with.
	 */
	private static String[] newParam(String key , String value){
		String[] s = {key,value};
		return s;
	}
	//拼接公共参数
	public static List<String[]> getPublicParams(){
		// A new ArrayList is created on each call, so each parms_ builder can append to its list
		// without affecting lists handed to other callers. The entries always come out in this
		// order: uastr, equipment, equipmentSystem, appType, systemNo, language, which makes six
		// pairs before any endpoint field.
		List<String[]> al = new ArrayList<String[]>();
		//uastr = m_no"_"m_appkey"_"e_equipmentNo 加密得到uastr
		String uastr = "";
		try {
			// Joins three settings with underscores, so values A1, K2 and E3 give A1_K2_E3, which
			// is then DES-encrypted. Only this block is guarded: if any getter or the encryption
			// throws, uastr is sent as an empty string and the request still goes ahead.
			uastr = ValueUtil.getSystemSetting().getF_mNo()+"_"+ValueUtil.getSystemSetting().getF_mAppKey()+"_"+ValueUtil.getSystemSetting().getEquipmentNo();
			uastr = Des.encryptDES(uastr);
		} catch (Exception e) {
			uastr="";
		}
		// Added after the try block, so uastr is always present, though it may be empty. The five
		// pairs that follow read settings outside any try, so an exception there reaches the
		// caller of every parms_ builder. appType is the constant 0 in every request.
		al.add(newParam("uastr", uastr));
		//设备唯一标识
		al.add(newParam("equipment", ValueUtil.getSystemSetting().getEquipment()));
		//设备系统号
		al.add(newParam("equipmentSystem", ValueUtil.getSystemSetting().getEquipmentSystem()));
		//应用类型
		al.add(newParam("appType","0"));//(0-商家)  
		//系统渠道
		al.add(newParam("systemNo", ValueUtil.getSystemSetting().getSystemName()));
		//用户语言
		al.add(newParam("language",ValueUtil.getSystemSetting().getLanguage()));
		
		return al;
	}
	
	/**
	 * Endpoint fields declared without final can be reassigned at run time to redirect one call.
	 * Fields marked final, starting with the next one, keep their class-load value.
	 */
	public static String url_account_doBindBank = url_root+"/account_doBindBank.api";
	/**
	 * Sends the card and bank fields as given, with no encryption. updateTime comes first among
	 * the endpoint fields, right after the public pairs.
	 */
	public static List<String[]> parms_account_doBindBank(String updateTime,String f_bankId,String f_bandCard,String f_bandName,String f_bankOther){
		List<String[]> al = getPublicParams();
		al.add(newParam("updateTime",updateTime)); 
		al.add(newParam("f_bankId",f_bankId)); 
		al.add(newParam("f_bandCard",f_bandCard)); 
		al.add(newParam("f_bandName",f_bandName)); 
		al.add(newParam("f_bankOther",f_bankOther)); 
		return al;
	}
	public static final String url_member_doPayPwd = url_root+"/member_doPayPwd.api";
	/**
	 * The new pay password is DES-encrypted under the key f_mPw, the same key that the login and
	 * register builders use for an RSA-encrypted account password. If encryption fails, one of the
	 * declared checked exceptions is thrown and no list is returned.
	 */
	public static List<String[]> parms_member_doPayPwd(String newPwd,String verification,String updateTime) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{		
		List<String[]> al = getPublicParams();
		al.add(newParam("f_mPw",Des.encryptDES(newPwd))); 
		al.add(newParam("verification",verification)); 
		al.add(newParam("updateTime",updateTime)); 
		return al;
	}
	
	
	public static final String url_member_doUpdatePhone = url_root+"/member_doUpdatePhone.api";
	/**
	 * Only the phone is encrypted; verification and updateTime are sent as plain text.
	 */
	public static List<String[]> parms_member_doUpdatePhone(String f_mPhone,String verification,String updateTime) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{		
		List<String[]> al = getPublicParams();
		al.add(newParam("f_mPhone",Des.encryptDES(f_mPhone))); 
		al.add(newParam("verification",verification)); 
		al.add(newParam("updateTime",updateTime)); 
		return al;
	}
	
	
	public static final String url_account_vnpay = url_root+"/accountR_doChongZhi_vnpay.api";
	/**
	 * The amount is tied to the request time before RSA encryption: pay 50 with updateTime 987
	 * encrypts the text 50_987. updateTime is also sent in clear, so the two can be compared.
	 * RSAUtil.encrypt declares no checked exceptions here, which is why this builder needs no
	 * throws clause.
	 */
	public static List<String[]> parms_account_vnpay(String updateTime,String pay){
		List<String[]> al = getPublicParams();
		al.add(newParam("updateTime",updateTime)); 
		al.add(newParam("pay",RSAUtil.encrypt(pay+"_"+updateTime))); 
		return al;
	}
	public static final String url_account_doOpenWallet = url_root+"/account_doOpenWallet.api";
	/**
	 * Carries only the public pairs plus updateTime.
	 */
	public static List<String[]> parms_account_doOpenWallet(String updateTime){
		List<String[]> al = getPublicParams();
		al.add(newParam("updateTime",updateTime)); 
		return al;
	}
	
	public static final String url_account_doOpenPay = url_root+"/account_doOpenPay.api";
	/**
	 * type is sent in clear and payCode is DES-encrypted, in that order, before updateTime.
	 */
	public static List<String[]> parms_account_doOpenPay(String type,String payCode,String updateTime) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		List<String[]> al = getPublicParams();
		al.add(newParam("type",type)); 
		al.add(newParam("payCode",Des.encryptDES(payCode))); 
		al.add(newParam("updateTime",updateTime)); 
		return al;
	}
	public static final String url_account_getPayWay = url_root+"/account_getPayWay.api";
	public static List<String[]> parms_account_getPayWay(){
		List<String[]> al = getPublicParams();
		return al;
	}
	
	public static final String url_account_doPay = url_root+"/account_doPay.api";
	/**
	 * Uses both ciphers in one request. The amount is RSA-encrypted together with updateTime, as
	 * in the top-up builder, while payCode and payPwd are each DES-encrypted. Six endpoint pairs
	 * follow the public ones, and fkType and type are passed through unchanged.
	 */
	public static List<String[]> parms_account_doPay(String updateTime,String pay,String payCode,String fkType,String payPwd,String type) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		List<String[]> al = getPublicParams();
		al.add(newParam("updateTime",updateTime)); 
		al.add(newParam("pay",RSAUtil.encrypt(pay+"_"+updateTime))); 
		al.add(newParam("payCode",Des.encryptDES(payCode))); 
		al.add(newParam("fkType",fkType)); 
		al.add(newParam("payPwd",Des.encryptDES(payPwd))); 
		al.add(newParam("type",type)); 
		return al;
	}
	
	/**
	 * Shares its name with the testhtppString method near the end, which Java allows because
	 * fields and methods live in separate namespaces.
	 */
	public static String testhtppString = "https://www.hao123.com/?tn=93288632_hao_pg";
	
	
	//用户登录入口
	public static String url_loginUser = url_root+"/member_doLogin.api";
	/**
	 * Phone and password use different ciphers: DES for the phone and RSA for the password. Both
	 * go under the keys that the register and password-reset builders also use.
	 */
	public static List<String[]> parms_loginUser(String phone,String password) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		List<String[]> al = getPublicParams();
		al.add(newParam("f_mPhone",Des.encryptDES(phone))); 
		al.add(newParam("f_mPw",RSAUtil.encrypt(password))); 
		return al;
	}
	
	//用户获取验证码
	public static String url_yanzhengma = url_root+"/util_doSendVerificationSms.api";
	/**
	 * This one-argument form fixes e_smsType at 0. The overload below lets the caller choose the
	 * type, and parms_findpwd and parms_paypwd send 1 and 2 under the same key.
	 */
	public static List<String[]> parms_yanzhengma(String phone) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		List<String[]> al = getPublicParams();
		al.add(newParam("f_mPhone",Des.encryptDES(phone))); 
		al.add(newParam("e_smsType","0"));
		return al;
	}
	/**
	 * Same shape as the overload above, except that the SMS type comes from the caller and is sent
	 * as given.
	 */
	public static List<String[]> parms_yanzhengma(String phone,String types) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		List<String[]> al = getPublicParams();
		al.add(newParam("f_mPhone",Des.encryptDES(phone))); 
		al.add(newParam("e_smsType",types));
		return al;
	}
	//用户注册入口
	public static String url_register = url_root+"/member_doRegister.api";
	/**
	 * Holds the same address as url_register, so either field name reaches the same endpoint.
	 */
	public static String url_member_doRegister = url_root+"/member_doRegister.api";
	/**
	 * Differs from parms_register in its third and fourth fields. fullName is sent in clear as
	 * f_mName, where parms_register sends a DES-encrypted referral value under f_mToPhone. Here
	 * verification is added after the name rather than before it.
	 */
	public static List<String[]> parms_member_doNewRegister(String phone,String password,String verification,String fullName) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		List<String[]> al = getPublicParams();
		al.add(newParam("f_mPhone",Des.encryptDES(phone))); 
		al.add(newParam("f_mPw",RSAUtil.encrypt(password))); 
		al.add(newParam("f_mName",fullName));
		al.add(newParam("verification",verification));
		return al;
	}
	/**
	 * tuijianCode is DES-encrypted and sent under f_mToPhone, the same key that parms_doBindMember
	 * uses. A null tuijianCode reaches Des.encryptDES as it is.
	 */
	public static List<String[]> parms_register(String phone,String password,String verification,String tuijianCode) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		List<String[]> al = getPublicParams();
		al.add(newParam("f_mPhone",Des.encryptDES(phone))); 
		al.add(newParam("f_mPw",RSAUtil.encrypt(password))); 
		al.add(newParam("verification",verification));
		al.add(newParam("f_mToPhone",Des.encryptDES(tuijianCode)));
		return al;
	}
	public static String url_forgetpw = url_root+"/member_doFindPassWord.api";
	/**
	 * Uses the same ciphers as login, DES for the phone and RSA for the new password, and adds the
	 * SMS verification code in clear.
	 */
	public static List<String[]> parms_forgetpw(String phone,String f_mPw,String verification) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		List<String[]> al = getPublicParams();
		al.add(newParam("f_mPhone",Des.encryptDES(phone))); 
		al.add(newParam("f_mPw",RSAUtil.encrypt(f_mPw))); 
		al.add(newParam("verification",verification));
		return al;
	}
	/**
	 * Builds the same two fields as the one-argument parms_yanzhengma but with e_smsType 1.
	 */
	public static List<String[]> parms_findpwd(String phone) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		List<String[]> al = getPublicParams();
		al.add(newParam("f_mPhone",Des.encryptDES(phone))); 
		al.add(newParam("e_smsType","1"));
		return al;
	}
	/**
	 * Same as parms_findpwd except that e_smsType is 2.
	 */
	public static List<String[]> parms_paypwd(String phone) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		List<String[]> al = getPublicParams();
		al.add(newParam("f_mPhone",Des.encryptDES(phone))); 
		al.add(newParam("e_smsType","2"));
		return al;
	}
	public static String url_updatepw = url_root+"/member_updateInfo_password.api";
	/**
	 * Both the current and the new password are RSA-encrypted, unlike parms_member_doPayPwd, which
	 * DES-encrypts its password.
	 */
	public static List<String[]> parms_updatepw(String f_mPw,String f_mNewPw){
		List<String[]> al = getPublicParams();
		al.add(newParam("f_mPw",RSAUtil.encrypt(f_mPw))); 
		al.add(newParam("f_mNewPw",RSAUtil.encrypt(f_mNewPw)));
		return al;
	}
	public static String url_doauthorizedlogin = url_root+"/member_doJustAuthorizedLoginPhone.api";
	/**
	 * Sends only the external authorization id in clear, with no phone or verification code.
	 */
	public static List<String[]> parms_doauthorizedlogin(String authorizedId){
		List<String[]> al = getPublicParams();
		al.add(newParam("f_authorizedId", authorizedId)); 
		return al;
	}
	
	//FB/google系统的用户注册或登录这里
	public static String url_bind_phone  = url_root+"/member_doAuthorizedLogin.api";
	/**
	 * Only the phone is encrypted, and tuijianCode is sent in clear under its own key, unlike
	 * parms_register. e_alName is reduced to a flag: any value containing the lowercase substring
	 * facebook gives 0, and anything else gives 1, so a capitalised Facebook also gives 1. A null
	 * e_alName throws NullPointerException before the list is returned.
	 */
	public static List<String[]> parms_bind_phone(String f_authorizedId,String f_mPhone,String f_mAvatarUrl
			,String verification,String e_alName,String tuijianCode) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		List<String[]> al = getPublicParams();
		al.add(newParam("f_authorizedId", f_authorizedId)); 
		al.add(newParam("f_mPhone", Des.encryptDES(f_mPhone)));
		al.add(newParam("f_mAvatarUrl", f_mAvatarUrl));
		al.add(newParam("verification", verification));
		al.add(newParam("e_alName", e_alName.contains("facebook")?"0":"1"));
		al.add(newParam("tuijianCode", tuijianCode));
		return al;
	}
	
	
	//查询用户所有地址，多个地址
	public static String url_address = url_root+"/memberAdress_getAllMemberAddress.api";
	/**
	 * Writes the list to standard output, where each String[] entry appears as its array identity
	 * rather than its key and value, and then returns the list unchanged.
	 */
	public static List<String[]> parms_address(){
		List<String[]> al = getPublicParams();
		System.out.println(al);
		return al;
	}
	public static String url_default_address = url_root+"/memberAdress_opreate.api";
	/**
	 * Sends the same single field f_maId as the delete builder below, so only the URL the caller
	 * pairs it with tells the two operations apart.
	 */
	public static List<String[]> parms_default_address(String f_maId){
		List<String[]> al = getPublicParams();
		al.add(newParam("f_maId", f_maId)); 
		return al;
	}
	public static String url_delete_address = url_root+"/memberAdress_delete.api";
	public static List<String[]> parms_delete_address(String f_maId){
		List<String[]> al = getPublicParams();
		al.add(newParam("f_maId", f_maId)); 
		return al;
	}
	
	//新增或编辑地址
	public static String url_address_add_or_update = url_root+"/memberAdress_save.api";
	/**
	 * All six fields are strings passed as given, including isDefault and f_maId, and they follow
	 * the public pairs in parameter order. The list is printed to standard output before it is
	 * returned.
	 */
	public static List<String[]> parms_address_add_or_update(String f_maName,String f_maPhone
			,String t_areaId,String f_maAddress,String isDefault,String f_maId){
		List<String[]> al = getPublicParams();
		al.add(newParam("f_maName", f_maName)); 
		al.add(newParam("f_maPhone", f_maPhone));
		al.add(newParam("t_areaId", t_areaId));
		al.add(newParam("f_maAddress", f_maAddress));
		al.add(newParam("isDefault", isDefault));
		al.add(newParam("f_maId", f_maId));
		System.out.println(al);
		return al;
	}
	public static String url_address_areatop = url_root+"/area_getAllTop.api";
	public static List<String[]> parms_address_areatop(){
		List<String[]> al = getPublicParams();
		System.out.println(al);
		return al;
	}
	public static String url_address_areachild = url_root+"/area_getAreasForId.api";
	/**
	 * Asks for the children of one area by sending its id as f_aId. The public-only list is also
	 * printed, as in the top-level lookup above.
	 */
	public static List<String[]> parms_address_areachild(String f_aId){
		List<String[]> al = getPublicParams();
		al.add(newParam("f_aId", f_aId)); 
		System.out.println(al);
		return al;
	}
	
	
	
	//修改并获取礼品循环中奖参与信息接口(支持礼品循环设置)
	public static String url_goodsCycle = url_root+"/goods_getVoGoodsCycle.api";
	/**
	 * Sends the goods id and cycle id in clear, goods id first.
	 */
	public static List<String[]> parms_goodsCycle(String f_gId ,String f_cId){
		List<String[]> al = getPublicParams();
		al.add(newParam("f_gId", f_gId)); 
		al.add(newParam("f_cId", f_cId));
		return al;
	}
	//获取所有属于我的参与信息列表接口
	public static String url_goodsParticipation = url_root+"/goods_getVoGoodsParticipation.api";
	/**
	 * updateTime and the cycle id are sent in clear, with no paging field.
	 */
	public static List<String[]> parms_goodsParticipation(String updateTime ,String f_cId){
		List<String[]> al = getPublicParams();
		al.add(newParam("updateTime", updateTime)); 
		al.add(newParam("f_cId", f_cId));
		return al;
	}
	
	public static String url_doSafeUpdateTime = url_root+"/account_doSafeUpdateTime.api";
	public static List<String[]> parms_doSafeUpdateTime(){
		List<String[]> al = getPublicParams();
		return al;
	}
	
	//二维码统一接口
	public static String url_account_doGetPayCode = url_root+"/account_getShopCode.api";
	public static List<String[]> parms_account_doGetPayCode(String updateTime){
		List<String[]> al = getPublicParams();
		al.add(newParam("updateTime", updateTime));
		return al;
	}

	public static String url_doOrderCycle = url_root+"/account_doOrderCycle.api";
	/**
	 * The frequency and the amount are each joined to the same updateTime before RSA encryption.
	 * For example, frequency 3 and pay 20 with updateTime 987 encrypt 3_987 and 20_987 as separate
	 * values, while f_cId stays in clear.
	 */
	public static List<String[]> parms_doOrderCycle(String updateTime ,String f_cId
			,String f_cwiFrequency,String pay){
		List<String[]> al = getPublicParams();
		al.add(newParam("updateTime", updateTime)); 
		al.add(newParam("f_cId", f_cId));
		al.add(newParam("f_cwiFrequency", RSAUtil.encrypt(f_cwiFrequency+"_"+updateTime)));
		al.add(newParam("pay", RSAUtil.encrypt(pay+"_"+updateTime)));
		return al;
	}
	
	//空投币接口
	public static String url_doOrderCycle_rwb = url_root+"/account_doOrderCycle_rwb.api";
	/**
	 * Builds exactly the same four pairs as parms_doOrderCycle; the two differ only in the URL the
	 * caller pairs them with.
	 */
	public static List<String[]> parms_doOrderCycle_rwb(String updateTime ,String f_cId
			,String f_cwiFrequency,String pay){
		List<String[]> al = getPublicParams();
		al.add(newParam("updateTime", updateTime)); 
		al.add(newParam("f_cId", f_cId));
		al.add(newParam("f_cwiFrequency", RSAUtil.encrypt(f_cwiFrequency+"_"+updateTime)));
		al.add(newParam("pay", RSAUtil.encrypt(pay+"_"+updateTime)));
		return al;
	}	
	public static String url_checkAppKey = url_root+"/member_doCheckAppKey.api";
	public static List<String[]> parms_checkAppKey(String appKey){
		List<String[]> al = getPublicParams();
		return al;
	}
	public static List<String[]> parms_checkAppIsUpdate(){
		List<String[]> al = getPublicParams();
		return al;
	}
	
	public static String url_doBindTag = url_root+"/util_doBindTag.api";
	/**
	 * Unlike most builders, this one catches encryption failure. It prints the stack trace and
	 * returns a list with only the six public pairs, so the caller sees no exception.
	 */
	public static List<String[]> parms_doBindTag(String f_mPhone){
		List<String[]> al = getPublicParams();
		try {
			al.add(newParam("f_mPhone", Des.encryptDES(f_mPhone)));
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return al;
	}
	//接口url：member_doExit.api
	public static String url_doExit = url_root+"/member_doExit.api";
	public static List<String[]> parms_doExit(){
		List<String[]> al = getPublicParams();
		return al;
	}
	//修改昵称 url: member_updateInfo_name.api
	public static String url_updateInfo_name = url_root+"/member_updateInfo_name.api";
	/**
	 * Sends the new nickname in clear under f_mTimiName.
	 */
	public static List<String[]> parms_updateInfo_name(String f_mTimiName){
		List<String[]> al = getPublicParams();
		al.add(newParam("f_mTimiName", f_mTimiName)); 
		return al;
	}
	/**
	 * Overload that takes two ints and sends page and rows instead of a nickname. Each int becomes
	 * its decimal text through string concatenation, so 2 becomes 2.
	 */
	public static List<String[]> parms_updateInfo_name(int page,int rows){
		List<String[]> al = getPublicParams();
		al.add(newParam("page", ""+page));
		al.add(newParam("rows", ""+rows));
		return al;
	}
	
	//绑定银行卡url: account_doBindCard.api
	public static String url_account_doBindCard = url_root+"/account_doBindCard.api";
	/**
	 * Card number and name are sent without encryption, followed by updateTime.
	 */
	public static List<String[]> parms_account_doBindCard(String f_card,String f_name,String updateTime){
		List<String[]> al = getPublicParams();
		al.add(newParam("f_card", f_card)); 
		al.add(newParam("f_name", f_name));
		al.add(newParam("updateTime", updateTime)); 
		return al;
	}
	
	//提现url: account_doTiXian.api
	public static String url_account_doTiXian = url_root+"/account_doTiXian.api";
	/**
	 * The amount and the pay password are each DES-encrypted on their own. The amount is not
	 * joined to updateTime, unlike in the RSA-based payment builders.
	 */
	public static List<String[]> parms_account_doTiXian(String money,String payPwd,String updateTime) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		List<String[]> al = getPublicParams();
		al.add(newParam("money", Des.encryptDES(money))); 
		al.add(newParam("payPwd", Des.encryptDES(payPwd)));
		al.add(newParam("updateTime", updateTime));
		return al;
	}
	
	//转账url: account_doZhuanZ.api
	public static String url_account_doZhuanZ = url_root+"/account_doZhuanZ.api";
	/**
	 * The amount, recipient phone and pay password are each DES-encrypted. A failure in any of the
	 * three calls stops the whole build with a declared exception.
	 */
	public static List<String[]> parms_account_doZhuanZ(String money,String f_toPhone,String payPwd,String updateTime) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		List<String[]> al = getPublicParams();
		al.add(newParam("money", Des.encryptDES(money))); 
		al.add(newParam("f_toPhone", Des.encryptDES(f_toPhone)));
		al.add(newParam("payPwd", Des.encryptDES(payPwd)));
		al.add(newParam("updateTime", updateTime));
		return al;
	}
	
	//积分与余额收入记录url: account_getJiFen.api
	public static String url_account_getJiFen = url_root+"/account_getJiFen.api";
	/**
	 * The page number is sent as its decimal text, so 3 becomes 3, and no rows field is added.
	 */
	public static List<String[]> parms_account_getJiFen(int page){
		List<String[]> al = getPublicParams();
		al.add(newParam("page", ""+page)); 
		return al;
	}
	//钱包收入记录url: account_getTb.api
	public static String url_account_getTb = url_root+"/account_getTb.api";
	public static List<String[]> parms_account_getTb(int page){
		List<String[]> al = getPublicParams();
		al.add(newParam("page", ""+page)); 
		return al;
	}
	//收入详情记录url: account_getContent.api
	public static String url_account_getContent = url_root+"/account_getContent.api";
	public static List<String[]> parms_account_getContent(String f_logId,String type){
		List<String[]> al = getPublicParams();
		al.add(newParam("f_logId", f_logId));
		al.add(newParam("type", type)); 
		return al;
	}
	//取消记录url: account_doCancel.api
	public static String url_account_doCancel = url_root+"/account_doCancel.api";
	public static List<String[]> parms_account_doCancel(String f_logId,String updateTime){
		List<String[]> al = getPublicParams();
		al.add(newParam("f_logId", f_logId)); 
		al.add(newParam("updateTime", updateTime));
		return al;
	}
	
	//绑定会员卡url: member_doBindMemCard.api
	public static String url_member_doBindMemCard = url_root+"/member_doBindMemCard.api";
	/**
	 * Card number and identification code are both sent in clear.
	 */
	public static List<String[]> parms_member_doBindMemCard(String memCardNo,String memIdCode){
		List<String[]> al = getPublicParams();
		al.add(newParam("memCardNo", memCardNo)); 
		al.add(newParam("memIdCode", memIdCode));
		return al;
	}
	//绑定会员url: member_doBindMember.api
	public static String url_doBindMember = url_root+"/member_doBindMember.api";
	/**
	 * The referral phone is DES-encrypted under f_mToPhone, matching the key used in
	 * parms_register.
	 */
	public static List<String[]> parms_doBindMember(String f_mToPhone) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		List<String[]> al = getPublicParams();
		al.add(newParam("f_mToPhone", Des.encryptDES(f_mToPhone)));
		return al;
	}
	//可使用优惠券url: coupon_getNoUse.api
	public static String url_coupon_getNoUse = url_root+"/coupon_getNoUse.api";
	/**
	 * The three coupon list builders produce identical page and rows pairs and differ only in
	 * their endpoint.
	 */
	public static List<String[]> parms_coupon_getNoUse(int page,int rows){
		List<String[]> al = getPublicParams();
		al.add(newParam("page", ""+page));
		al.add(newParam("rows", ""+rows));
		return al;
	}
	//已使用优惠券url: coupon_getUse.api
	public static String url_coupon_getUse = url_root+"/coupon_getUse.api";
	public static List<String[]> parms_coupon_getUse(int page,int rows){
		List<String[]> al = getPublicParams();
		al.add(newParam("page", ""+page));
		al.add(newParam("rows", ""+rows));
		return al;
	}
	//已失效优惠券url: coupon_getSx.api
	public static String url_coupon_getSx = url_root+"/coupon_getSx.api";
	public static List<String[]> parms_coupon_getSx(int page,int rows){
		List<String[]> al = getPublicParams();
		al.add(newParam("page", ""+page));
		al.add(newParam("rows", ""+rows));
		return al;
	}
	//可使用优惠券url: coupon_getNoUse.api
	public static String url_ = url_root+"/coupon_getNoUse.api";
	//上传文件，返回路径
	public static String url_doUpFile = url_root+"/util_doUpFile.api";
	public static List<String[]> parms_doUpFile(String type){
		List<String[]> al = getPublicParams();
		al.add(newParam("type", type)); 
		return al;
	}
	//上传头像地址
	public static String url_doUploadAvatar = url_root+"/member_doUploadAvatar.api";
	public static List<String[]> parms_doUploadAvatar(String f_mAvatarUrl){
		List<String[]> al = getPublicParams();
		al.add(newParam("f_mAvatarUrl", f_mAvatarUrl)); 
		return al;
	}
	//公司列表
	public static String url_companyList = url_root+"/company_list.api";
	public static List<String[]> parms_companyList(){
		List<String[]> al = getPublicParams();
		return al;
	}
	//快递列表
	public static String url_expressList = url_root+"/express_list.api";
	public static List<String[]> parms_expressList(){
		List<String[]> al = getPublicParams();
		return al;
	}
	//新闻列表
	public static String url_articleList = url_root+"/article_list.api";
	/**
	 * rows is fixed at 10, so only the page changes: page 2 sends page 2 and rows 10.
	 */
	public static List<String[]> parms_articleList(int page){
		List<String[]> al = getPublicParams();
		al.add(newParam("page", ""+page));
		al.add(newParam("rows", "10"));
		return al;
	}
	//点赞
	public static String url_article_doClickOk = url_root+"/article_doClickOk.api";
	/**
	 * The like builder and the dislike builder below send the same single field f_aId, and only
	 * the URL tells them apart.
	 */
	public static List<String[]> parms_article_doClickOk(String f_aId){
		List<String[]> al = getPublicParams();
		al.add(newParam("f_aId", f_aId));
		return al;
	}
	//踩一脚
	public static String url_article_doClickNo = url_root+"/article_doClickNo.api";
	public static List<String[]> parms_article_doClickNo(String f_aId){
		List<String[]> al = getPublicParams();
		al.add(newParam("f_aId", f_aId));
		return al;
	}
	//获取推送ids
	public static String url_article_getIds = url_root+"/article_getIds.api";
	/**
	 * The number argument is sent under the key page, not under a key of its own.
	 */
	public static List<String[]> parms_article_getIds(int number){
		List<String[]> al = getPublicParams();
		al.add(newParam("page", ""+number));
		return al;
	}
	//获取是否有更新
	public static String url_util_checkVersion = url_root+"/util_checkVersion.api";
	/**
	 * Maps the boolean to 1 for true and 0 for false, under the key spelled frist.
	 */
	public static List<String[]> parms_util_checkVersion(boolean frist){
		List<String[]> al = getPublicParams();
		al.add(newParam("frist", (frist?"1":"0")));
		return al;
	}
	//***锁住未绑定银行卡时，获取银行卡列表
	public static String url_account_getAllBank = url_root+"/account_getAllBank.api";
	public static List<String[]> parms_account_getAllBank(){
		List<String[]> al = getPublicParams();
		return al;
	}
	//***已绑定的银行卡
	public static String url_account_getBandData = url_root+"/account_getBandData.api";
	/**
	 * Sends only a page number for the list of bound cards.
	 */
	public static List<String[]> parms_account_getBandData(int page){
		List<String[]> al = getPublicParams();
		al.add(newParam("page", ""+page));
		return al;
	}
	//***主界面最上面滚动图层
	public static String url_getAPPIndexTopAlbum = url_root+"/appAlbum_getAPPIndexTopAlbum.api";
	public static List<String[]> parms_getAPPIndexTopAlbum(){
		List<String[]> al = getPublicParams();
		return al;
	}
	//***动态最上面滚动图层，获取会员动态
	public static String url_getDongTaiTopAlbum = url_root+"/appAlbum_getHeadAlbum.api";
	public static List<String[]> parms_getDongTaiTopAlbum(){
		List<String[]> al = getPublicParams();
		return al;
	}
	//***动态最上面滚动图层，获取推荐
	public static String url_getRecommendHeadAlbum = url_root+"/appAlbum_getRecommendHeadAd.api";
	public static List<String[]> parms_getRecommendHeadAlbum(){
		List<String[]> al = getPublicParams();
		return al;
	}
	//***获取会员数
	public static String url_getMemberAllNums = url_root+"/member_getMemberAllNums.api";
	public static List<String[]> parms_getMemberAllNums(){
		List<String[]> al = getPublicParams();
		return al;
	}
	
	//***获取会员数,获取自己ID
	public static String url_getMemberNumsForNoOne = url_root+"/member_getMemberNumsForNoOne.api";
	public static List<String[]> parms_getMemberNumsForNoOne(){
		List<String[]> al = getPublicParams();
		return al;
	}
	
	//***根据用户no获取会员数
	public static String url_getMemberNumsForNo = url_root+"/member_getMemberNumsForNo.api";
	/**
	 * Sends the other member's number as f_mNoTo, in clear.
	 */
	public static List<String[]> parms_getMemberNumsForNo(String f_mNoTo){
		List<String[]> al = getPublicParams();
		al.add(newParam("f_mNoTo", f_mNoTo));
		return al;
	}
	
	//***获取统计数
	public static String url_account_getTjCount = url_root+"/account_getTjCount.api";
	public static List<String[]> parms_account_getTjCount(){
		List<String[]> al = getPublicParams();
		return al;
	}
	//***收益
	public static String url_account_getYjOne = url_root+"/account_getYjOne.api";
	public static List<String[]> parms_account_getYjOne(int page){
		List<String[]> al = getPublicParams();
		al.add(newParam("page", ""+page));
		return al;
	}
	//***收益2
	public static String url_account_getYjTwo = url_root+"/account_getYjTwo.api";
	/**
	 * year is sent unpadded, while a month below 10 is zero-padded to two digits: month 3 gives 03
	 * and month 12 gives 12. A negative month also takes the padding branch, so -1 becomes 0-1.
	 */
	public static List<String[]> parms_account_getYjTwo(int year,int month){
		List<String[]> al = getPublicParams();
		al.add(newParam("year", ""+year));
		al.add(newParam("month", (month<10?("0"+month):(""+month))));
		return al;
	}
	//***优惠券图文详情
	public static String url_coupon_getContent = url_root+"/coupon_getContent.api";
	/**
	 * The coupon id is sent in clear; parms_getCouponDetial below builds the same single pair for
	 * another endpoint.
	 */
	public static List<String[]> parms_coupon_getContent(String f_cId){
		List<String[]> al = getPublicParams();
		al.add(newParam("f_cId", f_cId));
		return al;
	}
	//***优惠券数量
	public static String url_coupon_getCouponNum = url_root+"/coupon_getCouponNum.api";
	public static List<String[]> parms_coupon_getCouponNum(){
		List<String[]> al = getPublicParams();
		return al;
	}
	//***引导界面滚动图片
	public static String url_guide = url_root+"/util_doGetGuideList.api";
	public static List<String[]> parms_guide(){
		List<String[]> al = getPublicParams();
		return al;
	}
	//***公告
	public static String url_notice = url_root+"/util_doNotice.api";
	public static List<String[]> parms_notice(){
		List<String[]> al = getPublicParams();
		return al;
	}
	//***打开应用
	public static String url_util_openApp = url_root+"/util_openApp.api";
	public static List<String[]> parms_util_openApp(){
		List<String[]> al = getPublicParams();
		return al;
	}
	//***关闭应用
	public static String url_util_closeApp = url_root+"/util_closeApp.api";
	public static List<String[]> parms_util_closeApp(){
		List<String[]> al = getPublicParams();
		return al;
	}
	
	//***获取系统维护时间
	public static String url_getSystemUpdateTime = System.getProperty("storeapi.weihu", "http://203.0.113.10/APP_WeiHu/util_getSystemUpdateTime.api");
	public static List<String[]> parms_getSystemUpdateTime(){
		List<String[]> al = getPublicParams();
		return al;
	}
	//***系统广告
	public static String url_getsystemAdvert = url_root+"/systemAdvert_getDataForPage.api";
	public static List<String[]> parms_getsystemAdvert(String e_type){
		List<String[]> al = getPublicParams();
		al.add(newParam("e_type", e_type));
		return al;
	}
	//***进入月卡tab信息
	public static String url_getMyCenter = url_root+"/monthcard_getMyCenter.api";
	public static List<String[]> parms_getMyCenter(){
		List<String[]> al = getPublicParams();
		return al;
	}
	//***拿取我的优惠券列表
	public static String url_myCoupon = url_root+"/couponOrder_list.api";
	public static List<String[]> parms_myCoupon(int page){
		List<String[]> al = getPublicParams();
		al.add(newParam("page", ""+page));
		return al;
	}
	//***拿到优惠券列表
	public static String url_getCoupon = url_root+"/coupon_list.api";
	public static List<String[]> parms_getCoupon(){
		List<String[]> al = getPublicParams();
		return al;
	}
	//***兑换钻石
	public static String url_exchangezuanshi = url_root+"/order_doExchangeZuanshi.api";
	/**
	 * The amount is RSA-encrypted with updateTime appended, following the same pay_updateTime
	 * pattern as the top-up and payment builders, while f_oId is sent in clear.
	 */
	public static List<String[]> parms_exchangezuanshi(String updateTime,String f_oId,String pay){
		List<String[]> al = getPublicParams();
		al.add(newParam("updateTime", updateTime));
		al.add(newParam("f_oId", f_oId));
		al.add(newParam("pay", RSAUtil.encrypt(pay+"_"+updateTime))); 
		return al;
	}
	//***getCouponDetial
	public static String url_getCouponDetial = url_root+"/coupon_getCouponDetial.api";
	public static List<String[]> parms_getCouponDetial(String f_cId){
		List<String[]> al = getPublicParams();
		al.add(newParam("f_cId", f_cId));
		return al;
	}
	
	//****热销榜
	public static String url_goods_getHotsale = url_root+"/goods_getHotsale.api";
	public static List<String[]> parms_goods_getHotsale(int page){
		List<String[]> al = getPublicParams();
		al.add(newParam("page", ""+page));
		return al;
	}
	//****商品描述
	public static String url_goods_getGoodsContent = url_root+"/goods_getGoodsContent.api";
	public static List<String[]> parms_goods_getGoodsContent(String f_gId){
		List<String[]> al = getPublicParams();
		al.add(newParam("f_gId", f_gId));
		return al;
	}
	//****周会排行
	public static String url_goods_getZHGoods = url_root+"/goods_getZHGoods.api";
	public static List<String[]> parms_goods_getZHGoods(String f_gpId){
		List<String[]> al = getPublicParams();
		al.add(newParam("f_gpId", f_gpId));
		return al;
	}
	//****进入商品界面
	public static String url_goods_getGoodsForId = url_root+"/goods_getGoodsForId.api";
	/**
	 * Sends one goods id; parms_goods_getGoodsContent builds the same pair for a different
	 * endpoint.
	 */
	public static List<String[]> parms_goods_getGoodsForId(String f_gId){
		List<String[]> al = getPublicParams();
		al.add(newParam("f_gId", f_gId));
		return al;
	}
	//****加入购物车
	public static String url_order_doAddShip = url_root+"/order_doAddShip.api";
	/**
	 * The add-to-cart builder and the direct-purchase builder below send identical pairs. f_gNum
	 * is turned into text, so zero or negative counts are passed through unchanged.
	 */
	public static List<String[]> parms_order_doAddShip(String f_gId,int f_gNum){
		List<String[]> al = getPublicParams();
		al.add(newParam("f_gId", f_gId));
		al.add(newParam("f_gNum", ""+f_gNum));
		return al;
	}
	//****直接购买
	public static String url_order_doCreateOrder = url_root+"/order_doCreateOrder.api";
	public static List<String[]> parms_order_doCreateOrder(String f_gId,int f_gNum){
		List<String[]> al = getPublicParams();
		al.add(newParam("f_gId", f_gId));
		al.add(newParam("f_gNum", ""+f_gNum));
		return al;
	}
	//****购物车数量
	public static String url_order_getShipNum = url_root+"/order_getShipNum.api";
	public static List<String[]> parms_order_getShipNum(){
		List<String[]> al = getPublicParams();
		return al;
	}
	
	//****购物车列表
	public static String url_order_getShipCard= url_root+"/order_getShipCard.api";
	public static List<String[]> parms_order_getShipCard(int page){
		List<String[]> al = getPublicParams();
		al.add(newParam("page", ""+page));
		return al;
	}
	//****修改购物车商品数量
	public static String url_order_doChangeShipNum= url_root+"/order_doChangeShipNum.api";
	/**
	 * Uses the cart item id rather than the goods id, along with the new count as text.
	 */
	public static List<String[]> parms_order_doChangeShipNum(String f_itemId,int f_gNum){
		List<String[]> al = getPublicParams();
		al.add(newParam("f_itemId", f_itemId));
		al.add(newParam("f_gNum", ""+f_gNum));
		return al;
	}
	//****删除购物车商品
	public static String url_order_doDeleShip= url_root+"/order_doDeleShip.api";
	public static List<String[]> parms_order_doDeleShip(String f_itemId){
		List<String[]> al = getPublicParams();
		al.add(newParam("f_itemId", f_itemId));
		return al;
	}
	//****结算购物车商品
	public static String url_order_doShipOrder= url_root+"/order_doShipOrder.api";
	public static List<String[]> parms_order_doShipOrder(){
		List<String[]> al = getPublicParams();
		return al;
	}
	//****订单列表
	public static String url_order_getOrderList= url_root+"/order_getOrderList.api";
	public static List<String[]> parms_order_getOrderList(int page){
		List<String[]> al = getPublicParams();
		al.add(newParam("page", ""+page));
		return al;
	}
	//****订单删除
	public static String url_order_doOrderDele= url_root+"/order_doOrderDele.api";
	/**
	 * Deleting and hiding an order send the same f_oNo pair, so the endpoint alone selects the
	 * action.
	 */
	public static List<String[]> parms_order_doOrderDele(String f_oNo){
		List<String[]> al = getPublicParams();
		al.add(newParam("f_oNo", f_oNo));
		return al;
	}
	//****订单隐藏
	public static String url_order_doHideOrder= url_root+"/order_doHideOrder.api";
	public static List<String[]> parms_order_doHideOrder(String f_oNo){
		List<String[]> al = getPublicParams();
		al.add(newParam("f_oNo", f_oNo));
		return al;
	}
	//****进入订单
	public static String url_order_getOrder= url_root+"/order_getOrder.api";
	public static List<String[]> parms_order_getOrder(String f_oNo){
		List<String[]> al = getPublicParams();
		al.add(newParam("f_oNo", f_oNo));
		return al;
	}
	//****修改订单数量
	public static String url_order_doChangeNum= url_root+"/order_doChangeNum.api";
	/**
	 * type is an int turned into text and sent after the new count.
	 */
	public static List<String[]> parms_order_doChangeNum(String f_itemId,int f_gNum,int type){
		List<String[]> al = getPublicParams();
		al.add(newParam("f_itemId", f_itemId));
		al.add(newParam("f_gNum", ""+f_gNum));
		al.add(newParam("type", ""+type));
		return al;
	}
	//****需要支付运费
	public static String url_order_doClickYF= url_root+"/order_doClickYF.api";
	/**
	 * The payment type argument goes out under the key type.
	 */
	public static List<String[]> parms_order_doClickYF(String f_oNo,int f_payType){
		List<String[]> al = getPublicParams();
		al.add(newParam("f_oNo", f_oNo));
		al.add(newParam("type", ""+f_payType));
		return al;
	}
	//****自动获取订单价格
	public static String url_order_doOrderPrice= url_root+"/order_doOrderPrice.api";
	public static List<String[]> parms_order_doOrderPrice(String f_oNo){
		List<String[]> al = getPublicParams();
		al.add(newParam("f_oNo", f_oNo));
		return al;
	}
	//****查询地址
	public static String url_member_getAddress= url_root+"/member_getAddress.api";
	public static List<String[]> parms_member_getAddress(){
		List<String[]> al = getPublicParams();
		return al;
	}
	//****添加地址
	public static String url_member_doAddAddress= url_root+"/member_doAddAddress.api";
	/**
	 * The receiver name, phone, area id and address are sent in clear, in that order.
	 */
	public static List<String[]> parms_member_doAddAddress(String f_saUserName,String f_saUserPhone,String f_aId,String f_saAddress){
		List<String[]> al = getPublicParams();
		al.add(newParam("f_saUserName", f_saUserName));
		al.add(newParam("f_saUserPhone", f_saUserPhone));
		al.add(newParam("f_aId", f_aId));
		al.add(newParam("f_saAddress", f_saAddress));
		return al;
	}
	//****修改地址
	public static String url_member_doUpdateAddress= url_root+"/member_doUpdateAddress.api";
	/**
	 * Same four fields as the add builder, plus f_saId at the end to pick the address to change.
	 */
	public static List<String[]> parms_member_doUpdateAddress(String f_saUserName,String f_saUserPhone,String f_aId,String f_saAddress,String f_saId){
		List<String[]> al = getPublicParams();
		al.add(newParam("f_saUserName", f_saUserName));
		al.add(newParam("f_saUserPhone", f_saUserPhone));
		al.add(newParam("f_aId", f_aId));
		al.add(newParam("f_saAddress", f_saAddress));
		al.add(newParam("f_saId", f_saId));
		return al;
	}
	//****获取区域
	public static String url_area_getAllArea= url_root+"/area_getAllArea.api";
	/**
	 * Sends a parent area id as f_aId to the all-areas endpoint.
	 */
	public static List<String[]> parms_area_getAllArea(String f_aId){
		List<String[]> al = getPublicParams();
		al.add(newParam("f_aId", f_aId));
		return al;
	}
	//****支付订单接口
	public static String url_order_doPayOrder= url_root+"/order_doPayOrder.api";
	/**
	 * Several parameters are renamed in the request: f_mPayPw becomes payPwd after DES encryption,
	 * f_oTips becomes fpType, and the three receive fields become companyName, companyNo and
	 * companyAddress. Only the password is encrypted, the int fields become text, and nine pairs
	 * follow the public ones.
	 */
	public static List<String[]> parms_order_doPayOrder(String updateTime,String f_mPayPw,int type,String f_oNo,int payType,
			int f_oTips,String f_oReceiveCompany,String f_oReceiveNo,String f_oReceiveAddress) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		List<String[]> al = getPublicParams();
		al.add(newParam("updateTime", updateTime));
		al.add(newParam("payPwd", Des.encryptDES(f_mPayPw)));
		al.add(newParam("type", ""+type));
		al.add(newParam("f_oNo", f_oNo));
		al.add(newParam("payType", ""+payType));
		al.add(newParam("fpType", ""+f_oTips));
		al.add(newParam("companyName", f_oReceiveCompany));
		al.add(newParam("companyNo", f_oReceiveNo));
		al.add(newParam("companyAddress", f_oReceiveAddress));
		return al;
	}
	//****轮播图，上轮播图
	public static String url_appAlbum_getIndexTop= url_root+"/appAlbum_getIndexTop.api";
	public static List<String[]> parms_appAlbum_getIndexTop(){
		List<String[]> al = getPublicParams();
		return al;
	}
	//****主页面上面的分类接口
	public static String url_goods_getIndexType= url_root+"/goods_getIndexType.api";
	public static List<String[]> parms_goods_getIndexType(){
		List<String[]> al = getPublicParams();
		return al;
	}
	//****广告接口
	public static String url_appAlbum_getIndexTop2= url_root+"/appAlbum_getIndexTop2.api";
	public static List<String[]> parms_appAlbum_getIndexTop2(){
		List<String[]> al = getPublicParams();
		return al;
	}
	//****任务接口
	public static String url_appAlbum_getIndexTop3= url_root+"/appAlbum_getIndexTop3.api";
	public static List<String[]> parms_appAlbum_getIndexTop3(){
		List<String[]> al = getPublicParams();
		return al;
	}
	//****新品推荐
	public static String url_goods_getNewGoods= url_root+"/goods_getNewGoods.api";
	/**
	 * Sends the page number only, like the hot-sale and popularity list builders.
	 */
	public static List<String[]> parms_goods_getNewGoods(int page){
		List<String[]> al = getPublicParams();
		al.add(newParam("page", ""+page));
		return al;
	}
	//****获取分类
	public static String url_goods_getDataForType= url_root+"/goods_getDataForType.api";
	/**
	 * page is added before f_tId, the reverse of the parameter order.
	 */
	public static List<String[]> parms_goods_getDataForType(String f_tId,int page){
		List<String[]> al = getPublicParams();
		al.add(newParam("page", ""+page));
		al.add(newParam("f_tId", f_tId));
		return al;
	}
	//****获取搜索列表
	public static String url_goods_getSysSearch= url_root+"/goods_getSysSearch.api";
	public static List<String[]> parms_goods_getSysSearch(){
		List<String[]> al = getPublicParams();
		return al;
	}
	//****获取用户搜索
	public static String url_member_getSearch= url_root+"/member_getSearch.api";
	public static List<String[]> parms_member_getSearch(){
		List<String[]> al = getPublicParams();
		return al;
	}
	//****获取搜索结果
	public static String url_goods_getSearchGoods= url_root+"/goods_getSearchGoods.api";
	public static List<String[]> parms_goods_getSearchGoods(String f_key,int page){
		List<String[]> al = getPublicParams();
		al.add(newParam("f_key", f_key));
		al.add(newParam("page", ""+page));
		return al;
	}
	//****获取人气榜
	public static String url_goods_getHotGoods= url_root+"/goods_getHotGoods.api";
	public static List<String[]> parms_goods_getHotGoods(int page){
		List<String[]> al = getPublicParams();
		al.add(newParam("page", ""+page));
		return al;
	}
	//****获取广告详情
	public static String url_appAlbum_getGoodsAd= url_root+"/appAlbum_getGoodsAd.api";
	/**
	 * Returns the public list directly, with nothing appended.
	 */
	public static List<String[]> parms_appAlbum_getGoodsAd(){
		return getPublicParams();
	}

	//***提现
	public static String url_account_getTiXianKey = url_root+"/account_getTiXianKey.api";
	public static List<String[]> parms_account_getTiXianKey(){
		return getPublicParams();
	}
	public static String url_account_doTiXianNew = url_root+"/account_doTiXianNew.api";
	/**
	 * Produces the same three pairs as parms_account_doTiXian; only the endpoint differs.
	 */
	public static List<String[]> parms_account_doTiXianNew(String money,String payPwd,String updateTime) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		List<String[]> al = getPublicParams();
		al.add(newParam("money", Des.encryptDES(money))); 
		al.add(newParam("payPwd", Des.encryptDES(payPwd)));
		al.add(newParam("updateTime", updateTime));
		return al;
	}
	
	//****话费充值
	public final static String url_account_getOpenPhoneCz = url_root+"/account_getOpenPhoneCz.api";
	public static List<String[]> parms_account_getOpenPhoneCz(){
		return getPublicParams();
	}
	public final static String url_account_getPhoneLog = url_root+"/account_getPhoneLog.api";
	public static List<String[]> parms_account_getPhoneLog(){
		return getPublicParams();
	}
	public final static String url_account_doPhoneCz = url_root+"/account_doPhoneCz.api";
	/**
	 * payCode is sent under the key pay after being joined to updateTime and RSA-encrypted. The
	 * recipient phone and pay password are DES-encrypted, and fpType goes out as phoneType.
	 */
	public static List<String[]> parms_account_doPhoneCz(String updateTime,String payCode,String f_toPhone,String payPwd,String type,String fpType) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		List<String[]> al = getPublicParams();
		al.add(newParam("updateTime", updateTime));
		al.add(newParam("pay", RSAUtil.encrypt(payCode+"_"+updateTime))); 
		al.add(newParam("f_toPhone",Des.encryptDES(f_toPhone) )); 
		al.add(newParam("payPwd",Des.encryptDES(payPwd) ));  
		al.add(newParam("type",type));  
		al.add(newParam("phoneType",fpType));  
		return al;
	}
	public final static String url_account_doPhoneCard = url_root+"/account_doPhoneCard.api";
	/**
	 * Same layout as parms_account_doPhoneCz, except that cardNo is sent in clear as cardNum,
	 * where that builder sends an encrypted recipient phone.
	 */
	public static List<String[]> parms_account_doPhoneCard(String updateTime,String payCode,String cardNo,String payPwd,String type,String fpType) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		List<String[]> al = getPublicParams();
		al.add(newParam("updateTime", updateTime));
		al.add(newParam("pay", RSAUtil.encrypt(payCode+"_"+updateTime))); 
		al.add(newParam("cardNum", cardNo)); 
		al.add(newParam("payPwd",Des.encryptDES(payPwd) ));  
		al.add(newParam("type", type)); 
		al.add(newParam("phoneType",fpType));  
		return al;
	}
	
	
	
	//话费充值
	public static String url_account_getPhoneCzContent = url_root+"/account_getPhoneCzContent.api";
	/**
	 * Sends one charge record id in clear.
	 */
	public static List<String[]> parms_account_getPhoneCzContent(String f_pclId){
		List<String[]> al = getPublicParams();
		al.add(newParam("f_pclId", f_pclId));
		return al;
	}
	//话费充值
	public static String url_account_getPhoneCzData = url_root+"/account_getPhoneCzData.api";
	/**
	 * Page-only list for the charge history.
	 */
	public static List<String[]> parms_account_getPhoneCzData(int page){
		List<String[]> al = getPublicParams();
		al.add(newParam("page", ""+page));
		return al;
	}
	//话费充值
	public static String url_account_getNameForPhone = url_root+"/account_getNameForPhone.api";
	/**
	 * Here the phone number, not an amount, is tied to updateTime: phone 555 with updateTime 987
	 * RSA-encrypts 555_987. updateTime is also sent in clear.
	 */
	public static List<String[]> parms_account_getNameForPhone(String updateTime,String f_toPhone){
		List<String[]> al = getPublicParams();
		al.add(newParam("updateTime", updateTime));
		al.add(newParam("f_toPhone", RSAUtil.encrypt(f_toPhone+"_"+updateTime)));  
		return al;
	}
	/**
	 * Returns a new empty list without the public pairs, unlike every parms_ builder.
	 */
	public static List<String[]> testhtppString(){
		List<String[]> al = new ArrayList<String[]>();
		return al;
	}
	/**
	 * The phone is appended to the query string without URL encoding, and a null phone becomes the
	 * text null.
	 */
	public static String getDownloadShard(String phone){
		return "https://www.storeapi.example/TimiApp/register.jsp?phone="+phone;
	}
	public static String getRegisterXieYi(){
		return "https://www.storeapi.example/TimiApp/protocol_shop.html";
	}
	/**
	 * The only instance field; its starting value is the same as the fallback the getter applies.
	 */
	private String serviceType = "zs";
	/**
	 * Works as a lazy default: a null or empty value is replaced with zs and stored back, so
	 * calling the getter can change the field. The length check already covers the equals test.
	 */
	public String getServiceType() {
		if(serviceType == null || serviceType.length() == 0 || serviceType.equals("")){
			serviceType = "zs";
		}
		return serviceType;
	}
	/**
	 * Accepts any value, including null or empty, and the next getServiceType call turns such a
	 * value back into the default.
	 */
	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}
}
