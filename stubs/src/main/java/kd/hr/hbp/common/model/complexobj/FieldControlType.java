// Stand-in for the platform, for running the plug-ins here.
package kd.hr.hbp.common.model.complexobj;

public enum FieldControlType {
    TEXT("text"), LARGE_TEXT("largetext"), MUL_LANG_TEXT("mullangtext"), INTEGER("integer"), BIGINT("bigint"),
    DECIMAL("decimal"), AMOUNT("amount"), ORG("org"), USER("user"), ADMIN_DIVISION("admindivision"),
    MUL_COMBO("mulcombo"), COMBO("combo"), BASE_DATA("basedata"), HR_USER("hruser"), HIS_BASE_DATA("hisbasedata"),
    DATE("date"), DATE_TIME("datetime"), TIME("time"), CHECKBOX("checkbox");

    private final String value;

    FieldControlType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** The type with this value, or null. */
    public static FieldControlType getFieldControlTypeByValue(String value) {
        for (FieldControlType type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return null;
    }
}
