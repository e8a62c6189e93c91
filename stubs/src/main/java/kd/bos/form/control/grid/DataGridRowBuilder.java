// Stand-in for the platform, for running the plug-ins here.
package kd.bos.form.control.grid;

public class DataGridRowBuilder {
    public DataGridRow buildRow() {
        return new DataGridRow();
    }
}
