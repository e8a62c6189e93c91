// Stand-in for the platform, for running the plug-ins here.
package kd.bos.cache;

import java.util.HashMap;
import java.util.Map;

public class CacheFactory {
    private static final CacheFactory COMMON = new CacheFactory();
    private final Map<String, DistributeSessionlessCache> caches = new HashMap<>();

    public static CacheFactory getCommonCacheFactory() {
        return COMMON;
    }

    /**
     * Regions are in-process maps here, not the platform's shared distributed cache.
     */
    public DistributeSessionlessCache getDistributeSessionlessCache(String region) {
        return caches.computeIfAbsent(region, key -> new DistributeSessionlessCache());
    }

    public void clear() {
        caches.clear();
    }
}
