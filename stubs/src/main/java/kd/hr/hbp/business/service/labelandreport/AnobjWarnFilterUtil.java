// Stand-in for the platform, for running the plug-ins here.
package kd.hr.hbp.business.service.labelandreport;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.ValueMapItem;
import kd.bos.entity.property.ComboProp;
import kd.hr.hbp.common.model.complexobj.labelandreport.QueryFieldCommonBo;
import kd.hr.hbp.common.util.HRStringUtils;

/** The parameters a data filter offers: one per field, named by the field's alias. */
public class AnobjWarnFilterUtil {
    public static List<Map<String, String>> getParamList(List<QueryFieldCommonBo> fields) {
        List<Map<String, String>> params = new ArrayList<>();
        for (QueryFieldCommonBo field : fields) {
            if (HRStringUtils.isEmpty(field.getControlType())) {
                continue;
            }
            Map<String, String> param = new LinkedHashMap<>();
            param.put("param", field.getFieldAlias());
            param.put("name", field.getFieldName() == null ? field.getFieldAlias() : field.getFieldName().getLocaleValue());
            param.put("type", field.getControlType());
            params.add(param);
        }
        return params;
    }

    /** The values a combo field can take (value, name), by the field's parameter. */
    public static Map<String, List<Map<String, String>>> getValueParamList(List<QueryFieldCommonBo> fields) {
        Map<String, List<Map<String, String>>> valueParams = new LinkedHashMap<>();
        for (QueryFieldCommonBo field : fields) {
            MainEntityType type = EntityMetadataCache.getDataEntityType(field.getEntityNumber());
            Object property = type == null || field.getFieldPath() == null ? null : type.getAllFields().get(field.getFieldPath());
            if (property instanceof ComboProp) {
                List<Map<String, String>> values = new ArrayList<>();
                for (ValueMapItem item : ((ComboProp) property).getComboItems()) {
                    Map<String, String> value = new LinkedHashMap<>();
                    value.put("value", item.getValue());
                    value.put("name", item.getName().getLocaleValue());
                    values.add(value);
                }
                valueParams.put(field.getFieldAlias(), values);
            }
        }
        return valueParams;
    }
}
