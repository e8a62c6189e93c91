// Stand-in for the platform, for running the plug-ins here.
package kd.bos.form.control.events;

public interface RowClickEventListener {
}
