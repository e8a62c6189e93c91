// Stand-in for the platform, for running the plug-ins here.
package kd.bos.entity.list;

import kd.bos.dataentity.entity.DynamicObjectCollection;

public interface IListDataProvider {
    DynamicObjectCollection getData(int start, int limit);

    /** The number of rows the pager counts, over all pages. */
    int getRealCount();
}
