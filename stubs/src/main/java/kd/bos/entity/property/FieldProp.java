// Stand-in for the platform, for running the plug-ins here.
package kd.bos.entity.property;

public class FieldProp extends kd.bos.dataentity.metadata.dynamicobject.DynamicProperty {
    private String filterControlType;

    public void setFilterControlType(String filterControlType) {
        this.filterControlType = filterControlType;
    }
}
