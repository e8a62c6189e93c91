/*
 * One common condition of a warning scene: the field it tests (ruleValue, with source "warnObject"
 * for a scene field), its unique key (ruleValueUnique, by which schemes refer to it), its operator
 * and value, and whether a scheme's use locks it.
 */
package kd.hr.hrcs.common.model.earlywarn;

public class WarnCommonConditionBo {
    private String ruleValue;
    private String ruleValueUnique;
    private String source;
    private String operator;
    private Object value;
    private boolean lock;

    public String getRuleValue() {
        return ruleValue;
    }

    public void setRuleValue(String ruleValue) {
        this.ruleValue = ruleValue;
    }

    public String getRuleValueUnique() {
        return ruleValueUnique;
    }

    public void setRuleValueUnique(String ruleValueUnique) {
        this.ruleValueUnique = ruleValueUnique;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }
}
