/*
 * Tells which common conditions of a warning scene its schemes use. A scheme (hrcs_warnscheme)
 * keeps the common conditions it uses as JSON in "commoncondition", each naming the scene's
 * condition by ruleValueUnique.
 */
package kd.hr.hrcs.bussiness.domain.service.earlywarn.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hrcs.common.model.earlywarn.WarnCommonConditionBo;

public class WarnCommonConditionUtils {

    /**
     * For each condition of the scene that a scheme of the scene uses: the names of those schemes,
     * keyed by the condition's ruleValueUnique.
     */
    public static Map<String, List<String>> getReferCommonConditionToSchemeName(long sceneId) {
        Map<String, List<String>> referenced = new LinkedHashMap<>();
        DynamicObject[] schemes = new HRBaseServiceHelper("hrcs_warnscheme").queryOriginalArray("id,name,commoncondition",
                new QFilter[]{new QFilter("warnscene", "=", sceneId)});
        for (DynamicObject scheme : schemes) {
            String conditionJson = scheme.getString("commoncondition");
            if (HRStringUtils.isEmpty(conditionJson)) {
                continue;
            }
            for (WarnCommonConditionBo condition : JSONArray.parseArray(conditionJson, WarnCommonConditionBo.class)) {
                if (HRStringUtils.isNotEmpty(condition.getRuleValueUnique())) {
                    referenced.computeIfAbsent(condition.getRuleValueUnique(), key -> new ArrayList<>())
                            .add(scheme.getString("name"));
                }
            }
        }
        return referenced;
    }
}
