// Stand-in for the platform, for running the plug-ins here.
package kd.bos.entity;

import java.util.HashMap;
import java.util.Map;

/** The entity types the host knows: the form files' and the scenario's. */
public class EntityMetadataCache {
    private static final Map<String, MainEntityType> TYPES = new HashMap<>();

    public static MainEntityType getDataEntityType(String name) {
        return TYPES.get(name);
    }

    public static void register(MainEntityType type) {
        TYPES.put(type.getName(), type);
    }

    public static void clear() {
        TYPES.clear();
    }
}
