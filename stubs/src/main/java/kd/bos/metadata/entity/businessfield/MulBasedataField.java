// Stand-in for the platform, for running the plug-ins here.
package kd.bos.metadata.entity.businessfield;

import kd.bos.entity.property.MulBasedataProp;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.entity.commonfield.Field;

public class MulBasedataField extends Field<MulBasedataProp> {
    private EntityMetadata entityMetadata;

    public void setBaseEntityId(String baseEntityId) {
        set("baseEntityId", baseEntityId);
    }

    public void setFieldName(String fieldName) {
        set("fieldName", fieldName);
    }

    public void setAllowAutoList(boolean allowAutoList) {
        set("allowAutoList", allowAutoList);
    }

    public void setCacheLookUpList(boolean cacheLookUpList) {
        set("cacheLookUpList", cacheLookUpList);
    }

    public void setLableHyperlink(boolean lableHyperlink) {
        set("lableHyperlink", lableHyperlink);
    }

    public void setEntityMetadata(EntityMetadata entityMetadata) {
        this.entityMetadata = entityMetadata;
    }

    public void setOrgFuncs(String orgFuncs) {
        set("orgFuncs", orgFuncs);
    }
}
