// Stand-in for the platform, for running the plug-ins here.
package kd.bos.entity.property;

public class DecimalProp extends FieldProp {
    private int scale;

    public void setScale(int scale) {
        this.scale = scale;
    }
}
