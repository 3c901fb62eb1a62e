/*
 * Holds the signed-in user's six public fields. SystemSetting extends it, fills it from a VoMember
 * or from the store, and clears it on sign-out. decryptDES replaces only the key and phone with
 * Des.decryptDES output, falling back to "" on any exception, so a second call would decode an
 * already decoded value.
 */
package com.valteno.apps;

import com.valteno.util.des.Des;
import com.valteno.vo.VoMember;

public class UserInfo {


    /**
     * 用户的唯一标识码
     */
    public String f_mAppKey;
    /**
     * 用户唯一标识码
     */
    public String f_mNo;
    /**
     * 用户等级
     */
    public String f_mPower;
    /**
     * 用户昵称
     */
    public String f_mTimiName;
    /**
     * 用户头像
     */
    public String f_mTimiAvatar;
    /**
     * 用户手机
     */
    public String f_mPhone;
    public void decryptDES(){
        try{
            f_mAppKey = Des.decryptDES(f_mAppKey);
        }catch (Exception e){
            f_mAppKey="";
        }
        try{
            f_mPhone = Des.decryptDES(f_mPhone);
        }catch (Exception e){
            f_mPhone="";
        }
    }

    public void exitUserInfo(){
            f_mAppKey = "";
            f_mPhone = "";
            f_mNo = "";
            f_mPower = "";
            f_mTimiName = "";
            f_mTimiAvatar = "";

    }

    public void initUserInfo(VoMember mDto){
        f_mAppKey = mDto.getF_mAppKey();
        f_mPhone = mDto.getF_mPhone();
        f_mNo = mDto.getF_mNo();
        f_mPower = mDto.getF_mPower();
        f_mTimiName = mDto.getF_mTimiName();
        f_mTimiAvatar = mDto.getF_mTimiAvatar();
    }
}
