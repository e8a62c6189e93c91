// Stand-in for the platform, for running the plug-ins here.
package kd.bos.form.control.grid;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.control.Control;
import kd.bos.form.control.grid.events.DataGridBindDataEvent;
import kd.bos.form.control.grid.events.DataGridBindDataListener;

public class DataGrid extends Control {
    private final List<DataGridBindDataListener> listeners = new ArrayList<>();

    public void addBindDataListener(DataGridBindDataListener listener) {
        listeners.add(listener);
    }

    /** Asks the listeners for the rows and sends them; no rows leave the grid empty. */
    public void bindData() {
        DataGridBindDataEvent event = new DataGridBindDataEvent(this);
        listeners.forEach(listener -> listener.dataGridBindData(event));
        send("gridRows", "rows", event.getData() == null ? new ArrayList<>() : event.getData());
    }
}
