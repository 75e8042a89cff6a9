/*
 * Ad lifecycle event names; toString returns the callback-style label, so CLICK prints as onClick
 * rather than the constant name.
 */
package com.talnedex.module.ad.common;

public enum AdEvent
{
	LOAD("onLoad"),
	EXPOSURE("onExposure"),
	CLICK("onClick"),
	CLOSE("onClose"),
	ERROR("onError"),
	REWARD("onReward"),
	SIZE_CHANGE("onSizeChange");

	private String name;

	AdEvent(String name)
	{
		this.name = name;
	}

	@Override
	public String toString()
	{
		return name;
	}
}
