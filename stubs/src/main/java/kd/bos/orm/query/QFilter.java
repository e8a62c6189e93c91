// Stand-in for the platform, for running the plug-ins here.
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import com.alibaba.fastjson.JSON;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

/** A condition "property operator value" on a record; the operators are =, in and like. */
public class QFilter {
    private final String property;
    private final String cp;
    private final Object value;

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public static QFilter like(String property, String value) {
        return new QFilter(property, "like", "%" + value + "%");
    }

    public String getProperty() {
        return property;
    }

    public Object getValue() {
        return value;
    }

    public String toSerializedString() {
        return JSON.toJSONString(Arrays.asList(property, cp, value));
    }

    /** Whether a value at the property's path (through references and entry rows) matches. */
    public boolean test(DynamicObject record) {
        List<Object> found = new ArrayList<>();
        collect(record, property, found);
        return found.stream().anyMatch(this::matches);
    }

    private static void collect(Object current, String path, List<Object> found) {
        if (current instanceof DynamicObjectCollection) {
            ((DynamicObjectCollection) current).forEach(row -> collect(row, path, found));
        } else if (current instanceof DynamicObject) {
            DynamicObject object = (DynamicObject) current;
            int dot = path.indexOf('.');
            if (object.containsProperty(path) || dot < 0) {
                found.add(object.get(path));
            } else {
                collect(object.get(path.substring(0, dot)), path.substring(dot + 1), found);
            }
        }
    }

    private boolean matches(Object actual) {
        switch (cp) {
            case "=":
                return same(actual, value);
            case "in":
                Collection<?> options = value instanceof Collection ? (Collection<?>) value : Arrays.asList((Object[]) value);
                return options.stream().anyMatch(option -> same(actual, option));
            case "like":
                String regex = "\\Q" + String.valueOf(value).replace("%", "\\E.*\\Q") + "\\E";
                return actual != null && actual.toString().matches(regex);
            // Any operator other than =, in and like throws in this stub, unlike the platform's
            // QFilter, which also accepts comparisons such as ">", "<" and "!=".
            default:
                throw new UnsupportedOperationException(cp);
        }
    }

    private static boolean same(Object left, Object right) {
        if (left instanceof DynamicObject) {
            left = ((DynamicObject) left).getPkValue();
        }
        if (left instanceof Number && right instanceof Number) {
            return ((Number) left).doubleValue() == ((Number) right).doubleValue();
        }
        return left != null && right != null && left.toString().equals(right.toString());
    }
}
