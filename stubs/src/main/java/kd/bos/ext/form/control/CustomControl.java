// Stand-in for the platform, for running the plug-ins here.
package kd.bos.ext.form.control;

import kd.bos.form.control.Control;

public class CustomControl extends Control {
    public void setData(Object data) {
        send("setData", "data", data);
    }
}
