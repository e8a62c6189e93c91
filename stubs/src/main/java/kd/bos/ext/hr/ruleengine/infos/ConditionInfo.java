// Stand-in for the platform, for running the plug-ins here.
package kd.bos.ext.hr.ruleengine.infos;

public class ConditionInfo {
    private String param;
    private String operators;
    private Object value;

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getOperators() {
        return operators;
    }

    public void setOperators(String operators) {
        this.operators = operators;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
