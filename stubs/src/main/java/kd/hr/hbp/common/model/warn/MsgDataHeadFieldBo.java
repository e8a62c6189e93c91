// Stand-in for the platform, for running the plug-ins here.
package kd.hr.hbp.common.model.warn;

public class MsgDataHeadFieldBo {
    private String fieldAliasWithDot;
    private String fieldName;
    private String localId;
    private String dataType;
    private String controlType;
    private String dateShowFormatMask;
    private int precision;
    private int scale;
    private boolean zeroShow;
    private String entityNumber;
    private String fieldPath;

    public String getFieldAliasWithDot() {
        return fieldAliasWithDot;
    }

    public void setFieldAliasWithDot(String fieldAliasWithDot) {
        this.fieldAliasWithDot = fieldAliasWithDot;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getControlType() {
        return controlType;
    }

    public void setControlType(String controlType) {
        this.controlType = controlType;
    }

    public String getDateShowFormatMask() {
        return dateShowFormatMask;
    }

    public void setDateShowFormatMask(String dateShowFormatMask) {
        this.dateShowFormatMask = dateShowFormatMask;
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public boolean isZeroShow() {
        return zeroShow;
    }

    public void setZeroShow(boolean zeroShow) {
        this.zeroShow = zeroShow;
    }

    public String getEntityNumber() {
        return entityNumber;
    }

    public void setEntityNumber(String entityNumber) {
        this.entityNumber = entityNumber;
    }

    public String getFieldPath() {
        return fieldPath;
    }

    public void setFieldPath(String fieldPath) {
        this.fieldPath = fieldPath;
    }
}
