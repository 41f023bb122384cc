/*
 * Rewrites a host name into an environment-specific internal host for environments that are not
 * online. convertHost leaves the host alone when EnvSwitcher reports the env as online or when
 * support finds no matching entry. Otherwise convertInternalHost picks the first matching suffix,
 * and getNormalHost strips it, turns the remaining dots into dashes and appends
 * ".<env>.corp-cn.example". Subclasses supply the matched entries through supportHostList, which
 * the constructor copies into mSupportHost.
 */
package com.galdetix.env.network;

import android.text.TextUtils;

import com.galdetix.env.EnvSwitcher;

import logging.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * describe: 域名转换器
 */
public abstract class BaseHostTransformer implements IHostTransform {

    public final List<String> mSupportHost = new ArrayList<>();

    /**
     * supportHostList runs from this constructor before any subclass constructor body or field
     * initializer, so it must not rely on subclass instance fields.
     */
    public BaseHostTransformer() {
        mSupportHost.clear();
        mSupportHost.addAll(supportHostList());
    }

    private String convertInternalHost(String originalHost, String env) {
        String host = "";
        if (TextUtils.isEmpty(originalHost)) {
            return host;
        }
        if (TextUtils.isEmpty(env)) {
            return originalHost;
        }
        // Set before the try, so a failure inside it, or a host with none of the listed suffixes,
        // returns the host unchanged.
        host = originalHost;
        try {
            // For example, "api.corp.example" with env "test" gives "api.test.corp-cn.example". A
            // host already ending in ".corp-cn.example" is rebuilt the same way, so
            // "x.corp-cn.example" becomes "x.test.corp-cn.example".
            if (originalHost.endsWith(".corp.example")) {
                host = getNormalHost(originalHost, ".corp.example", env);
            } else if (originalHost.endsWith(".corp-cn.example")) {
                host = getNormalHost(originalHost, ".corp-cn.example", env);
            } else if (originalHost.endsWith(".com")) {
                //其他 .com 结尾
                host = getNormalHost(originalHost, ".com", env);
            } else if (originalHost.endsWith(".cn")) {
                //其他 .cn 结尾
                host = getNormalHost(originalHost, ".cn", env);
            } else if (originalHost.endsWith(".org")) {
                //其他 .org 结尾
                host = getNormalHost(originalHost, ".org", env);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return host;
    }

    private String get2345Host(String originalHost, String builtInSuffix, String env) {
        if (TextUtils.isEmpty(originalHost)) {
            return "";
        }
        if (TextUtils.isEmpty(builtInSuffix) || TextUtils.isEmpty(env)) {
            return originalHost;
        }
        // Unlike getNormalHost, replace removes every occurrence of the suffix, not just the
        // trailing one, and keeps the dots: "a.b.com" with ".com" and "dev" gives
        // "a.b.dev.corp-cn.example".
        return originalHost.replace(builtInSuffix, "") + getEnvDomainName(env);
    }

    private String getEnvDomainName(String env) {
        if (TextUtils.isEmpty(env)) {
            return "";
        }
        return "." + env + ".corp-cn.example";
    }

    private String getNormalHost(String originalHost, String builtInSuffix, String env) {
        if (TextUtils.isEmpty(originalHost)) {
            return "";
        }
        if (TextUtils.isEmpty(builtInSuffix) || TextUtils.isEmpty(env)) {
            return originalHost;
        }
        // All dots left after removing the trailing suffix become dashes, e.g. "api.foo.com" with
        // ".com" and env "test" gives "api-foo.test.corp-cn.example".
        return originalHost.substring(0, originalHost.length() - builtInSuffix.length())
                .replace(".", "-") + getEnvDomainName(env);
    }

    @Override
    public String convertHost(String originalHost, String env) {
        LogUtils.debug("originalHost:" + originalHost);
        LogUtils.debug("env:" + env);
        if (EnvSwitcher.isOnline(env)) {
            return originalHost;
        }
        return support(originalHost) ? convertInternalHost(originalHost, env) : originalHost;
    }

    /**
     * 是否支持替换
     *
     * @param host 域名
     * @return 返回true才会替换
     */
    public boolean support(String host) {
        for (String constHost : mSupportHost) {
            // Matches when a listed entry contains the host as a substring, so a host that is only
            // part of an entry also passes. An empty host matches any entry and then converts to
            // "".
            if (constHost.contains(host)) {
                return true;
            }
        }
        return false;
    }

    public abstract List<String> supportHostList();
}
