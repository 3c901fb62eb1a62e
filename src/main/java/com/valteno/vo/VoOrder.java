/*
 * Gathers everything shown for a single order as a bean extending MsgCarrier: shop, status, price
 * totals, the goods list, delivery tracking lists, recipient address, pickup details and an
 * invoice flag. Callers fill it through setters and read it through getters; no method computes or
 * checks anything, so totals such as count or f_oPrice are kept as given and never rebuilt from
 * goodsList. Money amounts are strings, and status exists twice, as text in f_oStatus and as a
 * code in f_oStatusInt, kept in step only by whoever sets them.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

import java.util.ArrayList;
import java.util.List;

public class VoOrder extends MsgCarrier{
	private String						f_oNo;// 订单编号
	private String 						f_shopName;// 店铺名称
	private String						f_shopUrl; // 店铺logo
	private String						f_oStatus;// 订单状态
	/**
	 * Set on its own and never recomputed from goodsList, so it can differ from the list's size or
	 * item quantities unless callers keep them aligned.
	 */
	private int 						count;// 商品总数
	private String						f_oPrice;// 总价
	private String						f_oTime;// 下单时
	/**
	 * Starts as an empty list so callers can add items without a null check; setGoodsList replaces
	 * the reference, so passing null brings back the null case.
	 */
	private List<VoGoodsMsg> 			goodsList = new ArrayList<VoGoodsMsg>();
	
	// 付款金额
	private String                      f_gZPrice;
	// 运费
	private String                      f_oYunfei;
	// 订单状态 不返回 描述
	private int                         f_oStatusInt;
	//商品物流 不返回 描述
	private List<VoWuLiu>               wlList =  new ArrayList<VoWuLiu>();
	// 商品延期物流 不返回 描述
	private List<VoZWLList>             swlList =  new ArrayList<VoZWLList>();
	// 如果有物流单号 物流单号不返回 描述
	private String                      f_wlNo;
	// 收货人姓名
	private String						f_saUserName;
	// 收货人电话
	private String 						f_saUserPhone;
	// 收货人地址
	private String 						f_saAddress;
	//支付时间
	private long						f_payTime;
	//如果为自提订单
	private String						f_ztCode;
	//自提点公司名称
	private String						companyName;
	//自提点公司地址
	private String						companyAddress;
	//自提点公司电话
	private String						companyNo;
	
	/**
	 * Stored as a bare int with no named values in this class; it reads 0 until setFapiao is
	 * called.
	 */
	private int 						fapiao;
	
	//类型
	private int							f_type;
	
	//提货人姓名
	private String						f_thName;
	//提货人电话
	private String						f_thPhone;
	// 提货时间
	private String						f_thTime;
	// 详情界面商品后面的运费提示文字
	private String                     delivery_showFeePrice_sureOrder;
	// 是否是保税
	private  boolean                  delivery_openMySelf;
	// 地址Id
	private String   				    f_saId;
	
	public String getF_saId() {
		return f_saId;
	}
	public void setF_saId(String f_saId) {
		this.f_saId = f_saId;
	}
	/**
	 * Boolean property, so bean tools name the getter isDelivery_openMySelf rather than get...;
	 * renaming it changes the property name they see.
	 */
	public boolean isDelivery_openMySelf() {
		return delivery_openMySelf;
	}
	public void setDelivery_openMySelf(boolean delivery_openMySelf) {
		this.delivery_openMySelf = delivery_openMySelf;
	}
	public String getDelivery_showFeePrice_sureOrder() {
		return delivery_showFeePrice_sureOrder;
	}
	public void setDelivery_showFeePrice_sureOrder(
			String delivery_showFeePrice_sureOrder) {
		this.delivery_showFeePrice_sureOrder = delivery_showFeePrice_sureOrder;
	}
	public String getF_oNo() {
		return f_oNo;
	}
	public String getF_shopName() {
		return f_shopName;
	}
	public String getF_shopUrl() {
		return f_shopUrl;
	}
	public int getCount() {
		return count;
	}
	public String getF_oPrice() {
		return f_oPrice;
	}
	public String getF_oTime() {
		return f_oTime;
	}
	/**
	 * Returns the live list, not a copy, so changes the caller makes to it show up in this order.
	 */
	public List<VoGoodsMsg> getGoodsList() {
		return goodsList;
	}
	
	public String getF_gZPrice() {
		return f_gZPrice;
	}
	public String getF_oYunfei() {
		return f_oYunfei;
	}
	public int getF_oStatusInt() {
		return f_oStatusInt;
	}
	/**
	 * Like goodsList, both tracking lists start empty and are handed out by reference.
	 */
	public List<VoWuLiu> getWlList() {
		return wlList;
	}
	public List<VoZWLList> getSwlList() {
		return swlList;
	}
	public String getF_wlNo() {
		return f_wlNo;
	}
	public void setGoodsList(List<VoGoodsMsg> goodsList) {
		this.goodsList = goodsList;
	}
	public void setF_oNo(String f_oNo) {
		this.f_oNo = f_oNo;
	}
	public void setF_shopName(String f_shopName) {
		this.f_shopName = f_shopName;
	}
	public void setF_shopUrl(String f_shopUrl) {
		this.f_shopUrl = f_shopUrl;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setF_oPrice(String f_oPrice) {
		this.f_oPrice = f_oPrice;
	}
	public void setF_oTime(String f_oTime) {
		this.f_oTime = f_oTime;
	}
	
	public void setF_gZPrice(String f_gZPrice) {
		this.f_gZPrice = f_gZPrice;
	}
	public void setF_oYunfei(String f_oYunfei) {
		this.f_oYunfei = f_oYunfei;
	}
	public void setF_oStatusInt(int f_oStatusInt) {
		this.f_oStatusInt = f_oStatusInt;
	}
	/**
	 * Replacing the list drops the one created with the object; a null argument leaves getWlList
	 * returning null.
	 */
	public void setWlList(List<VoWuLiu> wlList) {
		this.wlList = wlList;
	}
	public void setSwlList(List<VoZWLList> swlList) {
		this.swlList = swlList;
	}
	public void setF_wlNo(String f_wlNo) {
		this.f_wlNo = f_wlNo;
	}
	public String getF_oStatus() {
		return f_oStatus;
	}
	public void setF_oStatus(String f_oStatus) {
		this.f_oStatus = f_oStatus;
	}
	public String getF_saUserName() {
		return f_saUserName;
	}
	public void setF_saUserName(String f_saUserName) {
		this.f_saUserName = f_saUserName;
	}
	public String getF_saUserPhone() {
		return f_saUserPhone;
	}
	public void setF_saUserPhone(String f_saUserPhone) {
		this.f_saUserPhone = f_saUserPhone;
	}
	public String getF_saAddress() {
		return f_saAddress;
	}
	public void setF_saAddress(String f_saAddress) {
		this.f_saAddress = f_saAddress;
	}
	/**
	 * Held as a long, unlike the string f_oTime, so it is numeric; unset it reads 0.
	 */
	public long getF_payTime() {
		return f_payTime;
	}
	public void setF_payTime(long f_payTime) {
		this.f_payTime = f_payTime;
	}
	/**
	 * The pickup code and the pickup company fields are plain strings with no check against
	 * f_type; all stay null unless set.
	 */
	public String getF_ztCode() {
		return f_ztCode;
	}
	public void setF_ztCode(String f_ztCode) {
		this.f_ztCode = f_ztCode;
	}
	public int getFapiao() {
		return fapiao;
	}
	public void setFapiao(int fapiao) {
		this.fapiao = fapiao;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getCompanyAddress() {
		return companyAddress;
	}
	public void setCompanyAddress(String companyAddress) {
		this.companyAddress = companyAddress;
	}
	public String getCompanyNo() {
		return companyNo;
	}
	public void setCompanyNo(String companyNo) {
		this.companyNo = companyNo;
	}
	public int getF_type() {
		return f_type;
	}
	public void setF_type(int f_type) {
		this.f_type = f_type;
	}
	public String getF_thName() {
		return f_thName;
	}
	public void setF_thName(String f_thName) {
		this.f_thName = f_thName;
	}
	public String getF_thPhone() {
		return f_thPhone;
	}
	public void setF_thPhone(String f_thPhone) {
		this.f_thPhone = f_thPhone;
	}
	public String getF_thTime() {
		return f_thTime;
	}
	public void setF_thTime(String f_thTime) {
		this.f_thTime = f_thTime;
	}
}
