// Stand-in for the platform, for running the plug-ins here.
package kd.bos.metadata.form.control;

public class EntryFieldAp extends FieldAp {
    public void setMask(String mask) {
        set("mask", mask);
    }
}
