// Stand-in for the platform, for running the plug-ins here.
package kd.bos.entity;

public class EntryType extends EntityType {
    private String extendName;

    public void setExtendName(String extendName) {
        this.extendName = extendName;
    }
}
