// Stand-in for the platform, for running the plug-ins here.
package kd.bos.cache;

import java.util.HashMap;
import java.util.Map;

/** A region of the shared cache: text by key. */
public class DistributeSessionlessCache {
    private final Map<String, String> values = new HashMap<>();

    public String get(String key) {
        return values.get(key);
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    public void remove(String key) {
        values.remove(key);
    }
}
