// Stand-in for the platform, for running the plug-ins here.
package kd.bos.metadata.entity.commonfield;

import kd.bos.entity.property.BigIntProp;

public class BigIntField extends Field<BigIntProp> {
    public void setZeroShow(boolean zeroShow) {
        set("zeroShow", zeroShow);
    }
}
