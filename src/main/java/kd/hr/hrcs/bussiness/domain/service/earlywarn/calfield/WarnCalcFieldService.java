/*
 * Loads the calculated fields of a warning scene: records of hrcs_warncalfield that name the scene
 * by sourceid. A field's refentityfields lists the scene fields its expression uses and its
 * refcalfields the numbers of the other calculated fields it uses.
 */
package kd.hr.hrcs.bussiness.domain.service.earlywarn.calfield;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hrcs.common.model.earlywarn.WarnCalFieldBo;

public class WarnCalcFieldService {
    private static final WarnCalcFieldService INSTANCE = new WarnCalcFieldService();

    public static WarnCalcFieldService getInstance() {
        return INSTANCE;
    }

    /**
     * The scene's calculated fields in stored order, each holding the calculated fields it refers
     * to; a number that names none of them is passed over.
     */
    public List<WarnCalFieldBo> loadSceneAllFieldCalFieldsBySourceId(DynamicObject scene) {
        DynamicObject[] records = new HRBaseServiceHelper("hrcs_warncalfield").queryOriginalArray(
                "id,sourceid,key,fieldnumber,title,selected,refentityfields,refcalfields",
                new QFilter[]{new QFilter("sourceid", "=", scene.getPkValue())});
        List<WarnCalFieldBo> calFields = new ArrayList<>(records.length);
        for (DynamicObject record : records) {
            WarnCalFieldBo calField = new WarnCalFieldBo();
            calField.setId(record.getString("id"));
            calField.setSourceId(record.getString("sourceid"));
            calField.setKey(record.getString("key"));
            calField.setFieldNumber(record.getString("fieldnumber"));
            calField.setTitle(record.getString("title"));
            calField.setSelected(record.getBoolean("selected"));
            calField.setRefEntityFields(strings(record.get("refentityfields")));
            calFields.add(calField);
        }
        Map<String, WarnCalFieldBo> byNumber = calFields.stream()
                .collect(Collectors.toMap(WarnCalFieldBo::getFieldNumber, Function.identity(), (first, second) -> first));
        for (int i = 0; i < records.length; i++) {
            for (String number : strings(records[i].get("refcalfields"))) {
                if (byNumber.containsKey(number)) {
                    calFields.get(i).getRefCalculateFields().add(byNumber.get(number));
                }
            }
        }
        return calFields;
    }

    private static List<String> strings(Object values) {
        List<String> strings = new ArrayList<>();
        if (values instanceof List) {
            ((List<?>) values).forEach(value -> strings.add(String.valueOf(value)));
        }
        return strings;
    }
}
