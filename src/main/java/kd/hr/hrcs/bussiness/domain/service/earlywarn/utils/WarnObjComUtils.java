/*
 * Tells which fields of a warning scene the message schemes of its warning schemes use. A message
 * scheme (hrcs_warnmsgscheme) belongs to a warning scheme by warnscheme; its texts (msgtitle,
 * msgcontent, msgend) hold a field as "[#" + alias + "]", as the message editor stores it.
 */
package kd.hr.hrcs.bussiness.domain.service.earlywarn.utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class WarnObjComUtils {

    /**
     * The aliases, among fieldAlias, that a message scheme of the given schemes uses; the ids of
     * the schemes whose messages use one are added to refSchemeIds.
     */
    public static Set<String> getDelMsgRefFieldAlias(Set<Long> schemeIds, Set<Long> refSchemeIds, Set<String> fieldAlias) {
        Set<String> refFieldAlias = new HashSet<>();
        if (schemeIds.isEmpty()) {
            return refFieldAlias;
        }
        DynamicObject[] msgSchemes = new HRBaseServiceHelper("hrcs_warnmsgscheme").queryOriginalArray(
                "warnscheme,msgtitle,msgcontent,msgend", new QFilter[]{new QFilter("warnscheme", "in", new ArrayList<>(schemeIds))});
        for (DynamicObject msgScheme : msgSchemes) {
            String texts = msgScheme.getString("msgtitle") + msgScheme.getString("msgcontent") + msgScheme.getString("msgend");
            for (String alias : fieldAlias) {
                if (texts.contains("[#" + alias + "]")) {
                    refFieldAlias.add(alias);
                    refSchemeIds.add(msgScheme.getLong("warnscheme"));
                }
            }
        }
        return refFieldAlias;
    }
}
