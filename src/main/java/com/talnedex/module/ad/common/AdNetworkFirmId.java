/*
 * Maps numeric ad-network ids to a constant carrying a code string and a human-readable label;
 * several constants share one label.
 */
package com.talnedex.module.ad.common;

public enum AdNetworkFirmId
{
	UNKONW(0, "UNKNOW", "广告"),
	BAIDU(22, "BAIDU_UNION", "百度广告"),
	TENCENT(8, "TENCENT_YOULIANGHUI", "广点通广告"),
	BYTEDANCE(15, "BYTEDANCE_CHUANSHANJIA", "穿山甲广告"),
	BYTEDANCE_GROMORE(46, "BYTEDANCE_GROMORE", "穿山甲广告"),
	BYTEDANCE_GROMORE_NEW(101371, "BYTEDANCE_GROMORE_NEW", "穿山甲广告"),
	KUAISHOU(28, "KUAISHOU", "快手广告"),
	TOPON_ADX(66, "TOPONADX", "TopOnAdx"),
	JD(72, "JD", "京东广告"),
	BEIZI(101903, "BEIZI","倍孜"),
	HUAWEI(39, "HUAWEI", "华为广告");

	private int value;
	private String code;
	private String desc;

	AdNetworkFirmId(int value, String code, String desc)
	{
		this.value = value;
		this.code = code;
		this.desc = desc;
	}

	public int getValue() {
		return value;
	}

	public String getCode() {
		return code;
	}

	public String getDesc() {
		return desc;
	}

	/**
	 * Unlike the AdType and AdFeedType lookups, an unmatched id such as 999 yields UNKONW instead
	 * of null, so the result is never null.
	 */
	public static AdNetworkFirmId getAdNetworkFirmId(int value)
	{
		for (AdNetworkFirmId tmp : AdNetworkFirmId.values())
		{
			if (tmp.value == value) return tmp;
		}
		return AdNetworkFirmId.UNKONW;
	}
}
