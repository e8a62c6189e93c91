// Stand-in for the platform, for running the plug-ins here.
package kd.bos.metadata.form;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;

/** A control's layout: the settings made on it, sent to the client as they are. */
public class ControlAp {
    private final Map<String, Object> settings = new LinkedHashMap<>();
    private final List<ControlAp> items = new ArrayList<>();

    protected void set(String name, Object value) {
        settings.put(name, value);
    }

    public String getId() {
        return (String) settings.get("id");
    }

    public void setId(String id) {
        set("id", id);
    }

    public String getKey() {
        return (String) settings.get("key");
    }

    public void setKey(String key) {
        set("key", key);
    }

    public void setName(LocaleString name) {
        set("name", name);
    }

    public void setWidth(LocaleString width) {
        set("width", width);
    }

    public void setHeight(LocaleString height) {
        set("height", height);
    }

    public List<ControlAp> getItems() {
        return items;
    }

    /** What the client is sent for this layout: its type, settings and items. */
    public Map<String, Object> createControl() {
        Map<String, Object> control = new LinkedHashMap<>();
        control.put("type", getClass().getSimpleName());
        control.putAll(settings);
        if (!items.isEmpty()) {
            List<Map<String, Object>> itemControls = new ArrayList<>();
            items.forEach(item -> itemControls.add(item.createControl()));
            control.put("items", itemControls);
        }
        return control;
    }
}
