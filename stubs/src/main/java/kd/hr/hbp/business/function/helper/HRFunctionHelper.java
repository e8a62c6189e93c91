// Stand-in for the platform, for running the plug-ins here.
package kd.hr.hbp.business.function.helper;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.service.formula.entity.item.FunctionItem;

import standin.Store;

/**
 * The formula functions of an app: the groups of "hbp_funcgroup" (id, name, bizapp) with their
 * "functions" rows (id, funkey, name, funcfullname, funcdescription).
 */
public class HRFunctionHelper {
    public static Optional<List<FunctionItem>> getFuncItemList(String bizApp) {
        List<FunctionItem> groups = Store.query("hbp_funcgroup", new QFilter[]{new QFilter("bizapp", "=", bizApp)})
                .stream().map(group -> {
                    FunctionItem item = item(group);
                    item.setChildren(group.getDynamicObjectCollection("functions").stream()
                            .map(HRFunctionHelper::item).collect(Collectors.toList()));
                    return item;
                }).collect(Collectors.toList());
        return groups.isEmpty() ? Optional.empty() : Optional.of(groups);
    }

    private static FunctionItem item(DynamicObject record) {
        FunctionItem item = new FunctionItem();
        item.setId(record.getString("id"));
        item.setName(record.getString("name"));
        item.setFunkey(record.getString("funkey"));
        item.setFuncFullName(record.getString("funcfullname"));
        item.setFuncDescription(record.getString("funcdescription"));
        return item;
    }
}
