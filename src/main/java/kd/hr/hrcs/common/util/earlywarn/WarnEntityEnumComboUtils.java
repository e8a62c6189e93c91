/*
 * Fills in the items of the scene's combo fields, so that a condition on such a field can offer
 * them. The items come from the combo property of the field's entity.
 */
package kd.hr.hrcs.common.util.earlywarn;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.ComboProp;
import kd.hr.hrcs.common.model.earlywarn.WarnQueryFieldBo;

public class WarnEntityEnumComboUtils {

    /**
     * Sets data to the items (value, name) as JSON on each field whose property in its entity is a
     * combo; other fields keep theirs.
     */
    public static void setQueryFieldEnumComboItems(List<WarnQueryFieldBo> queryFields) {
        for (WarnQueryFieldBo queryField : queryFields) {
            MainEntityType entityType = EntityMetadataCache.getDataEntityType(queryField.getEntityNumber());
            if (entityType == null || queryField.getFieldPath() == null) {
                continue;
            }
            Map<String, IDataEntityProperty> fields = entityType.getAllFields();
            String path = queryField.getFieldPath();
            IDataEntityProperty property = fields.get(path.substring(path.lastIndexOf('.') + 1));
            if (property instanceof ComboProp) {
                queryField.setData(SerializationUtils.toJsonString(((ComboProp) property).getComboItems()));
            }
        }
    }
}
