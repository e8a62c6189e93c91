// Stand-in for the platform, for running the plug-ins here.
package kd.bos.ext.hr.metadata.field;

import kd.bos.metadata.entity.businessfield.MulBasedataField;

public class MulHisModelBasedataField extends MulBasedataField {
    public void setDisplayProp(String displayProp) {
        set("displayProp", displayProp);
    }

    public void setEditSearchProp(String editSearchProp) {
        set("editSearchProp", editSearchProp);
    }

    public void setEnableNull(boolean enableNull) {
        set("enableNull", enableNull);
    }
}
