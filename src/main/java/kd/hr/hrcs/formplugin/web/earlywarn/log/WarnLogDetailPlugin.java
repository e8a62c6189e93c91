/*
 * Fills a data grid with early-warning detail log rows taken from the parent form. The plugin
 * registers itself as the grid's bind-data listener at initialization. When the grid binds, it
 * reads the parent model's "execresult" JSON string, turns it into EarlyWarnDetailLog objects and
 * builds one grid row per entry.
 */
package kd.hr.hrcs.formplugin.web.earlywarn.log;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.form.IFormView;
import kd.bos.form.control.grid.DataGrid;
import kd.bos.form.control.grid.DataGridRow;
import kd.bos.form.control.grid.DataGridRowBuilder;
import kd.bos.form.control.grid.events.DataGridBindDataEvent;
import kd.bos.form.control.grid.events.DataGridBindDataListener;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hrcs.common.model.earlywarn.log.EarlyWarnDetailLog;

/**
 * 预警日志明细展示
 */
public class WarnLogDetailPlugin extends AbstractFormPlugin implements DataGridBindDataListener {

    @Override
    public void initialize() {
        DataGrid dataGrid = this.getControl("datagridap");
        // Without this registration dataGridBindData is never called, so the grid stays empty.
        dataGrid.addBindDataListener(this);
    }

    @Override
    public void dataGridBindData(DataGridBindDataEvent event) {
        IFormView parentView = this.getView().getParentView();
        // A form opened without a parent view gets no data.
        if (parentView == null) {
            return;
        }
        String execresult = (String)parentView.getModel().getValue("execresult");
        // A null or empty result also leaves the grid without data.
        if (HRStringUtils.isEmpty(execresult)) {
            return;
        }
        List<EarlyWarnDetailLog> detailLogList = SerializationUtils.fromJsonStringToList(execresult, EarlyWarnDetailLog.class);
        List<Object> list  = new ArrayList<>(detailLogList.size());
        DataGridRowBuilder builder = event.getDataGridRowBuilder();
        for (int index = 0; index < detailLogList.size(); index++) {
            EarlyWarnDetailLog detailLog = detailLogList.get(index);
            DataGridRow row = builder.buildRow();
            // "rk" is the zero-based list position, separate from the log's own seq; the third
            // entry gets 2.
            row.setValue("rk", index);
            row.setValue("seq", detailLog.getSeq());
            row.setValue("starttime", detailLog.getEnStartTime());
            row.setValue("execstep", detailLog.getExecStep());
            row.setValue("execresult", detailLog.getResult());
            list.add(row.get());
        }

        // Rows keep the order of the JSON array.
        event.setData(list);
    }
}
