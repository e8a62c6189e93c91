// Stand-in for the platform, for running the plug-ins here.
package kd.bos.form.field;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.form.control.Control;

public class FieldEdit extends Control {
    public void setCaption(LocaleString caption) {
        send("setCaption", "caption", caption);
    }
}
