// Stand-in for the platform, for running the plug-ins here.
package kd.bos.form.events;

import java.util.EventObject;

import kd.bos.form.operate.FormOperate;

public class BeforeDoOperationEventArgs extends EventObject {
    public BeforeDoOperationEventArgs(FormOperate source) {
        super(source);
    }
}
