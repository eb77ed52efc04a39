/*
 * Builds the list of payment options to show and binds it onto up to six fixed rows of this
 * layout. createPayBtnDatasByConfig reads two config maps keyed by payment code. It keeps each
 * option whose open flag is non-zero and sorts the result by sortId. onShow then fills rows in
 * list order, tags each row with its code for the click listener, and hides the rows left over.
 * The row views are collected once by initView, and onShow calls it on first use. The list must
 * come from createPayBtnDatasByConfig on the same group, since PayBtnData is an inner class.
 */
package com.telvovex.sdk.share.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.ui.util.ScreenMetrics;
import com.telvovex.sdk.config.entity.NoxConfigEntity;
import com.telvovex.sdk.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class PayBtnGroup extends LinearLayout {

	public static final String TAG = PayBtnGroup.class.getName();
	/**
	 * Kept from construction and used for every resource and id lookup in this class.
	 */
	private Context context;
	/**
	 * These three lists are parallel: position n holds the container, logo and title of row n.
	 * They stay null until initView runs, and onShow uses that null as its signal to call it.
	 */
	private ArrayList<ImageView> imageViews;
	private ArrayList<TextView> textViews;
	private ArrayList<LinearLayout> linearLayouts;

	

	/**
	 * Holds one option's payment code, resource ids and config values. Instances need an enclosing
	 * PayBtnGroup because the class is not static.
	 */
	public class PayBtnData implements Comparable<PayBtnData> {
		private int payFactory; // 支付平台;
		private int logoResId; // logo资源
		private int titleResId; // 标题资源
		private int bgDrawableResId; // 背景色
		private int sortId; // 排序编号
		private int openFlag; // 是否显示

		public PayBtnData(int payFactory, int logoResId, int titleResId, int bgDrawableResId) {
			this.payFactory = payFactory;
			this.logoResId = logoResId;
			this.titleResId = titleResId;
			this.bgDrawableResId = bgDrawableResId;
		}

		/**
		 * A negative result puts this option first, so sorting is ascending by sortId.
		 */
		@Override
		public int compareTo(PayBtnData another) {
			return this.getSortId() - another.getSortId();
		}

		public int getBgDrawableResId() {
			return bgDrawableResId;
		}

		public int getLogoResId() {
			return logoResId;
		}

		public int getOpenFlag() {
			return openFlag;
		}

		public int getPayFactory() {
			return payFactory;
		}

		public int getSortId() {
			return sortId;
		}

		public int getTitleResId() {
			return titleResId;
		}

		/**
		 * @param bgDrawableResId the bgDrawableResId to set
		 */
		public void setBgDrawableResId(int bgDrawableResId) {
			this.bgDrawableResId = bgDrawableResId;
		}

		/**
		 * @param logoResId the logoResId to set
		 */
		public void setLogoResId(int logoResId) {
			this.logoResId = logoResId;
		}

		public void setOpenFlag(int openFlag) {
			this.openFlag = openFlag;
		}

		public void setPayFactory(int payFactory) {
			this.payFactory = payFactory;
		}

		public void setSortId(int sortId) {
			this.sortId = sortId;
		}

		/**
		 * @param titleResId the titleResId to set
		 */
		public void setTitleResId(int titleResId) {
			this.titleResId = titleResId;
		}

	}

	public PayBtnGroup(Context context) {
		super(context);
		init(context);
	}

	public PayBtnGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public PayBtnGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	public PayBtnGroup(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		
	}
	
	/**
	 * 创建显示的按钮
	 */
	public ArrayList<PayBtnData> createPayBtnDatasByConfig(NoxConfigEntity config){
		// Each of the five options goes through the same steps. It is built from its code and
		// resource ids, then its sortId and openFlag are read from the maps using the code as a
		// string key.
		ArrayList<PayBtnGroup.PayBtnData> payBtnDatas = new ArrayList<PayBtnGroup.PayBtnData>();
		// Both maps are used without a null check, so the config must supply them.
		HashMap<String, Integer> payMap = config.getPayMap(); // 哪些支付开启，0为不开启，非0开启
		HashMap<String, Integer> payOrderMap = config.getPayOrderMap(); // 支付的排序顺序
		
		// 支付宝
		PayBtnData alipayData = new PayBtnData(21, ResourceUtils.getDrawableId(context, "nox_icon_alipay"), ResourceUtils.getStringId(
				context, "nox_alipay_pay"), ResourceUtils.getDrawableId(context, "nox_selector_button_alipay"));
		// A missing order key gives sortId 0, which sorts ahead of every positive order value.
		if (payOrderMap.containsKey("21")) {
			alipayData.setSortId(payOrderMap.get("21"));
		} else {
			alipayData.setSortId(0);
		}
		// A missing key leaves the flag at 0, which keeps the option out of the list.
		if(payMap.containsKey("21")){
			alipayData.setOpenFlag(payMap.get("21"));
		}else{
			alipayData.setOpenFlag(0);
		}
		if (alipayData.getOpenFlag() != 0) { // 开启支付宝
			payBtnDatas.add(alipayData);
		}

		// 银联充值
		PayBtnData cupData = new PayBtnData(22, ResourceUtils.getDrawableId(context, "nox_icon_unionpay"), ResourceUtils.getStringId(
				context, "nox_cup_pay"), ResourceUtils.getDrawableId(context, "nox_selector_button_cup"));
		if (payOrderMap.containsKey("22")) {
			cupData.setSortId(payOrderMap.get("22"));
		} else {
			cupData.setSortId(0);
		}
		if(payMap.containsKey("22")){
			cupData.setOpenFlag(payMap.get("22"));
		}else{
			cupData.setOpenFlag(0);
		}
		if (cupData.getOpenFlag() != 0) { // 开启银联
			payBtnDatas.add(cupData);
		}
		
		// 支付宝扫码充值
		PayBtnData aliQRData = new PayBtnData(25, ResourceUtils.getDrawableId(context, "nox_icon_aliqr"), ResourceUtils.getStringId(
				context, "nox_aliqr_pay"), ResourceUtils.getDrawableId(context, "nox_selector_button_alipay"));
		if (payOrderMap.containsKey("25")) {
			aliQRData.setSortId(payOrderMap.get("25"));
		} else {
			aliQRData.setSortId(0);
		}
		if(payMap.containsKey("25")){
			aliQRData.setOpenFlag(payMap.get("25"));
		}else{
			aliQRData.setOpenFlag(0);
		}
		if (aliQRData.getOpenFlag() != 0) { // 开启支付宝扫码
			payBtnDatas.add(aliQRData);
		}

				
		// 微信扫码充值
		PayBtnData weiXinQRData = new PayBtnData(26, ResourceUtils.getDrawableId(context, "nox_icon_weixinqr"), ResourceUtils.getStringId(
				context, "nox_weixinqr_pay"), ResourceUtils.getDrawableId(context, "nox_selector_button_weixin"));
		if (payOrderMap.containsKey("26")) {
			weiXinQRData.setSortId(payOrderMap.get("26"));
		} else {
			weiXinQRData.setSortId(0);
		}
		if(payMap.containsKey("26")){
			weiXinQRData.setOpenFlag(payMap.get("26"));
		}else{
			weiXinQRData.setOpenFlag(0);
		}
		if (weiXinQRData.getOpenFlag() != 0) { // 开启微信扫码
			payBtnDatas.add(weiXinQRData);
		}
		
		// 微信充值
		PayBtnData weiXinData = new PayBtnData(27, ResourceUtils.getDrawableId(context, "nox_icon_weixinpay"), ResourceUtils.getStringId(
				context, "nox_weixin_pay"), ResourceUtils.getDrawableId(context, "nox_selector_button_weixin"));
		if (payOrderMap.containsKey("27")) {
			weiXinData.setSortId(payOrderMap.get("27"));
		} else {
			weiXinData.setSortId(0);
		}
		if(payMap.containsKey("27")){
			weiXinData.setOpenFlag(payMap.get("27"));
		}else{
			weiXinData.setOpenFlag(0);
		}
		if (weiXinData.getOpenFlag() != 0) { // 开启微信
			// Only the option with code 27 has a second condition: the package com.tencent.mm must
			// be installed. The other four depend on their config flag alone.
			if(ResourceUtils.isPackageInstalled(context, "com.tencent.mm")){ // 已安装微信
				payBtnDatas.add(weiXinData);
			}
		}
		
		// Collections.sort is stable, so options with the same sortId keep the insertion order 21,
		// 22, 25, 26, 27. Example: open options with orders 21→3, 22→1 and 26→2 come out as 22,
		// 26, 21.
		Collections.sort(payBtnDatas);
		Logger.log(TAG, "payBtnDatas.size=" + payBtnDatas.size());
		return payBtnDatas;
	}

	/**
	 * Looks up all eighteen views by id inside this group's own hierarchy. The layout must
	 * therefore already contain ll_pay_1 to ll_pay_6, iv_pay_1 to iv_pay_6 and tv_pay_1 to
	 * tv_pay_6.
	 */
	public void initView() {
		linearLayouts = new ArrayList<LinearLayout>();
		imageViews = new ArrayList<ImageView>();
		textViews = new ArrayList<TextView>();

		LinearLayout ll_pay_1 = (LinearLayout) findViewById(ResourceUtils.getId(context, "ll_pay_1"));
		ImageView iv_pay_1 = (ImageView) findViewById(ResourceUtils.getId(context, "iv_pay_1"));
		TextView tv_pay_1 = (TextView) findViewById(ResourceUtils.getId(context, "tv_pay_1"));

		LinearLayout ll_pay_2 = (LinearLayout) findViewById(ResourceUtils.getId(context, "ll_pay_2"));
		ImageView iv_pay_2 = (ImageView) findViewById(ResourceUtils.getId(context, "iv_pay_2"));
		TextView tv_pay_2 = (TextView) findViewById(ResourceUtils.getId(context, "tv_pay_2"));

		LinearLayout ll_pay_3 = (LinearLayout) findViewById(ResourceUtils.getId(context, "ll_pay_3"));
		ImageView iv_pay_3 = (ImageView) findViewById(ResourceUtils.getId(context, "iv_pay_3"));
		TextView tv_pay_3 = (TextView) findViewById(ResourceUtils.getId(context, "tv_pay_3"));

		LinearLayout ll_pay_4 = (LinearLayout) findViewById(ResourceUtils.getId(context, "ll_pay_4"));
		ImageView iv_pay_4 = (ImageView) findViewById(ResourceUtils.getId(context, "iv_pay_4"));
		TextView tv_pay_4 = (TextView) findViewById(ResourceUtils.getId(context, "tv_pay_4"));

		LinearLayout ll_pay_5 = (LinearLayout) findViewById(ResourceUtils.getId(context, "ll_pay_5"));
		ImageView iv_pay_5 = (ImageView) findViewById(ResourceUtils.getId(context, "iv_pay_5"));
		TextView tv_pay_5 = (TextView) findViewById(ResourceUtils.getId(context, "tv_pay_5"));

		LinearLayout ll_pay_6 = (LinearLayout) findViewById(ResourceUtils.getId(context, "ll_pay_6"));
		ImageView iv_pay_6 = (ImageView) findViewById(ResourceUtils.getId(context, "iv_pay_6"));
		TextView tv_pay_6 = (TextView) findViewById(ResourceUtils.getId(context, "tv_pay_6"));

		linearLayouts.add(ll_pay_1);
		linearLayouts.add(ll_pay_2);
		linearLayouts.add(ll_pay_3);
		linearLayouts.add(ll_pay_4);
		linearLayouts.add(ll_pay_5);
		linearLayouts.add(ll_pay_6);

		imageViews.add(iv_pay_1);
		imageViews.add(iv_pay_2);
		imageViews.add(iv_pay_3);
		imageViews.add(iv_pay_4);
		imageViews.add(iv_pay_5);
		imageViews.add(iv_pay_6);

		textViews.add(tv_pay_1);
		textViews.add(tv_pay_2);
		textViews.add(tv_pay_3);
		textViews.add(tv_pay_4);
		textViews.add(tv_pay_5);
		textViews.add(tv_pay_6);
	}
	
	/**快捷支付开始显示**/
	public void onShow(ArrayList<PayBtnData> payBtnDatas, View.OnClickListener onClickListener){
		Logger.log(TAG, " payBtnGroup.onShow");
		// Row lookup happens once, on the first show; later shows reuse the same lists.
		if (linearLayouts == null) {
			initView();
		}
		int index = 0;
		Resources resources = context.getResources();
		// index counts the rows filled so far and grows only while it is below the row count. Any
		// option after the sixth is therefore skipped.
		for (int i = 0; i < payBtnDatas.size(); i++) {
			PayBtnData payButtonData = payBtnDatas.get(i);
			
			if (index < linearLayouts.size()) {
				// 子容器设为可见
				linearLayouts.get(index).setVisibility(View.VISIBLE);
				// 背景
				linearLayouts.get(index).setBackgroundDrawable(resources.getDrawable(payButtonData.getBgDrawableResId()));
				// logo
				imageViews.get(index).setImageDrawable(resources.getDrawable(payButtonData.getLogoResId()));
				// 文字
				textViews.get(index).setText(resources.getString(payButtonData.getTitleResId()));
				// 点击事件
				if (onClickListener != null) {
					// The tag carries the payment code so one shared listener can tell which row
					// was tapped. With a null listener, tags and listeners set by an earlier call
					// stay on the rows.
					linearLayouts.get(index).setTag(payButtonData.getPayFactory());
					linearLayouts.get(index).setOnClickListener(onClickListener);
				}
				index++;
			}
		}
		// Rows from index onward are hidden. Example: with three options in any orientation other
		// than 2, rows 4 to 6 become GONE.
		if (index < linearLayouts.size()) { // index < 6的情况
			Logger.log(TAG, "index < linearLayouts.size()");
			for (int i = index; i < linearLayouts.size(); i++) {
				// Only the first unused row is checked against orientation 2, and it is then kept
				// INVISIBLE if index is odd. Example: three options leave row 4 invisible and rows
				// 5 and 6 gone. Four options make rows 5 and 6 both gone.
				if (i == index && ScreenMetrics.getInstance(context).screenOrientation == 2) { // 横屏
					// 奇数位置设为INVISIBLE占位，偶数位置设为GONE
					if (index % 2 == 0) {
						linearLayouts.get(index).setVisibility(View.GONE);
					}else{
						linearLayouts.get(index).setVisibility(View.INVISIBLE);
					}
				} else {
					linearLayouts.get(i).setVisibility(View.GONE);
				}
			}
		}
	}

}
