// Stand-in for Aliyun HTTPDNS's com.alibaba.pdns.DNSResolver: a small working resolver that answers
// through the JVM's own resolver (InetAddress) instead of Aliyun's DNS servers, with the cache
// (positive and negative TTL, size limit) and the pre-load the callers set.
package com.alibaba.pdns;

import android.content.Context;
import android.util.Log;

import java.net.InetAddress;
import java.net.Inet4Address;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class DNSResolver {
    private static final String TAG = "DNSResolver";
    private static DNSResolver instance;
    /**
     * enableShort, enableSpeedTest, enableSchedulePrefetch and speedPort are only stored here, and
     * enableIPv6 and schemaType are only printed. None of them changes what getIPV4ByHost does,
     * while Aliyun's resolver acts on these settings.
     */
    private static boolean enableShort, enableIPv6, enableCache, enableSpeedTest, enableSchedulePrefetch;
    private static int maxTtlCache = 3600, maxNegativeCache = 30, speedPort = 80;
    private static String schemaType = "https";

    private final String accountId;
    private int maxCacheSize = 100;
    private final Map<String, Object[]> cache = new LinkedHashMap<String, Object[]>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Object[]> eldest) {
            return size() > maxCacheSize;
        }
    };

    private DNSResolver(String accountId) {
        this.accountId = accountId;
    }

    public static void Init(Context context, String accountId) {
        instance = new DNSResolver(accountId);
        System.out.println("sdk DNSResolver.Init account=" + accountId + " package=" + context.getPackageName());
    }

    /** null until Init has run. */
    public static DNSResolver getInstance() {
        return instance;
    }

    public static void setEnableShort(boolean enable) { enableShort = enable; }
    public static void setEnableIPv6(boolean enable) { enableIPv6 = enable; }
    public static void setEnableCache(boolean enable) { enableCache = enable; }
    public static void setEnableSpeedTest(boolean enable) { enableSpeedTest = enable; }
    public static void setEnableSchedulePrefetch(boolean enable) { enableSchedulePrefetch = enable; }
    public static void setMaxTtlCache(int seconds) { maxTtlCache = seconds; }
    public static void setSpeedPort(int port) { speedPort = port; }
    public static void setMaxNegativeCache(int seconds) { maxNegativeCache = seconds; }
    public static void setSchemaType(String schema) { schemaType = schema; }

    public void setMaxCacheSize(int size) {
        maxCacheSize = size;
        System.out.println("sdk DNSResolver cache=" + enableCache + " ttl=" + maxTtlCache + "s negative="
                + maxNegativeCache + "s size=" + size + " ipv6=" + enableIPv6 + " schema=" + schemaType);
    }

    /** Resolves the domains on a background thread, so later lookups hit the cache. */
    public void preLoadDomains(String[] domains) {
        System.out.println("sdk DNSResolver.preLoadDomains " + Arrays.toString(domains));
        Thread thread = new Thread(() -> {
            for (String domain : domains) {
                Log.i(TAG, "preload " + domain + " -> " + getIPV4ByHost(domain));
            }
        }, "pdns-preload");
        thread.setDaemon(true);
        thread.start();
    }

    /** The first IPv4 address of the host, or null when it does not resolve. */
    public String getIPV4ByHost(String host) {
        long now = System.currentTimeMillis();
        if (enableCache) {
            synchronized (cache) {
                Object[] entry = cache.get(host);
                if (entry != null && (long) entry[1] > now) {
                    return (String) entry[0];
                }
            }
        }
        String ip = null;
        try {
            for (InetAddress address : InetAddress.getAllByName(host)) {
                if (address instanceof Inet4Address) {
                    ip = address.getHostAddress();
                    break;
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "resolve " + host + " failed: " + e);
        }
        if (enableCache) {
            long ttl = (ip != null ? maxTtlCache : maxNegativeCache) * 1000L;
            synchronized (cache) {
                cache.put(host, new Object[]{ip, now + ttl});
            }
        }
        return ip;
    }
}
