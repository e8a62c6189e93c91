/*
 * Lists the query fields cached by the opening page as list rows, filtered by the selected tree
 * node and by the list's search text, and pages them in memory. getData calls getAllData, which
 * walks fieldMap and skips entries that are not under curTreeNodeId or that do not match
 * getFilterMap's terms. Each remaining entry becomes an empty hrcs_warnscenequeryfield object
 * filled from its map. A row's id is the entry's position in fieldMap, so it stays the same across
 * node changes, filters and pages. The three inputs are set through the getters and setters before
 * data is read.
 */
package kd.hr.hrcs.formplugin.web.earlywarn.expfield.provider;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.mvc.list.ListDataProvider;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.business.util.ExcludeFromJacocoGeneratedReport;
import kd.hr.hbp.common.util.HRStringUtils;

public class WarnSelectFieldProvider extends ListDataProvider {

    private static final Log LOGGER = LogFactory.getLog(WarnSelectFieldProvider.class);

    /**
     * Each entry is read by its fieldNumber, fieldName, valueType and entityNumber keys; fieldName
     * holds a map from language tag to name.
     */
    private List<Map<String, Object>> fieldMap = new ArrayList<>(10);

    /**
     * Maps a tree node id to the entity alias that starts the fieldNumber of the fields under that
     * node.
     */
    private Map<String, String> treeNodeIdMap = new LinkedHashMap<>(16);


    /**
     * Empty or null is treated as "0" by getAllData, which also stores "0" back here.
     */
    private String curTreeNodeId;

    @ExcludeFromJacocoGeneratedReport
    public String getCurTreeNodeId() {
        return curTreeNodeId;
    }

    @ExcludeFromJacocoGeneratedReport
    public void setCurTreeNodeId(String curTreeNodeId) {
        this.curTreeNodeId = curTreeNodeId;
    }

    @ExcludeFromJacocoGeneratedReport
    public void setFieldMap(List<Map<String, Object>> fieldMap) {
        this.fieldMap = fieldMap;
    }

    @ExcludeFromJacocoGeneratedReport
    public void setTreeNodeIdMap(Map<String, String> treeNodeIdMap) {
        this.treeNodeIdMap = treeNodeIdMap;
    }

    @ExcludeFromJacocoGeneratedReport
    public List<Map<String, Object>> getFieldMap() {
        return fieldMap;
    }

    @ExcludeFromJacocoGeneratedReport
    public Map<String, String> getTreeNodeIdMap() {
        return treeNodeIdMap;
    }

    /**
     * 根据开始位置与条数，获得分页内容
     */
    @ExcludeFromJacocoGeneratedReport
    @Override
    public DynamicObjectCollection getData(int start, int limit) {

        // Slices the full filtered list in memory: with 25 rows, start 20 and limit 10 give an end
        // of 30, clamped to 25, so rows 20 to 24 are returned. A start past the end gives no rows.
        DynamicObjectCollection dynColl = null;
        try {
            dynColl = getAllData();
            // 生成分页所需要的数据
            // 结束索引
            int endIndex = start + limit;
            if (endIndex > dynColl.size()) {
                endIndex = dynColl.size();
            }
            DynamicObjectCollection subDynColl = new DynamicObjectCollection();
            for (int idx = start; idx < endIndex; idx++) {
                subDynColl.add(dynColl.get(idx));
            }
            dynColl = subDynColl;
        } catch (Exception exp) {
            LOGGER.error(exp);
        }
        // Both an empty page and a failure fall back to the parent's data for a zero range.
        if (dynColl == null || dynColl.size() == 0) {
            dynColl = super.getData(0, 0);
        }
        return dynColl;
    }

    @ExcludeFromJacocoGeneratedReport
    private Map<String, String> getFilterMap() {
        Map<String, String> filterMap = new LinkedHashMap<>(16);

        // Search terms arrive as filters on property "1" with a value like
        // "fieldname,fieldalias#emp". Each comma-separated key before the single '#' maps to the
        // text after it, giving {fieldname=emp, fieldalias=emp}. Values that do not split on '#'
        // into exactly two parts are ignored, and a later term for the same key replaces an
        // earlier one.
        List<QFilter> qFilters = this.getQFilters();
        if (qFilters != null && qFilters.size() > 0) {
            for (QFilter filter : qFilters) {
                if ("1".equals(filter.getProperty()) && filter.getValue() != null && HRStringUtils
                        .isNotEmpty(filter.getValue().toString())) {
                    String[] filterItem = filter.getValue().toString().split("#");
                    if (filterItem.length == 2) {
                        String[] filterField = filterItem[0].split(",");
                        for (String item : filterField) {
                            filterMap.put(item, filterItem[1]);
                        }
                    }
                }
            }
        }
        return filterMap;
    }

    @ExcludeFromJacocoGeneratedReport
    private DynamicObjectCollection getAllData() {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("hrcs_warnscenequeryfield");
        DynamicObjectCollection dynamicObjectCollection = new DynamicObjectCollection();

        if (HRStringUtils.isEmpty(curTreeNodeId)) {
            curTreeNodeId = "0";
        }

        Map<String, String> filterMap = getFilterMap();

        // Language tags such as zh-CN become zh_CN to match the keys of each field's name map.
        String langTag = RequestContext.get().getLang().getLangTag().replace("-","_");

        for (int idx = 0; idx < this.fieldMap.size(); idx++) {
            Map<String, Object> fieldMap = this.fieldMap.get(idx);

            // Node "0" lists only fields whose fieldNumber does not start with their own
            // entityNumber. Any other node lists fields whose fieldNumber's first dot-separated
            // part equals that node's alias, so a node missing from treeNodeIdMap lists nothing.
            if("0".equals(curTreeNodeId)) {
                if (String.valueOf(fieldMap.get("fieldNumber")).startsWith(String.valueOf(fieldMap.get("entityNumber")))) {
                    continue;
                }
            }else if (HRStringUtils.isNotEmpty(curTreeNodeId)) {
                String fieldAlias = String.valueOf(fieldMap.get("fieldNumber"));
                String[] fieldAliasPath = fieldAlias.split("\\.");
                if (!treeNodeIdMap.containsKey(curTreeNodeId) || !treeNodeIdMap.get(curTreeNodeId).equals(fieldAliasPath[0])) {
                    continue;
                }
            }

            // Terms are ORed: a field is kept if its localized name contains the fieldname text or
            // its fieldNumber contains the fieldalias text. Keys match case-insensitively, values
            // case-sensitively, and any other key never matches.
            if (filterMap.size() > 0) {
                boolean notMatched = true;
                for (Map.Entry<String, String> filterItem : filterMap.entrySet()) {
                    if (filterItem.getKey().equalsIgnoreCase("fieldname")) {
                        Map<String,String> fieldNameMap = (Map<String, String>)fieldMap.get("fieldName");
                        String fieldName = fieldNameMap.get(langTag);
                        if (!String.valueOf(fieldName).contains(filterItem.getValue())) {
                            continue;
                        }
                        notMatched = false;
                        break;
                    }
                    if ((!filterItem.getKey().equalsIgnoreCase("fieldalias") || !fieldMap.get("fieldNumber").toString()
                            .contains(filterItem.getValue()))) {
                        continue;
                    }
                    notMatched = false;
                    break;
                }
                if (notMatched) {
                    continue;
                }
            }

            DynamicObject fieldDyn = helper.generateEmptyDynamicObject();
            fieldDyn.set("fieldname", fieldMap.get("fieldName"));
            fieldDyn.set("fieldalias", fieldMap.get("fieldNumber"));
            fieldDyn.set("fieldpath", fieldMap.get("fieldNumber"));
            fieldDyn.set("valuetype", fieldMap.get("valueType"));
            fieldDyn.set("entitynumber", fieldMap.get("entityNumber"));
            // The id is the position in fieldMap, not in the filtered result, which lets the tree
            // list plugin return fieldMap's entry for a selected row.
            fieldDyn.set("id", (long) idx);
            dynamicObjectCollection.add(fieldDyn);
        }
        return dynamicObjectCollection;
    }

    /**
     * 获得列表总的呈现项数量
     */
    @ExcludeFromJacocoGeneratedReport
    public int getRealCount() {
        // Counts the fields under the current node that match the search, as getData pages them.
        return getAllData().size();
    }
}
