// Stand-in for the platform, for running the plug-ins here.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.property.BigIntProp;
import kd.bos.entity.property.LongProp;
import kd.bos.orm.query.QFilter;

/** The business data: records per entity, as the scenario gives them. */
public final class Store {
    private static final Map<String, List<DynamicObject>> RECORDS = new HashMap<>();

    private Store() {
    }

    public static void clear() {
        RECORDS.clear();
    }

    public static void load(String entity, JSONArray records) {
        for (int i = 0; i < records.size(); i++) {
            add(entity, toRecord(entity, records.getJSONObject(i)));
        }
    }

    public static void add(String entity, DynamicObject record) {
        RECORDS.computeIfAbsent(entity, key -> new ArrayList<>()).add(record);
    }

    /** Objects become referenced records, arrays of objects entry rows; a long property holds a Long. */
    static DynamicObject toRecord(String entity, JSONObject json) {
        DynamicObject record = new DynamicObject(entity == null ? null : EntityMetadataCache.getDataEntityType(entity));
        json.forEach((key, value) -> {
            IDataEntityProperty property = record.getDynamicObjectType() == null ? null : record.getDynamicObjectType().getProperty(key);
            if (value instanceof Number && (property instanceof LongProp || property instanceof BigIntProp)) {
                value = ((Number) value).longValue();
            } else if (value instanceof JSONObject) {
                value = toRecord(null, (JSONObject) value);
            } else if (value instanceof JSONArray && !((JSONArray) value).isEmpty()
                    && ((JSONArray) value).get(0) instanceof JSONObject) {
                DynamicObjectCollection rows = new DynamicObjectCollection();
                ((JSONArray) value).forEach(row -> rows.add(toRecord(null, (JSONObject) row)));
                value = rows;
            }
            record.set(key, value);
        });
        return record;
    }

    /** The records of the entity that pass every filter given; a null filter is no condition. */
    public static List<DynamicObject> query(String entity, QFilter[] filters) {
        List<QFilter> conditions = filters == null ? new ArrayList<>()
                : Arrays.stream(filters).filter(Objects::nonNull).collect(Collectors.toList());
        // Filters are tested in memory against the records loaded into this map, rather than run
        // as a database query as the platform's query services do; an entity with nothing loaded
        // gives an empty list.
        return RECORDS.getOrDefault(entity, new ArrayList<>()).stream()
                .filter(record -> conditions.stream().allMatch(filter -> filter.test(record)))
                .collect(Collectors.toList());
    }

    /**
     * The selected fields ("id, name, entry.field") of the records that pass; a field inside an
     * entry gives one row per entry row. Each row holds the fields under the names as selected.
     */
    public static List<DynamicObject> select(String entity, String selectFields, QFilter[] filters) {
        List<String> fields = Arrays.stream(selectFields.split(",")).map(String::trim).collect(Collectors.toList());
        List<DynamicObject> rows = new ArrayList<>();
        for (DynamicObject record : query(entity, filters)) {
            String entry = fields.stream().filter(field -> field.contains("."))
                    .map(field -> field.substring(0, field.indexOf('.')))
                    .filter(name -> record.get(name) instanceof DynamicObjectCollection).findFirst().orElse(null);
            if (entry == null) {
                rows.add(project(record, null, null, fields));
            } else {
                for (DynamicObject entryRow : record.getDynamicObjectCollection(entry)) {
                    rows.add(project(record, entry, entryRow, fields));
                }
            }
        }
        return rows;
    }

    private static DynamicObject project(DynamicObject record, String entry, DynamicObject entryRow, List<String> fields) {
        DynamicObject row = new DynamicObject(record.getDynamicObjectType());
        for (String field : fields) {
            boolean inEntry = entry != null && field.startsWith(entry + ".");
            row.set(field, inEntry ? entryRow.get(field.substring(entry.length() + 1)) : record.get(field));
        }
        return row;
    }
}
