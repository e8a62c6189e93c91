/*
 * A query field of a warning scene; data holds a combo field's items as JSON (value, name).
 */
package kd.hr.hrcs.common.model.earlywarn;

import kd.hr.hbp.common.model.complexobj.labelandreport.QueryFieldCommonBo;

public class WarnQueryFieldBo extends QueryFieldCommonBo {
    private String baseDataNumber;
    private String data;

    public String getBaseDataNumber() {
        return baseDataNumber;
    }

    public void setBaseDataNumber(String baseDataNumber) {
        this.baseDataNumber = baseDataNumber;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * The parameter that stands for this field in a data filter: the data filter names its
     * parameters by field alias.
     */
    public String getHRFilterParam() {
        return getFieldAlias();
    }
}
