// Stand-in for the platform, for running the plug-ins here.
package kd.bos.form.control.grid.events;

public interface DataGridBindDataListener {
    void dataGridBindData(DataGridBindDataEvent event);
}
