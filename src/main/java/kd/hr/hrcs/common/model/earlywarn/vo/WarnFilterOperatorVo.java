/*
 * A comparison operator offered by a filter condition: its value and its name.
 */
package kd.hr.hrcs.common.model.earlywarn.vo;

public class WarnFilterOperatorVo {
    private String value;
    private String name;

    public WarnFilterOperatorVo() {
    }

    public WarnFilterOperatorVo(String value, String name) {
        this.value = value;
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
