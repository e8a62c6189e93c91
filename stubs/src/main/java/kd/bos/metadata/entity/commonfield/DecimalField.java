// Stand-in for the platform, for running the plug-ins here.
package kd.bos.metadata.entity.commonfield;

import kd.bos.entity.property.DecimalProp;

public class DecimalField extends Field<DecimalProp> {
    public void setScale(int scale) {
        set("scale", scale);
    }

    public void setPrecision(int precision) {
        set("precision", precision);
    }

    public void setZeroShow(boolean zeroShow) {
        set("zeroShow", zeroShow);
    }
}
