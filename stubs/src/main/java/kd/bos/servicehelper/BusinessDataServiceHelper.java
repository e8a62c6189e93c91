// Stand-in for the platform, for running the plug-ins here.
package kd.bos.servicehelper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

import standin.Store;

public class BusinessDataServiceHelper {
    public static DynamicObject[] load(String entity, String selectFields, QFilter[] filters) {
        return Store.select(entity, selectFields, filters).toArray(new DynamicObject[0]);
    }
}
