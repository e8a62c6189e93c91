// Stand-in for the platform, for running the plug-ins here.
package kd.hr.hbp.common.model.complexobj;

public enum DataTypeEnum {
    BOOLEAN("boolean"), DATETIME("datetime"), BIGDECIMAL("bigdecimal"), LONG("long"), INTEGER("integer");

    private final String dataTypeKey;

    DataTypeEnum(String dataTypeKey) {
        this.dataTypeKey = dataTypeKey;
    }

    public String getDataTypeKey() {
        return dataTypeKey;
    }
}
