/*
 * Hands the warning scene's own query fields and join entities to the HR layer's field services,
 * which take them as their common kinds.
 */
package kd.hr.hrcs.common.util.earlywarn;

import java.util.ArrayList;
import java.util.List;

import kd.hr.hbp.common.model.complexobj.labelandreport.JoinEntityCommonBo;
import kd.hr.hbp.common.model.complexobj.labelandreport.QueryFieldCommonBo;
import kd.hr.hrcs.common.model.earlywarn.WarnJoinEntityBo;
import kd.hr.hrcs.common.model.earlywarn.WarnQueryFieldBo;

public class WarnComplexObjTransferUtil {

    public static List<QueryFieldCommonBo> transferQueryFieldBos(List<WarnQueryFieldBo> queryFields) {
        return new ArrayList<>(queryFields);
    }

    public static List<JoinEntityCommonBo> transferJoinEntityBos(List<WarnJoinEntityBo> joinEntities) {
        return new ArrayList<>(joinEntities);
    }
}
