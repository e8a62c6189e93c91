// Stand-in for the platform, for running the plug-ins here.
package kd.bos.entity.property;

import kd.bos.entity.MainEntityType;

public class BasedataProp extends FieldProp {
    private MainEntityType complexType;
    private String displayProp;
    private String editSearchProp;

    public MainEntityType getComplexType() {
        return complexType;
    }

    public void setComplexType(MainEntityType complexType) {
        this.complexType = complexType;
    }

    public void setDisplayProp(String displayProp) {
        this.displayProp = displayProp;
    }

    public void setEditSearchProp(String editSearchProp) {
        this.editSearchProp = editSearchProp;
    }
}
