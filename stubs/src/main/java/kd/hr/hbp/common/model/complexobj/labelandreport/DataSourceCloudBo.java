// Stand-in for the platform, for running the plug-ins here.
package kd.hr.hbp.common.model.complexobj.labelandreport;

import java.util.List;

public class DataSourceCloudBo {
    private String number;
    private String name;
    private List<String> entityNumbers;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getEntityNumbers() {
        return entityNumbers;
    }

    public void setEntityNumbers(List<String> entityNumbers) {
        this.entityNumbers = entityNumbers;
    }
}
