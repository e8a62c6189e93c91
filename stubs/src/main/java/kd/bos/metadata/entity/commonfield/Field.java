// Stand-in for the platform, for running the plug-ins here.
package kd.bos.metadata.entity.commonfield;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

/** A field's design: the settings made on it, sent to the client as they are. */
public class Field<T extends DynamicProperty> {
    private final Map<String, Object> settings = new LinkedHashMap<>();

    protected void set(String name, Object value) {
        settings.put(name, value);
    }

    public void setId(String id) {
        set("id", id);
    }

    public void setKey(String key) {
        set("key", key);
    }

    public void setName(LocaleString name) {
        set("name", name);
    }

    public void setMustInput(boolean mustInput) {
        set("mustInput", mustInput);
    }

    public Map<String, Object> createControl() {
        Map<String, Object> control = new LinkedHashMap<>();
        control.put("type", getClass().getSimpleName());
        control.putAll(settings);
        return control;
    }
}
