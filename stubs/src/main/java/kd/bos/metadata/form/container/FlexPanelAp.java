// Stand-in for the platform, for running the plug-ins here.
package kd.bos.metadata.form.container;

import kd.bos.metadata.form.ControlAp;

public class FlexPanelAp extends ControlAp {
    public void setWrap(boolean wrap) {
        set("wrap", wrap);
    }

    public void setDirection(String direction) {
        set("direction", direction);
    }

    public void setFontSize(int fontSize) {
        set("fontSize", fontSize);
    }

    public void setAlignSelf(String alignSelf) {
        set("alignSelf", alignSelf);
    }

    public void setAlignItems(String alignItems) {
        set("alignItems", alignItems);
    }

    public void setGrow(Integer grow) {
        set("grow", grow);
    }
}
