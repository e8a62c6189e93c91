// Stand-in for the platform, for running the plug-ins here.
package kd.bos.metadata.entity.commonfield;

import kd.bos.entity.property.BooleanProp;

public class CheckBoxField extends Field<BooleanProp> {
    public void setShowStyle(int showStyle) {
        set("showStyle", showStyle);
    }

    public void setDefValue(boolean defValue) {
        set("defValue", defValue);
    }
}
