// Stand-in for the platform, for running the plug-ins here.
package kd.hr.hbp.common.model.warn;

import java.util.List;

public class MsgDataRowBo {
    private List<String> columnData;

    public List<String> getColumnData() {
        return columnData;
    }

    public void setColumnData(List<String> columnData) {
        this.columnData = columnData;
    }
}
