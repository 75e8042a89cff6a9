/*
 * Fills a caller-supplied map with a fixed list of eight ad positions instead of fetching them,
 * using the same type-to-class mapping as AdConfig. Feed and splash positions are built, loaded at
 * once and stored, while reward positions are stored without loading. No filtering by device or
 * channel happens here.
 */
package com.talnedex.module.ad.common;

import android.app.Application;

import com.talnedex.module.ad.core.AdBase;
import com.talnedex.module.ad.core.AdFeed;
import com.talnedex.module.ad.core.AdReward;
import com.talnedex.module.ad.core.AdSplash;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class AdConfigTest
{
	/**
	 * Entries with the same codes are overwritten; other keys already in the map are left
	 * untouched.
	 */
	public static void initAdConfig(ConcurrentHashMap<String, AdBase> AD_POSITIONS, Application application)
	{
		List<AdPosition> adList = new ArrayList<>();

		AdPosition adPosition = new AdPosition();
		adPosition.setCode("User");
		adPosition.setPlacementId("b63b416a3da313");
		adPosition.setAdType(AdType.FEED);
		adPosition.setAdFeedType(AdFeedType.FEED);
		adList.add(adPosition);

		adPosition = new AdPosition();
		adPosition.setCode("ChapterContent");
		adPosition.setPlacementId("b63b416a3da313");
		adPosition.setAdType(AdType.FEED);
		adPosition.setAdFeedType(AdFeedType.BUBBLE);
		adList.add(adPosition);

		// 读章页底部
		adPosition = new AdPosition();
		adPosition.setCode("ChapterBottom");
		adPosition.setPlacementId("b63b416a3da313");
		adPosition.setAdType(AdType.FEED);
		adPosition.setAdFeedType(AdFeedType.BANNER);
		adList.add(adPosition);

		adPosition = new AdPosition();
		adPosition.setCode("ChapterNav");
		adPosition.setPlacementId("b63b416a3da313");
		adPosition.setAdType(AdType.FEED);
		adPosition.setAdFeedType(AdFeedType.LARGE_IMAGE);
		adList.add(adPosition);

		adPosition = new AdPosition();
		adPosition.setCode("ExitApp");
		adPosition.setPlacementId("b63b416a3da313");
		adPosition.setAdType(AdType.FEED);
		adPosition.setAdFeedType(AdFeedType.POPUP);
		adList.add(adPosition);

		adPosition = new AdPosition();
		adPosition.setCode("CountDownRewardVedio");
		adPosition.setPlacementId("b63c7b4697a311");
		adPosition.setAdType(AdType.REWARD_VEDIO);
		adList.add(adPosition);

		adPosition = new AdPosition();
		adPosition.setCode("ReceiveAwardRewardVedio");
		adPosition.setPlacementId("b64080a26d7096");
		adPosition.setAdType(AdType.REWARD_VEDIO);
		adList.add(adPosition);

		// 开屏
		adPosition = new AdPosition();
		adPosition.setCode("Splash");
		adPosition.setPlacementId("b63c79b5881b34");
		adPosition.setAdType(AdType.SPLASH);
		adList.add(adPosition);

		// Five feed positions and one splash position reach loadAd, so one call starts six loads.
		for (AdPosition tmp : adList)
		{
			AdBase adBase = null;
			if (tmp.getAdType() == AdType.FEED)
			{
				adBase = new AdFeed(application, tmp);
			}
			else if (tmp.getAdType() == AdType.SPLASH)
			{
				adBase = new AdSplash(application, tmp);
			}
			else if (tmp.getAdType() == AdType.REWARD_VEDIO)
			{
				// Reward ads are registered but not preloaded
				AD_POSITIONS.put(tmp.getCode(), new AdReward(application, tmp));
			}
			// For reward positions adBase stays null, so the loop continues here after the earlier
			// put and skips loadAd.
			if (adBase == null) continue;

			adBase.loadAd();

			AD_POSITIONS.put(tmp.getCode(), adBase);
		}
	}
}
