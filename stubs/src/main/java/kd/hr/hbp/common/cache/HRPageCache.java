// Stand-in for the platform, for running the plug-ins here.
package kd.hr.hbp.common.cache;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.form.IFormView;

/** The view's page cache, taking any value: text as it is, anything else as JSON. */
public class HRPageCache {
    private final IFormView view;

    public HRPageCache(IFormView view) {
        this.view = view;
    }

    public void put(String key, Object value) {
        view.getPageCache().put(key, value instanceof String ? (String) value : SerializationUtils.toJsonString(value));
    }
}
