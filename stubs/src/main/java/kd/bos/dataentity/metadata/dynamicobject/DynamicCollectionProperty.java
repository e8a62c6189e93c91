// Stand-in for the platform, for running the plug-ins here.
package kd.bos.dataentity.metadata.dynamicobject;

/** A property holding a collection of records of its item type. */
public class DynamicCollectionProperty extends DynamicProperty {
    private DynamicObjectType itemType;

    public DynamicObjectType getDynamicCollectionItemPropertyType() {
        return itemType;
    }

    public void setItemType(DynamicObjectType itemType) {
        this.itemType = itemType;
    }
}
