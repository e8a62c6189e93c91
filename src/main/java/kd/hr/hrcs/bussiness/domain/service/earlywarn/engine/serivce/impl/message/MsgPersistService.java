/*
 * Reads the stored warning messages (hrcs_warnmsgpersist).
 */
package kd.hr.hrcs.bussiness.domain.service.earlywarn.engine.serivce.impl.message;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class MsgPersistService {

    /**
     * Whether the stored message with the id was sent in two languages; an unknown id was not.
     */
    public static boolean isBilingual(Long pkId) {
        DynamicObject[] records = new HRBaseServiceHelper("hrcs_warnmsgpersist").queryOriginalArray("bilingual",
                new QFilter[]{new QFilter("id", "=", pkId)});
        return records.length > 0 && records[0].getBoolean("bilingual");
    }
}
