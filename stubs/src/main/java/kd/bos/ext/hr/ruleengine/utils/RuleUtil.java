// Stand-in for the platform, for running the plug-ins here.
package kd.bos.ext.hr.ruleengine.utils;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.ext.hr.ruleengine.infos.RuleConditionInfo;

public class RuleUtil {
    /** A saved condition in the current form: what the condition model keeps of it. */
    public static String getNewestConditionValue(String value) {
        return SerializationUtils.toJsonString(SerializationUtils.fromJsonString(value, RuleConditionInfo.class));
    }
}
