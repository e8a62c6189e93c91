/*
 * The system parameters a warning message can hold. In a stored message each stands under its name
 * (WarnMsgProcessor.getNameToAlias), where a query field stands under "#" and its id.
 */
package kd.hr.hrcs.common.constants.earlywarn;

public enum WarnMsgSysParamEnum {
    TOTAL("@total"),
    SYS_DATE("@sysdate"),
    SYS_TIME("@systime"),
    RECEIVER_NAME("@receivername");

    private final String name;

    WarnMsgSysParamEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
