// Stand-in for the platform, for running the plug-ins here.
package kd.bos.filter;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.control.Control;
import kd.bos.form.control.events.AfterSearchClickListener;
import kd.bos.form.control.events.SearchClickEvent;
import kd.bos.orm.query.QFilter;

public class FilterContainer extends Control {
    private final List<AfterSearchClickListener> listeners = new ArrayList<>();

    public void addAfterSearchClickListener(AfterSearchClickListener listener) {
        listeners.add(listener);
    }

    /** The user searches with the fast filters. */
    public void searchClick(List<QFilter> fastQFilters) {
        for (AfterSearchClickListener listener : new ArrayList<>(listeners)) {
            listener.click(new SearchClickEvent(this, fastQFilters));
        }
    }

    public void clearFast() {
        send("clearFast");
    }
}
