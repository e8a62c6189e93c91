// Stand-in for the platform, for running the plug-ins here.
package kd.bos.entity.property;

public class EntryProp extends kd.bos.dataentity.metadata.dynamicobject.DynamicCollectionProperty {
    private int defaultRows;

    public void setDefaultRows(int defaultRows) {
        this.defaultRows = defaultRows;
    }
}
