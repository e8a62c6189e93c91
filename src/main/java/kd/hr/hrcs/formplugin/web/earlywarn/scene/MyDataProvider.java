/*
 * Lists the query fields handed to the relation-field picker: one row per field, in the order
 * given, a page at a time. A row's id is the field's alias.
 */
package kd.hr.hrcs.formplugin.web.earlywarn.scene;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.mvc.list.ListDataProvider;
import kd.hr.hbp.common.model.complexobj.labelandreport.QueryFieldCommonBo;

class MyDataProvider extends ListDataProvider {

    private final List<QueryFieldCommonBo> queryFields;

    MyDataProvider(List<QueryFieldCommonBo> queryFields) {
        this.queryFields = queryFields;
    }

    @Override
    public DynamicObjectCollection getData(int start, int limit) {
        DynamicObjectCollection rows = new DynamicObjectCollection();
        for (int idx = start; idx < Math.min(start + limit, queryFields.size()); idx++) {
            QueryFieldCommonBo queryField = queryFields.get(idx);
            DynamicObject row = new DynamicObject();
            row.set("id", queryField.getFieldAlias());
            row.set("fieldalias", queryField.getFieldAlias());
            row.set("fieldname", queryField.getFieldName() == null ? null : queryField.getFieldName().getLocaleValue());
            row.set("entitynumber", queryField.getEntityNumber());
            rows.add(row);
        }
        return rows;
    }

    @Override
    public int getRealCount() {
        return queryFields.size();
    }
}
