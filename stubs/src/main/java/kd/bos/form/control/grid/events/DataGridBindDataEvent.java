// Stand-in for the platform, for running the plug-ins here.
package kd.bos.form.control.grid.events;

import java.util.EventObject;
import java.util.List;

import kd.bos.form.control.grid.DataGridRowBuilder;

public class DataGridBindDataEvent extends EventObject {
    private final DataGridRowBuilder dataGridRowBuilder = new DataGridRowBuilder();
    private List<Object> data;

    public DataGridBindDataEvent(Object source) {
        super(source);
    }

    public DataGridRowBuilder getDataGridRowBuilder() {
        return dataGridRowBuilder;
    }

    public List<Object> getData() {
        return data;
    }

    public void setData(List<Object> data) {
        this.data = data;
    }
}
