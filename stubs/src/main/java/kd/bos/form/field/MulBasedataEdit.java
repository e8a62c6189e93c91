// Stand-in for the platform, for running the plug-ins here.
package kd.bos.form.field;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.orm.query.QFilter;

public class MulBasedataEdit extends FieldEdit {
    private final List<BeforeF7SelectListener> listeners = new ArrayList<>();

    public void addBeforeF7SelectListener(BeforeF7SelectListener listener) {
        listeners.add(listener);
    }

    /** The user opens the selection list: the listeners may limit it, then it is shown. */
    public void f7Select() {
        BeforeF7SelectEvent event = new BeforeF7SelectEvent(this);
        listeners.forEach(listener -> listener.beforeF7Select(event));
        send("showF7", "filters", event.getCustomQFilters().stream().map(QFilter::toSerializedString).collect(Collectors.toList()));
    }
}
