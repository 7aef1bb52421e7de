/*
 * Creates Retrofit service proxies and caches them per key through soft references, so a proxy is
 * reused until the garbage collector clears it. Plain services use the stock Gson converter and no
 * extra headers. Auth services add HeaderInterceptor and the decrypting GsonFactory, under a
 * separate key. Both paths first call findCachedService, which also prunes dead entries from the
 * list it scans.
 */
package jbo.DTMaintain.network;

import android.content.Context;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import common.base.log.LogUtil;
import jbo.DTMaintain.config.AppConfig;
import jbo.DTMaintain.network.interceptor.HeaderInterceptor;

/**
 * 服务工厂
 */
public class ServiceFactory {
    /**
     * Maps a cache key to soft references for every proxy built under it; one key can hold proxies
     * for several interface classes.
     */
    private static HashMap<String, ArrayList<SoftReference<ServiceHolder>>> serviceCache = new HashMap();
    /**
     * Scratch list of dead references gathered during one lookup and emptied again by
     * recyclerIfNeeded.
     */
    private static ArrayList<SoftReference<ServiceHolder>> recyclerCache = new ArrayList();

    private static class ServiceHolder {
        private Object service;
        private Class serviceClass;

        public ServiceHolder(Class serviceClass, Object service) {
            this.serviceClass = serviceClass;
            this.service = service;
        }
    }

    /**
     * 创建服务，不添加请求头拦截器
     */
    public static <T> T createService(Class<T> clazz, Context ctx, String rootUrl) {
        ServiceHolder serviceHolder = findCachedService(clazz, rootUrl);
        if (serviceHolder != null) {
            LogUtil.log("ServiceFactory", "createServiceFrom: find service 【" + clazz.getName() + "】 from cache.");
            // Holders are matched by class, and each stored proxy was built from that same Class,
            // so this unchecked cast matches the requested type.
            return (T) serviceHolder.service;
        } else {
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            httpClient.connectTimeout(200, TimeUnit.SECONDS);
            httpClient.readTimeout(200, TimeUnit.SECONDS);

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(rootUrl)
                    .client(httpClient.build())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            T t = retrofit.create(clazz);
            ServiceHolder holder = new ServiceHolder(clazz, t);
            // Appends rather than replaces, so a key gains one entry per created proxy; a new list
            // is made on the key's first use.
            ArrayList<SoftReference<ServiceHolder>> softRegList = serviceCache.get(rootUrl);
            if (softRegList == null) {
                softRegList = new ArrayList<>();
                softRegList.add(new SoftReference<>(holder));
                serviceCache.put(rootUrl, softRegList);
            } else {
                softRegList.add(new SoftReference<ServiceHolder>(holder));
            }
            return t;
        }
    }

    /**
     * 使用默认的域名地址创建带请求头拦截器的服务
     */
    public static <T> T createDefaultService(Class<T> clazz, Context ctx) {
        // Reads AppConfig.apiUrl on each call; since the cache is keyed by URL, a changed value
        // produces a freshly built proxy.
        return createAuthService(clazz, ctx, AppConfig.apiUrl);
    }

    /**
     * 生成一个service的代理类，带请求头拦截器
     */
    public static <T> T createAuthService(Class<T> clazz, Context ctx, String rootUrl) {
        // Cached apart from the plain services, which lack the header interceptor and decryption.
        String cacheKey = "auth:" + rootUrl;
        ServiceHolder serviceHolder = findCachedService(clazz, cacheKey);
        if (serviceHolder != null) {
            LogUtil.log("ServiceFactory", "createServiceFrom: find service 【" + clazz.getName() + "】 from cache.");
            return (T) serviceHolder.service;
        } else {
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            httpClient.addInterceptor(new HeaderInterceptor(ctx));
            httpClient.connectTimeout(200, TimeUnit.SECONDS);
            httpClient.readTimeout(200, TimeUnit.SECONDS);

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(rootUrl)
                    .client(httpClient.build())
                    .addConverterFactory(GsonFactory.createDefault())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            T t = retrofit.create(clazz);
            ServiceHolder holder = new ServiceHolder(clazz, t);
            ArrayList<SoftReference<ServiceHolder>> softRegList = serviceCache.get(cacheKey);
            if (softRegList == null) {
                softRegList = new ArrayList<>();
                softRegList.add(new SoftReference<>(holder));
                serviceCache.put(cacheKey, softRegList);
            } else {
                softRegList.add(new SoftReference<ServiceHolder>(holder));
            }
            return t;
        }
    }

    /**
     * Returns the first live holder whose class is exactly clazz under the given key, or null.
     * While scanning, it collects cleared references and holders with a null service into
     * recyclerCache, then removes them from the list. It is synchronized so that two lookups do
     * not fill recyclerCache at once.
     */
    private synchronized static ServiceHolder findCachedService(Class clazz, String rootUrl) {
        ServiceHolder serviceHolder = null;
        ArrayList<SoftReference<ServiceHolder>> regList = serviceCache.get(rootUrl);

        if (regList != null) {//缓存不为空
            for (SoftReference<ServiceHolder> softReg : regList) {//遍历缓存所有服务
                if (softReg == null || softReg.get() == null) {//当前服务不存在
                    recyclerCache.add(softReg);
                } else {//当前服务存在
                    if (serviceHolder == null) {
                        ServiceHolder tempHolder = softReg.get();
                        if (tempHolder.serviceClass == clazz) {//服务类一致
                            if (tempHolder.service != null) {//服务不为空
                                serviceHolder = tempHolder;
                            } else {//服务为空
                                recyclerCache.add(softReg);
                            }
                        }
                    }
                }
            }

            // Only the list just scanned is pruned; other keys keep their dead references until
            // they are looked up.
            recyclerIfNeeded(regList);
        }
        return serviceHolder;
    }

    private static void recyclerIfNeeded(ArrayList<SoftReference<ServiceHolder>> regList) {
        if (recyclerCache.size() > 0) {
            // removeAll matches by equals, which for SoftReference is identity, so only the exact
            // dead entries are dropped. Example: a list of three whose second entry was cleared
            // shrinks to two.
            regList.removeAll(recyclerCache);
            LogUtil.log("ServiceFactory", "recyclerIfNeeded: recycer size = " + recyclerCache.size());
            // Cleared after each prune, so entries from one key's list are not carried into the
            // next lookup.
            recyclerCache.clear();
        }
    }
}
