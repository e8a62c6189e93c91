// Stand-in for the platform, for running the plug-ins here.
package kd.hr.hbp.common.enums;

public enum FilterOperatorEnum {
    EQUAL("=", "等于"), NOT_EQUAL("!=", "不等于"), CONTAINS("contains", "包含"), NOT_CONTAINS("notcontains", "不包含"),
    STARTS_WITH("startswith", "开始于"), ENDS_WITH("endswith", "结束于"), IS_NULL("isnull", "为空"),
    IS_NOT_NULL("isnotnull", "不为空"), IN("in", "在范围内"), NOT_IN("notin", "不在范围内"),
    EQUAL_OR_CHILD("equalorchild", "等于或下级"), NOT_EQUAL_AND_NOT_CHILD("notequalandnotchild", "不等于且非下级"),
    GREATER_THAN(">", "大于"), GREATER_OR_EQUAL(">=", "大于等于"), LESS_THAN("<", "小于"), LESS_OR_EQUAL("<=", "小于等于"),
    YESTERDAY("yesterday", "昨天"), TODAY("today", "今天"), TOMORROW("tomorrow", "明天"),
    LAST_WEEK("lastweek", "上周"), THIS_WEEK("thisweek", "本周"), NEXT_WEEK("nextweek", "下周"),
    LAST_MONTH("lastmonth", "上月"), THIS_MONTH("thismonth", "本月"), NEXT_MONTH("nextmonth", "下月"),
    LAST_QUARTER("lastquarter", "上季度"), THIS_QUARTER("thisquarter", "本季度"), NEXT_QUARTER("nextquarter", "下季度"),
    LAST_YEAR("lastyear", "去年"), THIS_YEAR("thisyear", "今年"), NEXT_YEAR("nextyear", "明年");

    private final String value;
    private final String name;

    FilterOperatorEnum(String value, String name) {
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
