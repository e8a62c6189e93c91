// Stand-in for the platform, for running the plug-ins here.
package kd.bos.form.mcontrol.mobtable;

import java.util.List;

import kd.bos.form.mcontrol.mobtable.tablecolumn.MobTableColumn;

public class MobTableRowBuilder {
    /** A row with an empty cell for each column. */
    public static MobTableRowData buildTemplateRowData(int rowIndex, List<MobTableColumn> columns) {
        MobTableRowData row = new MobTableRowData();
        columns.forEach(column -> row.setValue(column.getFieldKey(), null));
        return row;
    }
}
