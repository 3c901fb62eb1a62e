/*
 * Keeps app-wide settings and the signed-in user's fields in a private preference store named
 * "TIMICampus", using a SecuritySharedPreference and one editor, both made in the constructor. The
 * constructor loads every stored value and runs the inherited decryptDES on the key and phone. It
 * then compares the stored version code with the installed one to set the first-install flag, and
 * reads device details. Many setters write through to the store with an immediate commit, while
 * exitUser and updateUser rewrite the whole set through initEditor. The stored key and phone stay
 * in their raw form, while the fields in memory hold what decryptDES returned.
 */
package com.valteno.apps;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import com.valteno.util.des.Des;
import com.valteno.util.util.ValueUtil;
import com.valteno.vo.VoMember;

import java.util.UUID;

public class SystemSetting extends UserInfo{
	private Application context;
	
	/**
	 * 是否第一次安装
	 */
	private boolean isFrist;

	/**
	 * 安卓需要的数据
	 */
	private String equipmentNo;
	private String equipment;
	private String equipmentSystem;
	
	/**
	 * 登陆存储
	 */
	private final String f_mNoStr = "f_mNo";
	private final String f_mPowerStr = "f_mPower";
	private final String f_mTimiNameStr = "f_mTimiName";
	private final String f_mTimiAvatarStr = "f_mTimiAvatar";
	private final String f_mAppKeyStr = "f_mAppKey";
	private final String f_mPhoneStr = "f_mPhone";
	private final String f_tbStr = "f_tb";
	private final String f_jifengStr = "f_jifeng";
	private final String kefuPhoneStr = "kefuPhone";
	private String systemNoStr = "systemNo";
	private final String isSetPayWStr ="isSetPayW";
	private final String isSetIDCStr= "isSetIDC";
	private String systemName;//版本名字
	private String systemNo;//获取系统标志 
	private String f_tb = "";
	private String f_jifeng = "";
	private String kefuPhone;
	private final String isjihuostr = "isjihuo";
	private int isSetPayW;//设定支付密码 0 为不设定 1 为已设定
	private int isSetIDC;//设定身份证 0 为不设定 1 为已设定

	//私有存储
	/**
	 * 系统配置存储器
	 */
	private SecuritySharedPreference sPreferences;
	/**
	 * 系统配置编辑器
	 */
	private SharedPreferences.Editor systemEditor;
	/**
	 * 系统配置名称
	 */
	private final String systemPreferenceName = "TIMICampus";

	private String languageStr = "language";
	private String language = "";
	/**
	 * 是否开启ali push
	 */
	private boolean isOpenAly_Plush;
	private String isOpenAly_PlushStr = "isOpen_Plush";
	/**
	 * Order matters here: initData must run before the version check because it loads the stored
	 * systemNo (default "0"), which the check then overwrites.
	 */
	public SystemSetting(Application context) {
		this.context = context;
		sPreferences = new SecuritySharedPreference(
				this.context, systemPreferenceName,
				Application.MODE_PRIVATE);
		systemEditor = sPreferences.edit();

		initData();
		
		//初始化必要的数据
		String[] arr = getVersionNameAndCode();
		systemName = arr[0];//版本号
		// Example: a fresh install stores "0", so an installed versionCode of 12 gives "12" ≠ "0",
		// isFrist becomes true and "12" is saved. The next launch compares "12" with "12" and gets
		// false. An upgrade to 13 makes it true once more. If the package lookup failed, arr[1] is
		// "" and is saved as such.
		if(systemNo.equals(arr[1])){
			isFrist = false;
		}else{
			//第一次安装
			isFrist = true;	
		}
		// Persisted at once, so the first-install flag holds only for the SystemSetting instance
		// that first saw the new code.
		setSystemNo(arr[1]);//版本标识
		
		// Not persisted: when READ_PHONE_STATE is missing or the id comes back empty, each new
		// SystemSetting gets a fresh random UUID.
		equipmentNo = getAppId(context);
		equipment = getSystemModel();
		equipmentSystem = getSystemVersion();
		

	}
	
	private String getAppId(Application context) {
    	//设备id 
    	String imei;
    	
    	TelephonyManager tm = (TelephonyManager)context.getSystemService(Application.TELEPHONY_SERVICE);       
		if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE)
				 != PackageManager.PERMISSION_GRANTED) {
			imei = UUID.randomUUID().toString();
		}else{
			imei=tm.getDeviceId();//imei
		}

		// Covers a granted permission that still yields a null or empty id.
		if(imei==null||imei.equals("")){
			imei = UUID.randomUUID().toString();
		}
		
    	return imei;
    }
	
	private String getSystemModel() {
        return Build.MODEL;
    }
	private String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }
	
	/**
	 * 获取当前客户端版本信息
	 */
	private String[] getVersionNameAndCode(){
		// Both slots start as "", so a failed lookup returns two empty strings rather than nulls.
		// Slot 0 holds versionName and slot 1 holds versionCode as a decimal string.
		String[] value = new String[2];
		value[0]="";
		value[1]="";
		PackageInfo info;
		try {
			info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			value[0]=info.versionName;
			value[1]=""+info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return value;
	
	}
	
	/**
	 * Defaults apply when a key is absent: empty strings for the user fields, f_jifeng and f_tb,
	 * "vn" for language, "0" for systemNo, "1900000000" for kefuPhone, push on, and 0 for both set
	 * flags.
	 */
	private void initData(){

		f_mAppKey = sPreferences.getString(f_mAppKeyStr, "");
		f_mNo = sPreferences.getString(f_mNoStr, "");
		f_mPower = sPreferences.getString(f_mPowerStr, "");
		f_mTimiName = sPreferences.getString(f_mTimiNameStr, "");
		f_mTimiAvatar = sPreferences.getString(f_mTimiAvatarStr, "");
		f_mPhone = sPreferences.getString(f_mPhoneStr, "");
		language = sPreferences.getString(languageStr, "vn");
		systemNo = sPreferences.getString(systemNoStr, "0");
		f_jifeng = sPreferences.getString(f_jifengStr, "");
		f_tb = sPreferences.getString(f_tbStr, "");
		kefuPhone = sPreferences.getString(kefuPhoneStr, "1900000000");
		isOpenAly_Plush = sPreferences.getBoolean(isOpenAly_PlushStr, true);
		//默认是没有设定支付密码，没有设定身份证信息
		isSetPayW = sPreferences.getInt(isSetPayWStr,0);
		isSetIDC = sPreferences.getInt(isSetIDCStr,0);

		// Must follow the loads above. Afterwards f_mAppKey and f_mPhone hold decryptDES output,
		// or "" if it throws.
		super.decryptDES();
	}
	
	/**
	 * Clears the user fields and both set flags, persists the whole set, and then calls
	 * bindOrUnAccount. Language, version, kefuPhone, the push flag, f_jifeng and f_tb survive
	 * because initEditor writes their current values back.
	 */
	public void exitUser(){
		super.exitUserInfo();
		isSetIDC = 0;
		isSetPayW = 0;
		initEditor();
		ValueUtil.myApplication.bindOrUnAccount();
	}
	/**
	 * Order matters: initEditor must run before decryptDES, so the store receives the raw key and
	 * phone from VoMember, which is the form initData decodes on the next launch. isSetIDC is left
	 * unchanged.
	 */
	public void updateUser(VoMember user){
		super.initUserInfo(user);
		isSetPayW = user.getPwType();
		initEditor();
		super.decryptDES();
	}
	
	/**
	 * Writes all fourteen persisted values in one commit through the shared editor. Any field
	 * changed only in memory, such as through setF_mAppKey or setF_mPhone, reaches the store here.
	 */
	private void initEditor() {
		systemEditor.putString(f_mNoStr, f_mNo);
		systemEditor.putString(f_mAppKeyStr, f_mAppKey);
		systemEditor.putString(f_mPowerStr, f_mPower);
		systemEditor.putString(f_mTimiNameStr, f_mTimiName);
		systemEditor.putString(f_mTimiAvatarStr, f_mTimiAvatar);
		systemEditor.putString(f_mPhoneStr, f_mPhone);
		systemEditor.putString(languageStr, language);
		systemEditor.putString(systemNoStr, systemNo);
		systemEditor.putString(f_jifengStr, f_jifeng);
		systemEditor.putString(f_tbStr, f_tb);
		systemEditor.putString(kefuPhoneStr, kefuPhone);
		systemEditor.putBoolean(isOpenAly_PlushStr, isOpenAly_Plush);
		systemEditor.putInt(isSetPayWStr,isSetPayW);
		systemEditor.putInt(isSetIDCStr,isSetIDC);
		systemEditor.commit();
	}

	//------------------------------------其它功能支持-----------------------------------------
	/**
	 * 判断是否登陆
	 */
	public boolean isLogin(){
		// Logged in means the key, after decryptDES, has non-whitespace content. A failed decode
		// leaves "", and a key of "   " also reads as logged out.
		if(getF_mAppKey()==null||getF_mAppKey().trim().length()==0){
			return false;
		}else{
			return true;
		}
	}



	public String getEquipmentNo() {
		return equipmentNo;
	}

	public String getEquipment() {
		return equipment;
	}

	public String getEquipmentSystem() {
		return equipmentSystem;
	}



	public String getF_mAppKey() {
		return f_mAppKey;
	}

	/**
	 * Changes memory only; nothing is written until initEditor runs.
	 */
	public void setF_mAppKey(String f_mAppKey) {
		this.f_mAppKey = f_mAppKey;
	}

	public String getF_mNo() {
		return f_mNo;
	}

	public void setF_mNo(String f_mNo) {
		this.f_mNo = f_mNo;
	}

	public String getF_mPower() {
		return f_mPower;

	}

	public void setF_mPower(String f_mPower) {
		this.f_mPower = f_mPower;
		systemEditor.putString(f_mPowerStr, f_mPower);
		systemEditor.commit();
	}

	public String getF_mTimiName() {
		return f_mTimiName;
	}

	public void setF_mTimiName(String f_mTimiName) {
		this.f_mTimiName = f_mTimiName;
		systemEditor.putString(f_mTimiNameStr, f_mTimiName);
		systemEditor.commit();

	}

	public String getF_mTimiAvatar() {
		return f_mTimiAvatar;
	}

	public void setF_mTimiAvatar(String f_mTimiAvatar) {
		this.f_mTimiAvatar = f_mTimiAvatar;
		systemEditor.putString(f_mTimiAvatarStr,f_mTimiAvatar);
		systemEditor.commit();
	}

	public void setEquipmentNo(String equipmentNo) {
		this.equipmentNo = equipmentNo;
	}

	public void setEquipment(String equipment) {
		this.equipment = equipment;
	}

	public void setEquipmentSystem(String equipmentSystem) {
		this.equipmentSystem = equipmentSystem;
	}

	public String getF_mPhone() {
		return f_mPhone;
	}

	public void setF_mPhone(String f_mPhone) {
		this.f_mPhone = f_mPhone;
	}


	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
		systemEditor.putString(languageStr, language);
		systemEditor.commit();
	}

	public boolean isFrist() {
		return isFrist;
	}

	/**
	 * Not persisted; every construction recomputes the flag.
	 */
	public void setFrist(boolean isFrist) {
		this.isFrist = isFrist;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getSystemNo() {
		return systemNo;
	}

	/**
	 * The constructor also calls this to record the installed version code.
	 */
	public void setSystemNo(String systemNo) {
		this.systemNo = systemNo;
		systemEditor.putString(systemNoStr, systemNo);
		systemEditor.commit();
	}

	/**
	 * Stored as given by the setter and passed through Des.decryptDES on every call, returning "0"
	 * if that throws.
	 */
	public String getF_jifeng() {
		String jifeng = "0";
		try{
			jifeng = Des.decryptDES(f_jifeng);
		}catch (Exception e){
			e.printStackTrace();
		}
		return jifeng;
	}

	public void setF_jifeng(String f_jifeng) {
		this.f_jifeng = f_jifeng;
		systemEditor.putString(f_jifengStr, f_jifeng);
		systemEditor.commit();
	}

	/**
	 * Uses the same decode-on-read as getF_jifeng, with "0" on failure.
	 */
	public String getF_tb() {
		String jifeng = "0";
		try{
			jifeng = Des.decryptDES(f_tb);
		}catch (Exception e){
			e.printStackTrace();
		}
		return jifeng;
	}

	public void setF_tb(String f_tb) {
		this.f_tb = f_tb;
		systemEditor.putString(f_tbStr, f_tb);
		systemEditor.commit();
	}

	public String getKefuPhone() {
		return kefuPhone;
	}

	public void setKefuPhone(String kefuPhone) {
		this.kefuPhone = kefuPhone;
		systemEditor.putString(kefuPhoneStr, kefuPhone);
		systemEditor.commit();
	}

	public boolean isOpenAly_Plush() {
		return isOpenAly_Plush;
	}

	public void setOpenAly_Plush(boolean openAly_Plush) {
		isOpenAly_Plush = openAly_Plush;
		systemEditor.putBoolean(isOpenAly_PlushStr, isOpenAly_Plush);
		systemEditor.commit();
	}

	public int getIsSetPayW() {
		return isSetPayW;
	}

	public void setIsSetPayW(int isSetPayW) {
		this.isSetPayW = isSetPayW;
		systemEditor.putInt(isSetPayWStr, isSetPayW);
		systemEditor.commit();
	}

	public int getIsSetIDC() {
		return isSetIDC;
	}

	public void setIsSetIDC(int isSetIDC) {
		this.isSetIDC = isSetIDC;
		systemEditor.putInt(isSetIDCStr, isSetIDC);
		systemEditor.commit();
	}
}
