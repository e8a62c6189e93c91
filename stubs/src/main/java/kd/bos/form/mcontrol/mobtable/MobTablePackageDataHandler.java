// Stand-in for the platform, for running the plug-ins here.
package kd.bos.form.mcontrol.mobtable;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.form.mcontrol.mobtable.events.MobTableHandleResult;
import kd.bos.form.mcontrol.mobtable.events.MobTablePackageDataHandlerArgs;
import kd.bos.form.mcontrol.mobtable.tablecolumn.MobTableColumn;

/** Packs a mobile table's rows; with no rows of its own it packs none. */
public class MobTablePackageDataHandler {
    public MobTableHandleResult handleData(MobTablePackageDataHandlerArgs args) {
        MobTableHandleResult result = new MobTableHandleResult();
        result.setFmtInfo(getFmtInfo(args));
        return result;
    }

    /** How each column is shown: its caption and font size, by field key. */
    public Map<String, Object> getFmtInfo(MobTablePackageDataHandlerArgs args) {
        Map<String, Object> fmtInfo = new LinkedHashMap<>();
        for (MobTableColumn column : args.getMobTableColumns()) {
            Map<String, Object> format = new LinkedHashMap<>();
            format.put("caption", column.getCaption());
            format.put("fontSize", column.getFontSize());
            fmtInfo.put(column.getFieldKey(), format);
        }
        return fmtInfo;
    }
}
