/*
 * Feed layout styles keyed by the integer the server sends as adFeedType.
 */
package com.talnedex.module.ad.common;

public enum AdFeedType
{
	BANNER(1, "Banner样式"),
	LARGE_IMAGE(2, "大图广告样式"),
	FEED(3, "信息流样式"),
	BUBBLE(4, "气泡样式"),
	POPUP(6, "弹窗样式"),
	DRAW(7, "视频信息流")
	;

	private int value;
	private String name;

	AdFeedType(int value, String name)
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
	 * Linear search; values with no constant, such as 0 or 5, return null.
	 */
	public static AdFeedType getAdFeedType(int value)
	{
		for (AdFeedType tmp : AdFeedType.values())
		{
			if (tmp.getValue() == value) return tmp;
		}
		return null;
	}
}
