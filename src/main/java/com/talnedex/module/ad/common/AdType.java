/*
 * Ad formats keyed by the integer the server sends as adType; AdConfig picks the AdBase subclass
 * from it.
 */
package com.talnedex.module.ad.common;

public enum AdType
{
	FEED(1, "信息流"),
	SPLASH(2, "开屏"),
	REWARD_VEDIO(3, "激励视频"),
	INTERSTITIAL(4, "插屏广告"),
	DRAW(5, "视频信息流");

	private int value;
	private String name;

	AdType(int value, String name)
	{
		this.value = value;
		this.name = name;
	}

	public int getValue() {
		return value;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns null for unmatched values such as 0, and AdConfig then skips that position.
	 */
	public static AdType getAdType(int value)
	{
		for (AdType tmp : AdType.values())
		{
			if (tmp.getValue() == value) return tmp;
		}
		return null;
	}
}
