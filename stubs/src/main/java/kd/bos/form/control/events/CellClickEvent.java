// Stand-in for the platform, for running the plug-ins here.
package kd.bos.form.control.events;

import java.util.EventObject;

public class CellClickEvent extends EventObject {
    public CellClickEvent(Object source) {
        super(source);
    }
}
