/*
 * A comparison operator offered by a filter condition: its value and its name.
 */
package kd.hr.hrcs.common.model.earlywarn.vo;

public class WarnFilterOperatorVo {
    private final String value;
    private final String name;

    public WarnFilterOperatorVo(String value, String name) {
        this.value = value;
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
