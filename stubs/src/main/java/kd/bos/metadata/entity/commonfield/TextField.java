// Stand-in for the platform, for running the plug-ins here.
package kd.bos.metadata.entity.commonfield;

import kd.bos.entity.property.TextProp;

public class TextField extends Field<TextProp> {
    public void setMaxLength(int maxLength) {
        set("maxLength", maxLength);
    }
}
