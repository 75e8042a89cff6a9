/*
 * Holder for one configured ad slot: position code, network placement id, ad type and feed style,
 * filled by AdConfig and passed to the AdBase constructors.
 */
package com.talnedex.module.ad.common;

public class AdPosition
{
	private String code;
	private String placementId;
	private AdType adType;
	/**
	 * Null when a position has no feed style, as with the reward and splash entries in
	 * AdConfigTest, or when the server value matches no AdFeedType.
	 */
	private AdFeedType adFeedType;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPlacementId() {
		return placementId;
	}

	public void setPlacementId(String placementId) {
		this.placementId = placementId;
	}

	public AdType getAdType() {
		return adType;
	}

	public void setAdType(AdType adType) {
		this.adType = adType;
	}

	public AdFeedType getAdFeedType() {
		return adFeedType;
	}

	public void setAdFeedType(AdFeedType adFeedType) {
		this.adFeedType = adFeedType;
	}

	@Override
	public String toString() {
		return "AdPosition{" +
				"code='" + code + '\'' +
				", placementId='" + placementId + '\'' +
				", adType=" + adType +
				", adFeedType=" + adFeedType +
				'}';
	}
}
