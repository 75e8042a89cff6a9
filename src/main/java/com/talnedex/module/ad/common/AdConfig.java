/*
 * Loads the ad-position configuration over HTTP and turns it into a shared registry of ad objects
 * keyed by position code. initAdConfig starts an asynchronous GET, and the OkHttp callback hands
 * the body to buildAdPositions. That method filters positions by device and channel, builds the
 * AdBase subclass for each type, preloads a few and stores them in AD_POSITIONS. getAd reads that
 * map, so it returns null until a response has been processed.
 */
package com.talnedex.module.ad.common;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talnedex.module.ad.core.AdBase;
import com.talnedex.module.ad.core.AdDrama;
import com.talnedex.module.ad.core.AdFeed;
import com.talnedex.module.ad.core.AdInterstitial;
import com.talnedex.module.ad.core.AdReward;
import com.talnedex.module.ad.core.AdSplash;
import com.talnedex.util.HttpUtil;
import com.talnedex.util.SystemUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class AdConfig
{
	private static final String TAG = "AdConfig";
	// The system property "talnedex.adConfigUrl" points this at another server (e.g. a local one)
	private static String URL = System.getProperty("talnedex.adConfigUrl", "https://api.storyapp-primary.example/support/advertising/getToponConfig");
	/**
	 * Written on the HTTP callback thread and read by getAd elsewhere; a duplicate code in the
	 * response keeps the last entry.
	 */
	private static ConcurrentHashMap<String, AdBase> AD_POSITIONS = new ConcurrentHashMap<>();

	private static String tokenId = "";
	public static void initAdConfig(Application application, String token, String deviceId)
	{
		tokenId = token;
		fetchAdConfigFromServer(application, token, deviceId);
	}

	private static void fetchAdConfigFromServer(Application application, String token, String deviceId)
	{
		try
		{
			// Clearing first means getAd returns null during the fetch, and the map stays empty if
			// the request or parsing fails.
			if (!AD_POSITIONS.isEmpty()) {
				AD_POSITIONS.clear();
			}

			Map<String, String> headMap = HttpUtil.getDefaultHeaders(application);
			if (!TextUtils.isEmpty(token)) headMap.put("access-token", token);
			if (!TextUtils.isEmpty(deviceId)) headMap.put("device-id", deviceId);

			// The millisecond timestamp makes every request URL distinct, so caches do not return
			// an earlier config.
			final String url = URL + "?t=" + System.currentTimeMillis();
			HttpUtil.get(url, headMap, new Callback()
			{
				@Override
				public void onFailure(Call call, IOException e) {
					Log.e(TAG, "onFailure::" + e.getMessage() + "url::" + url, e);
					// Retry once against the backup host
					if (URL.contains("storyapp-primary.example")) {
						// URL is static and rewritten in place, so later calls use the backup host
						// too, and a second failure does not retry because the primary name no
						// longer matches.
						URL = URL.replaceAll("storyapp-primary.example", "storyapp-backup.example");
						AdConfig.initAdConfig(application, token, deviceId);
					}
				}

				@Override
				public void onResponse(Call call, Response response)
				{
					// An error status ends the attempt without retrying; only transport failures
					// reach onFailure.
					if (!response.isSuccessful() || response.body() == null)
					{
						Log.e(TAG, "getConfig::isSuccessful::false");
						response.close();
						return;
					}

					try {
						String result = response.body().string();
						AdConfig.buildAdPositions(application, result, token, deviceId);
					} catch (Exception ex) {
						Log.e(TAG, "getConfig::error::", ex);
					} finally {
						if (response.body() != null) {
							try {
								response.body().close();
							} catch (Exception ioe) {
								ioe.printStackTrace();
							}
						}
					}
				}
			});
		}
		catch (Exception e)
		{
			Log.e(TAG, "getConfig::" + e.getMessage(), e);
		}
	}

	/**
	 * Expects code 0 with data.adPositions as a non-empty array; anything else returns early and
	 * leaves the map empty.
	 */
	private static void buildAdPositions(Application application, String result, String token, String deviceId)
	{
		Log.i(TAG, "buildAdPositions::" + result + "device-id:" + deviceId);

		JSONObject obj = JSONObject.parseObject(result);
		if (!obj.containsKey("code")) return;
		if (obj.getIntValue("code") != 0) return;
		if (!obj.containsKey("data")) return;

		JSONObject dataObj = obj.getJSONObject("data");
		if (!dataObj.containsKey("adPositions")) return;

		JSONArray adPositions = dataObj.getJSONArray("adPositions");
		if (adPositions == null || adPositions.isEmpty()) return;

		List<AdPosition> adList = new ArrayList<>();
		// fastjson's getIntValue gives 0 for a missing key, which matches no AdType, so such
		// entries get no ad object later.
		for (JSONObject adObj : adPositions.toArray(new JSONObject[] {}))
		{
			AdPosition adPosition = new AdPosition();
			adPosition.setCode(adObj.getString("code"));
			adPosition.setPlacementId(adObj.getString("placementId"));
			adPosition.setAdType(AdType.getAdType(adObj.getIntValue("adType")));

			adPosition.setAdFeedType(AdFeedType.getAdFeedType(adObj.getIntValue("adFeedType")));
			adList.add(adPosition);
		}

		// On low-end devices only these three codes survive; this check is case-sensitive, unlike
		// the ones below.
		Set<String> adNames = new HashSet<>(Arrays.asList("Splash", "ChapterBottom", "CountDownRewardVedio"));
		boolean isAudit = SystemUtil.isAuditChannel(application);
		for (AdPosition adPosition : adList)
		{
			if (SystemUtil.isLowDevice() && !adNames.contains(adPosition.getCode())) continue;
			if (isAudit && "ChapterFeed".equalsIgnoreCase(adPosition.getCode())) continue;
			// ChapterInterstitial is dropped on every device and channel.
			if ("ChapterInterstitial".equalsIgnoreCase(adPosition.getCode())) continue;

			AdBase adBase = null;
			if (adPosition.getAdType() == AdType.FEED) adBase = new AdFeed(application, adPosition);
			else if (adPosition.getAdType() == AdType.SPLASH) adBase = new AdSplash(application, adPosition);
			else if (adPosition.getAdType() == AdType.REWARD_VEDIO) adBase = new AdReward(application, adPosition);
			else if (adPosition.getAdType() == AdType.DRAW) adBase = new AdDrama(application, adPosition);
			else if (adPosition.getAdType() == AdType.INTERSTITIAL) adBase = new AdInterstitial(application, adPosition);
			if (adBase == null) continue;

			String adCode = adPosition.getCode();
			// Only these positions start loading as soon as the config arrives; the others are
			// just registered.
			if ("Splash".equalsIgnoreCase(adCode)
				|| "DramaDraw".equalsIgnoreCase(adCode)
				|| "AiTalkInterstitial".equalsIgnoreCase(adCode))
			{
				adBase.loadAd();
			}

			AD_POSITIONS.put(adPosition.getCode(), adBase);
		}
	}

	/**
	 * Null for an unknown code or before the config has arrived.
	 */
	public static AdBase getAd(String code)
	{
		if (!AD_POSITIONS.containsKey(code)) return null;
		return AD_POSITIONS.get(code);
	}
}
