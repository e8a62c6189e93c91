/*
 * Turns the nodes of a scene's field tree into the query fields the warning pages work with. A node
 * that is a base-data field's id ("org.id" under a base-data field) becomes a base-data id field.
 */
package kd.hr.hrcs.common.util.earlywarn;

import java.util.ArrayList;
import java.util.List;

import kd.hr.hbp.common.model.complexobj.labelandreport.FieldTreeNode;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hrcs.common.model.earlywarn.WarnQueryFieldBo;

public class ComplexFieldConvertUtil {

    /**
     * One query field per node that is a field, in the order given; nodes that only group fields
     * are left out.
     */
    public static List<WarnQueryFieldBo> convertFieldTreeToFieldBO(List<FieldTreeNode> fieldTreeNodes) {
        List<WarnQueryFieldBo> queryFields = new ArrayList<>(fieldTreeNodes.size());
        for (FieldTreeNode node : fieldTreeNodes) {
            if (!node.getField()) {
                continue;
            }
            WarnQueryFieldBo queryField = new WarnQueryFieldBo();
            queryField.setFieldAlias(node.getFieldAlias());
            queryField.setFieldPath(node.getFieldPath());
            queryField.setFieldName(node.getName());
            queryField.setEntityNumber(node.getEntityNumber());
            queryField.setEntityName(node.getEntityName());
            queryField.setValueType(node.getValueType());
            queryField.setControlType(node.getControlType());
            queryField.setComplexType(node.getComplexType());
            queryField.setBaseDataNum(node.getBaseDataNum());
            queryField.setBaseDataId(HRStringUtils.isNotEmpty(node.getBaseDataNum()) && node.getFieldAlias().endsWith(".id"));
            queryFields.add(queryField);
        }
        return queryFields;
    }
}
