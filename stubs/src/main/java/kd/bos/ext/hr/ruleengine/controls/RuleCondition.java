// Stand-in for the platform, for running the plug-ins here.
package kd.bos.ext.hr.ruleengine.controls;

import kd.bos.ext.form.control.CustomControl;

/** The rule-condition control: a custom control that also holds the condition's value. */
public class RuleCondition extends CustomControl {
    public void setValue(String value) {
        send("setValue", "value", value);
    }
}
