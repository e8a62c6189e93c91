// Stand-in for the platform, for running the plug-ins here.
package kd.hr.hbp.common.model.complexobj.labelandreport;

public class JoinEntityCommonBo {
    private String entityNumber;
    private String entityAlias;
    private String displayName;

    public String getEntityNumber() {
        return entityNumber;
    }

    public void setEntityNumber(String entityNumber) {
        this.entityNumber = entityNumber;
    }

    public String getEntityAlias() {
        return entityAlias;
    }

    public void setEntityAlias(String entityAlias) {
        this.entityAlias = entityAlias;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
