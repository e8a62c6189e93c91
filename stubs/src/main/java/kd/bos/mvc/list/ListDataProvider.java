// Stand-in for the platform, for running the plug-ins here.
package kd.bos.mvc.list;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.list.IListDataProvider;
import kd.bos.orm.query.QFilter;

import standin.Store;

/** Rows of the list's entity that pass the list's filters, one page at a time. */
public class ListDataProvider implements IListDataProvider {
    private String entityId;
    private List<QFilter> qFilters = new ArrayList<>();

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public List<QFilter> getQFilters() {
        return qFilters;
    }

    public void setQFilters(List<QFilter> qFilters) {
        this.qFilters = qFilters;
    }

    @Override
    public DynamicObjectCollection getData(int start, int limit) {
        DynamicObjectCollection page = new DynamicObjectCollection();
        if (entityId != null) {
            List<DynamicObject> rows = Store.query(entityId, qFilters.toArray(new QFilter[0]));
            page.addAll(rows.subList(Math.min(start, rows.size()), Math.min(start + limit, rows.size())));
        }
        return page;
    }

    @Override
    public int getRealCount() {
        return entityId == null ? 0 : Store.query(entityId, qFilters.toArray(new QFilter[0])).size();
    }
}
