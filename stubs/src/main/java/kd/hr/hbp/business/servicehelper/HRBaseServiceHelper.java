// Stand-in for the platform, for running the plug-ins here.
package kd.hr.hbp.business.servicehelper;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.query.QFilter;

import standin.Store;

/** Reads one entity of the store. */
public class HRBaseServiceHelper {
    private final String entityName;

    public HRBaseServiceHelper(String entityName) {
        this.entityName = entityName;
    }

    public DynamicObject generateEmptyDynamicObject() {
        return new DynamicObject(EntityMetadataCache.getDataEntityType(entityName));
    }

    public DynamicObject[] queryOriginalArray(String selectFields, QFilter[] filters) {
        return Store.select(entityName, selectFields, filters).toArray(new DynamicObject[0]);
    }

    public DynamicObjectCollection queryOriginalCollection(String selectFields, QFilter[] filters) {
        DynamicObjectCollection rows = new DynamicObjectCollection();
        rows.addAll(Store.select(entityName, selectFields, filters));
        return rows;
    }

    public DataSet queryDataSet(String algoKey, String selectFields, QFilter[] filters) {
        return new DataSet(Store.select(entityName, selectFields, filters).stream().map(row -> {
            Map<String, Object> values = new HashMap<>();
            row.getValues().forEach((key, value) -> values.put(key.toLowerCase(), value));
            return new Row(values);
        }).collect(Collectors.toList()));
    }
}
