// Stand-in for the platform, for running the plug-ins here.
package kd.hr.hbp.business.service.formula.entity.floatcontrol;

public class SelectItem {
    private String showKey;
    private String showValue;

    public String getShowKey() {
        return showKey;
    }

    public void setShowKey(String showKey) {
        this.showKey = showKey;
    }

    public String getShowValue() {
        return showValue;
    }

    public void setShowValue(String showValue) {
        this.showValue = showValue;
    }
}
