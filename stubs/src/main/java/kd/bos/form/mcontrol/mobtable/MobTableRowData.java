// Stand-in for the platform, for running the plug-ins here.
package kd.bos.form.mcontrol.mobtable;

import java.util.LinkedHashMap;
import java.util.Map;

public class MobTableRowData {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public Map<String, Object> getValues() {
        return values;
    }

    public void setValue(String fieldKey, Object value) {
        values.put(fieldKey, value);
    }
}
