// Stand-in for the platform, for running the plug-ins here.
package kd.bos.form.mcontrol.mobtable.events;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.mcontrol.mobtable.MobTableRowData;

public class MobTableHandleResult {
    private List<MobTableRowData> mobTableRowDataList = new ArrayList<>();
    private Object fmtInfo;

    public List<MobTableRowData> getMobTableRowDataList() {
        return mobTableRowDataList;
    }

    public void setMobTableRowDataList(List<MobTableRowData> mobTableRowDataList) {
        this.mobTableRowDataList = mobTableRowDataList;
    }

    public Object getFmtInfo() {
        return fmtInfo;
    }

    public void setFmtInfo(Object fmtInfo) {
        this.fmtInfo = fmtInfo;
    }
}
