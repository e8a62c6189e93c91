/*
 * Shared by the views of a stored warning message: the helper of the record entity and the record's
 * head fields. getMsgDataHeadFields is a default method so that the plug-ins implementing this
 * interface call it unqualified.
 */
package kd.hr.hrcs.common.constants.msgpersist;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.IFormView;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public interface MsgPersistConstants {
    HRBaseServiceHelper MSG_PERSIST_HELPER = new HRBaseServiceHelper("hrcs_warnmsgpersist");

    /**
     * The "datahead" JSON of the record with the given id, read once per view and then kept in its
     * page cache; null when there is no such record.
     */
    default String getMsgDataHeadFields(IFormView view, Object pkId) {
        String cacheKey = "msgDataHeadFields_" + pkId;
        String dataHead = view.getPageCache().get(cacheKey);
        if (dataHead == null) {
            DynamicObject[] records = MSG_PERSIST_HELPER.queryOriginalArray("datahead",
                    new QFilter[]{new QFilter("id", "=", Long.parseLong(String.valueOf(pkId)))});
            if (records.length == 0) {
                return null;
            }
            dataHead = records[0].getString("datahead");
            view.getPageCache().put(cacheKey, dataHead);
        }
        return dataHead;
    }
}
