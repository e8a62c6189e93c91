// Stand-in for the platform, for running the plug-ins here.
package kd.sdk.hr.hbp.business.helper.history;

import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;

public class HisModelServiceHelper {
    /** An entity on the history-model template carries its version flag, "iscurrentversion". */
    public static boolean isInheritHisModelTemplate(String entityNumber) {
        MainEntityType type = EntityMetadataCache.getDataEntityType(entityNumber);
        return type != null && type.getProperty("iscurrentversion") != null;
    }
}
