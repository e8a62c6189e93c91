// Stand-in for the platform, for running the plug-ins here.
package kd.hr.hbp.business.service.labelandreport;

import java.util.List;

import kd.hr.hbp.common.model.complexobj.FieldComplexType;
import kd.hr.hbp.common.model.complexobj.FieldControlType;
import kd.hr.hbp.common.model.complexobj.labelandreport.QueryFieldCommonBo;
import kd.hr.hbp.common.util.HRStringUtils;

public class AnalyseObjectUtil {
    /** Gives a field without a control type the one its value type (or base data) calls for. */
    public static void setFieldControlType(List<QueryFieldCommonBo> fields) {
        for (QueryFieldCommonBo field : fields) {
            if (HRStringUtils.isNotEmpty(field.getControlType())) {
                continue;
            }
            FieldControlType type;
            if (FieldComplexType.BASE_DATA.getValue().equals(field.getComplexType())) {
                type = FieldControlType.BASE_DATA;
            } else if ("boolean".equals(field.getValueType())) {
                type = FieldControlType.CHECKBOX;
            } else if ("long".equals(field.getValueType())) {
                type = FieldControlType.BIGINT;
            } else if ("integer".equals(field.getValueType())) {
                type = FieldControlType.INTEGER;
            } else if ("bigdecimal".equals(field.getValueType())) {
                type = FieldControlType.DECIMAL;
            } else if ("datetime".equals(field.getValueType())) {
                type = FieldControlType.DATE_TIME;
            } else {
                type = FieldControlType.TEXT;
            }
            field.setControlType(type.getValue());
        }
    }
}
