/*
 * Initializes the TopOn (AnyThink) ad SDK with app id and key from manifest meta-data and a
 * network config that adds GDT initialization with the GDT_AD_APP_ID value. It also tags requests
 * with channel and sub-channel. On devices SystemUtil.isLowDevice reports as low-end, one
 * placement excludes the ByteDance network. The filter and channel settings are made before
 * ATSDK.init, and start() runs last.
 */
package com.talnedex.bootstrap.initialization;

import android.app.Application;
import android.util.Log;

import com.anythink.core.api.ATInitConfig;
import com.anythink.core.api.ATNetworkConfig;
import com.anythink.core.api.ATSDK;
import com.anythink.network.gdt.GDTATInitConfig;
import com.talnedex.module.ad.common.AdNetworkFirmId;
import com.talnedex.util.SystemUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ToponAdInitalizer extends BaseInitializer {

    private static final String TAG = "ToponAdInitalizer";

    public ToponAdInitalizer(Application app) {
        super(app);
    }

    @Override
    public void initialize() {
        try {
            String appId = getMetaData("TOPON_APP_ID");
            String appKey = getMetaData("TOPON_APP_KEY");

            ATSDK.setNetworkLogDebug(false);

            // Logs the SDK version and channel, separated by a tab, for checking which build and
            // channel are running.
            Log.i(TAG, "TopOn SDK version: " + ATSDK.getSDKVersionName() + "\t" + getChannel());

            List<ATInitConfig> initConfigList = new ArrayList<>();
            // Only GDT gets an explicit init config, and it reads its own app id from meta-data.
            initConfigList.add(new GDTATInitConfig(getMetaData("GDT_AD_APP_ID")));

            ATNetworkConfig.Builder builder = new ATNetworkConfig.Builder();
            builder.withInitConfigList(initConfigList); // 广点通
            ATNetworkConfig atNetworkConfig = builder.build();

            // 过滤掉穿山甲
            if ( SystemUtil.isLowDevice() ) {
                // The filter takes firm ids as decimal strings, here a one-element list built from
                // the ByteDance enum value.
                ATSDK.setFilterNetworkFirmIdList("YOUR_TOPON_PLACEMENT_ID_6", Arrays.asList(
                        String.valueOf(AdNetworkFirmId.BYTEDANCE.getValue())
                ));
            }

            ATSDK.setChannel(getChannel()); // 	渠道标识
            ATSDK.setSubChannel(SystemUtil.getDeviceBrand()); // 	子渠道标识

            // init receives the network config built above; start() follows it.
            ATSDK.init(application, appId, appKey, atNetworkConfig);

            ATSDK.start();
        } catch (Exception e) {
            // A failure at any step is logged under TAG and printed, and the steps after it are
            // skipped.
            Log.i(TAG, "ERROR", e);
            e.printStackTrace();
        }
    }

    /**
     * Builds one list of firm ids from AdNetworkFirmId values and applies the same list as the
     * filter for each of twelve placements, so every one of them excludes all the listed networks.
     */
    private void filterAllNetworks() {
        List<String> list = new ArrayList<>();
        list.add(String.valueOf(AdNetworkFirmId.UNKONW.getValue()));
        list.add(String.valueOf(AdNetworkFirmId.BAIDU.getValue()));
        list.add(String.valueOf(AdNetworkFirmId.TENCENT.getValue()));
        list.add(String.valueOf(AdNetworkFirmId.BYTEDANCE.getValue()));
        list.add(String.valueOf(AdNetworkFirmId.BYTEDANCE_GROMORE.getValue()));
        list.add(String.valueOf(AdNetworkFirmId.BYTEDANCE_GROMORE_NEW.getValue()));
        list.add(String.valueOf(AdNetworkFirmId.KUAISHOU.getValue()));
        list.add(String.valueOf(AdNetworkFirmId.TOPON_ADX.getValue()));

        ATSDK.setFilterNetworkFirmIdList("YOUR_TOPON_PLACEMENT_ID_1", list);
        ATSDK.setFilterNetworkFirmIdList("YOUR_TOPON_PLACEMENT_ID_2", list);
        ATSDK.setFilterNetworkFirmIdList("YOUR_TOPON_PLACEMENT_ID_3", list);
        ATSDK.setFilterNetworkFirmIdList("YOUR_TOPON_PLACEMENT_ID_4", list);
        ATSDK.setFilterNetworkFirmIdList("YOUR_TOPON_PLACEMENT_ID_5", list);
        ATSDK.setFilterNetworkFirmIdList("YOUR_TOPON_PLACEMENT_ID_6", list);
        ATSDK.setFilterNetworkFirmIdList("YOUR_TOPON_PLACEMENT_ID_7", list);
        ATSDK.setFilterNetworkFirmIdList("YOUR_TOPON_PLACEMENT_ID_8", list);
        ATSDK.setFilterNetworkFirmIdList("YOUR_TOPON_PLACEMENT_ID_9", list);
        ATSDK.setFilterNetworkFirmIdList("YOUR_TOPON_PLACEMENT_ID_10", list);
        ATSDK.setFilterNetworkFirmIdList("YOUR_TOPON_PLACEMENT_ID_11", list);
        ATSDK.setFilterNetworkFirmIdList("YOUR_TOPON_PLACEMENT_ID_12", list);
    }
}
