// Stand-in for the platform, for running the plug-ins here.
package kd.bos.entity.property;

public class MulBasedataProp extends kd.bos.dataentity.metadata.dynamicobject.DynamicCollectionProperty {
    private String baseEntityId;

    public String getBaseEntityId() {
        return baseEntityId;
    }

    public void setBaseEntityId(String baseEntityId) {
        this.baseEntityId = baseEntityId;
    }
}
