/*
 * OkHttp DNS resolver that sends hosts ending in .storyapp.example through the Alibaba DNSResolver
 * once it is initialised, caching each IPv4 answer in a static map. Every other case goes to the
 * system resolver.
 */
package com.talnedex.util;

import android.util.Log;

import com.alibaba.pdns.DNSResolver;
import com.blankj.utilcode.util.StringUtils;
import com.talnedex.bootstrap.initialization.AliyunDNSInitalizer;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Dns;

public class CustomHttpDns implements Dns {
    private static final String TAG = "CustomHttpDns";
    /**
     * Cache from hostname to IPv4 string, shared by all instances. Entries are added but never
     * removed in this class, so a host keeps its first answer for the life of the process.
     */
    private static Map<String, String> HOSTS = new ConcurrentHashMap<String, String>();
    private static DNSResolver mDNSResolver = null;

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        if (hostname == null) {
            throw new UnknownHostException("hostname == null");
        }

        if (shouldUseSystemLookup(hostname)) {
            return Dns.SYSTEM.lookup(hostname);
        }

        // Hosts containing either image-domain fragment skip the resolver even when it is ready.
        if (isExcludedHostname(hostname)) {
            return Dns.SYSTEM.lookup(hostname);
        }

        if (mDNSResolver == null) {
            mDNSResolver = DNSResolver.getInstance();
        }

        return resolveIhuabenapp(hostname);
    }

    private static boolean shouldUseSystemLookup(String hostname) {
        return !AliyunDNSInitalizer.IS_ALIYUN_DNS_INITED || DNSResolver.getInstance() == null;
    }

    private static boolean isExcludedHostname(String hostname) {
        return hostname.contains("piccn.storyapp")
                || hostname.contains("imgcn.storyapp");
    }

    private List<InetAddress> resolveIhuabenapp(String hostname) throws UnknownHostException {
        if (hostname.endsWith(".storyapp.example")) {
            String ipAddress = HOSTS.get(hostname);
            if (!StringUtils.isEmpty(ipAddress)) {
                // Looking up an IP literal through the system resolver just wraps it in an
                // InetAddress, without a DNS query.
                return Dns.SYSTEM.lookup(ipAddress);
            } else {
                ipAddress = mDNSResolver.getIPV4ByHost(hostname);
                if (!StringUtils.isEmpty(ipAddress)) {
                    HOSTS.put(hostname, ipAddress);
                    Log.e(TAG, "host:fetch:" + hostname + "\tmDnsCache IP: " + ipAddress);
                    return Dns.SYSTEM.lookup(ipAddress);
                } else {
                    // An empty answer is not cached, so the next lookup for this host asks the
                    // resolver again. This one falls back to a system lookup of the name.
                    Log.d(TAG, "host:fetch:" + hostname + "AA" + ipAddress);
                }
            }
        }
        return Dns.SYSTEM.lookup(hostname);
    }

}
