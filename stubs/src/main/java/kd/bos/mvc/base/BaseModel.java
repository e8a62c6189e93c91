// Stand-in for the platform, for running the plug-ins here.
package kd.bos.mvc.base;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicCollectionProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.property.BooleanProp;
import kd.bos.entity.property.LongProp;
import kd.bos.form.plugin.AbstractFormPlugin;

import standin.StandInView;

/** The form's one record; a value set through it is reported to the plug-ins. */
public class BaseModel implements IDataModel {
    private final StandInView view;
    private final MainEntityType type;
    private DynamicObject dataEntity;
    private boolean dataChanged;
    private final Map<String, Object> contextVariables = new HashMap<>();

    public BaseModel(StandInView view, MainEntityType type) {
        this.view = view;
        this.type = type;
        this.dataEntity = new DynamicObject(type);
    }

    /** A new record: false for checkboxes, 0 for a long key, empty entries, else the default. */
    public void createNewData() {
        dataEntity = new DynamicObject(type);
        if (type != null) {
            for (IDataEntityProperty property : type.getProperties()) {
                Object value = ((DynamicProperty) property).getDefaultValue();
                if (property instanceof BooleanProp) {
                    value = Boolean.FALSE;
                } else if (property instanceof LongProp && property == type.getPrimaryKey()) {
                    value = 0L;
                } else if (property instanceof DynamicCollectionProperty) {
                    value = new DynamicObjectCollection();
                }
                dataEntity.set(property.getName(), value);
            }
        }
    }

    /** Takes a stored record as the form's data. */
    public void load(DynamicObject record) {
        createNewData();
        dataEntity.getValues().putAll(record.getValues());
        dataEntity.getDataEntityState().setFromDatabase(true);
    }

    public Object getPKValue() {
        return dataEntity.getPkValue();
    }

    @Override
    public Object getValue(String key) {
        return dataEntity.get(key);
    }

    @Override
    public void setValue(String key, Object value) {
        dataEntity.set(key, value);
        dataChanged = true;
        IDataEntityProperty property = getProperty(key);
        if (property == null) {
            DynamicProperty untyped = new DynamicProperty();
            untyped.setName(key);
            property = untyped;
        }
        for (AbstractFormPlugin plugin : view.getPlugins()) {
            plugin.propertyChanged(new PropertyChangedArgs(property));
        }
    }

    @Override
    public DynamicObject getDataEntity() {
        return dataEntity;
    }

    /**
     * includeEntry is ignored in this stub, which returns the same record either way; in the
     * platform model the flag decides whether the record comes back with its entry rows.
     */
    @Override
    public DynamicObject getDataEntity(boolean includeEntry) {
        return dataEntity;
    }

    @Override
    public IDataEntityProperty getProperty(String name) {
        return type == null ? null : type.getProperty(name);
    }

    @Override
    public MainEntityType getDataEntityType() {
        return type;
    }

    @Override
    public void setDataChanged(boolean changed) {
        this.dataChanged = changed;
    }

    @Override
    public void putContextVariable(String key, Object value) {
        contextVariables.put(key, value);
    }
}
