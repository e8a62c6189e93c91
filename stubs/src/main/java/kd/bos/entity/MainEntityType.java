// Stand-in for the platform, for running the plug-ins here.
package kd.bos.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.property.EntryProp;

public class MainEntityType extends EntityType implements Cloneable {

    /** This entity under its own name and each entry, at any depth, under the entry's name. */
    public Map<String, EntityType> getAllEntities() {
        Map<String, EntityType> entities = new LinkedHashMap<>();
        entities.put(getName(), this);
        collectEntries(this, entities);
        return entities;
    }

    private static void collectEntries(DynamicObjectType type, Map<String, EntityType> entities) {
        for (IDataEntityProperty property : type.getProperties()) {
            if (property instanceof EntryProp) {
                DynamicObjectType itemType = ((EntryProp) property).getDynamicCollectionItemPropertyType();
                entities.put(property.getName(), (EntityType) itemType);
                collectEntries(itemType, entities);
            }
        }
    }

    /** The fields of this entity and of its entries, by name. */
    public Map<String, IDataEntityProperty> getAllFields() {
        Map<String, IDataEntityProperty> fields = new LinkedHashMap<>();
        for (EntityType entity : getAllEntities().values()) {
            for (IDataEntityProperty property : entity.getProperties()) {
                if (!(property instanceof EntryProp)) {
                    fields.put(property.getName(), property);
                }
            }
        }
        return fields;
    }

    public void registerSimpleProperty(DynamicProperty property) {
        addProperty(property);
    }

    public void registerComplexProperty(DynamicProperty property) {
        addProperty(property);
    }

    public void registerCollectionProperty(DynamicProperty property) {
        addProperty(property);
    }

    @Override
    public Object clone() {
        try {
            MainEntityType copy = (MainEntityType) super.clone();
            DataEntityPropertyCollection properties = new DataEntityPropertyCollection();
            properties.addAll(getProperties());
            copy.setProperties(properties);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
