/*
 * Sets up the Alibaba Cloud public DNS resolver at start-up unless the manifest meta-data
 * DISABLED_ALIYUN_DNS says YES. It then preloads a fixed list of host names and records success in
 * a public static flag that other code can read. An exception at any step is printed and leaves
 * the flag unchanged.
 */
package com.talnedex.bootstrap.initialization;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.pdns.DNSResolver;
import com.talnedex.util.SystemUtil;

public class AliyunDNSInitalizer extends BaseInitializer {

    private static final String ACCOUNT_ID = "YOUR_ALIYUN_DNS_ACCOUNT_ID";
    private static final int MAX_TTL_CACHE = 3600;
    private static final int MAX_NEGATIVE_CACHE = 30;
    private static final int CACHE_MAX_NUMBER = 100;
    private static final String[] PRELOAD_DOMAINS = {
            "www.appsite.example",
            "user.appsite.example",
            "api.appsite.example",
    };

    /** 阿里云DNS是否初始化成功 */
    public static boolean IS_ALIYUN_DNS_INITED = false;

    public AliyunDNSInitalizer(Application app) {
        super(app);
    }

    @Override
    public void initialize() {
        try {
            String disabledAliyunDNS = SystemUtil.getMetaData(application, "DISABLED_ALIYUN_DNS");
            // Only "YES" in any letter case disables DNS; an absent, empty or other value lets
            // setup go on.
            if ( !TextUtils.isEmpty(disabledAliyunDNS) && "YES".equalsIgnoreCase(disabledAliyunDNS) ) {
                return;
            }

            // Init is called before the static setters and getInstance() below, so they act on a
            // resolver that already exists.
            DNSResolver.Init(application, ACCOUNT_ID);
            DNSResolver.setEnableShort(false);
            DNSResolver.setEnableIPv6(false);
            DNSResolver.setEnableCache(true);
            DNSResolver.setEnableSpeedTest(false);
            DNSResolver.setEnableSchedulePrefetch(true);
            DNSResolver.setMaxTtlCache(MAX_TTL_CACHE);
            DNSResolver.setSpeedPort(80);
            DNSResolver.setMaxNegativeCache(MAX_NEGATIVE_CACHE);
            DNSResolver.setSchemaType("https");
            DNSResolver.getInstance().setMaxCacheSize(CACHE_MAX_NUMBER);
            // Preloading resolves these hosts ahead of time, so their first lookups can come from
            // the cache enabled above.
            DNSResolver.getInstance().preLoadDomains(PRELOAD_DOMAINS);

            // Reached only when every call above returned without throwing, so false means either
            // disabled by meta-data or setup failed.
            IS_ALIYUN_DNS_INITED = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
