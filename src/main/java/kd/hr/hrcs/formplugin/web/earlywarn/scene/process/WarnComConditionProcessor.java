/*
 * Keeps track of which condition fields are already chosen on an early-warning edit page, and
 * opens a modal field picker that receives that set. cacheSelConditionField fills the page cache
 * from the JSON condition list. openSelectFieldPage passes the cached set to the picker. When the
 * picker closes, the host plugin handles WARN_FIELD_SELECT_CALLBACK and calls
 * setSelQueryFieldCallBack. That method sends the result to a custom control and adds the returned
 * fields to the cache. All state lives in the host plugin's page cache, under one key, as a JSON
 * string set.
 */
package kd.hr.hrcs.formplugin.web.earlywarn.scene.process;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Maps;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.ext.form.control.CustomControl;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;
import kd.hr.hrcs.common.model.earlywarn.WarnCalFieldBo;
import kd.hr.hrcs.common.model.earlywarn.WarnCommonConditionBo;
import kd.hr.hrcs.common.model.earlywarn.WarnQueryFieldBo;

public class WarnComConditionProcessor {
    private final HRDataBaseEdit basePlugin;

    /**
     * 字段选择器选择callback
     */
    public static final String WARN_FIELD_SELECT_CALLBACK = "warn_field_select_callback";

    /**
     * 已选字段的页面缓存key
     */
    private static final String CACHE_KEY_SEL_COMMON_FIELD = "CACHE_KEY_SEL_COMMON_FIELD";

    public WarnComConditionProcessor(HRDataBaseEdit basePlugin) {
        this.basePlugin = basePlugin;
    }

    /**
     * customEventArgs must be a JSON object carrying isMultiple and rowIndex, which are forwarded
     * unchanged to the picker.
     */
    public void openSelectFieldPage(String customEventArgs) {
        JSONObject data = JSONObject.parseObject(customEventArgs);
        boolean isMultiple = data.getBoolean("isMultiple");
        String rowIndex = data.getString("rowIndex");

        // Before any caching this is whatever the cache returns for an absent key, and it is
        // passed on as-is.
        String selFieldStr = this.basePlugin.getPageCache().get(CACHE_KEY_SEL_COMMON_FIELD);

        FormShowParameter showParameter = new FormShowParameter();
        showParameter.setFormId("hrcs_warnfieldselect");
        showParameter.getOpenStyle().setShowType(ShowType.Modal);
        showParameter.setCustomParam("selectFieldSet", selFieldStr);
        showParameter.setCustomParam("rowIndex", rowIndex);
        showParameter.setCustomParam("isMultiple", isMultiple);
        // The close event goes back to basePlugin, whose callback handler must match this id to
        // route the result to setSelQueryFieldCallBack.
        showParameter.setCloseCallBack(new CloseCallBack(this.basePlugin, WARN_FIELD_SELECT_CALLBACK));
        this.basePlugin.getView().showForm(showParameter);
    }

    /**
     * 编辑字段回填
     * @param paramMap 回传的参数
     * @param controlKey 控件定义key
     */
    public void setSelQueryFieldCallBack(Map<String, Object> paramMap, String controlKey) {
        // controlKey must name a CustomControl; the map tells the front end to run
        // selectQueryFieldBos with paramMap as its data.
        CustomControl customcontrol = this.basePlugin.getView().getControl(controlKey);
        Map<String, Object> dataMap = Maps.newHashMapWithExpectedSize(16);
        dataMap.put("method", "selectQueryFieldBos");
        dataMap.put("data", paramMap);
        customcontrol.setData(dataMap);

        // The cache is updated so the next picker opening sees these fields as already selected.
        this.updateCacheSelConditionField(paramMap);
    }

    /**
     * Replaces the cached set rather than merging into it; conditions with rule values "a", "" and
     * "a" cache ["a"]. Empty input leaves the old cache untouched.
     */
    public void cacheSelConditionField(String newConditionData) {
        if (HRStringUtils.isEmpty(newConditionData)) {
            return;
        }
        Set<String> selectField = new HashSet<>(16);
        List<WarnCommonConditionBo> warnCommonConditionList = JSONArray.parseArray(newConditionData, WarnCommonConditionBo.class);
        if (warnCommonConditionList != null) {
            for (WarnCommonConditionBo warnCommonConditionBo : warnCommonConditionList) {
                String ruleValue = warnCommonConditionBo.getRuleValue();
                if (HRStringUtils.isNotEmpty(ruleValue)) {
                    selectField.add(ruleValue);
                }
            }
        }
        this.basePlugin.getPageCache().put(CACHE_KEY_SEL_COMMON_FIELD, SerializationUtils.toJsonString(selectField));
    }

    /**
     * Only adds to the cached set and never removes from it; a null map changes nothing.
     */
    private void updateCacheSelConditionField(Map<String, Object> paramMap) {
        if (paramMap == null) {
            return;
        }
        String selFieldStr = this.basePlugin.getPageCache().get(CACHE_KEY_SEL_COMMON_FIELD);
        Set<String> selectField;
        if (HRStringUtils.isEmpty(selFieldStr)) {
            selectField = new HashSet<>(16);
        } else {
            selectField = SerializationUtils.fromJsonString(selFieldStr, Set.class);
        }
        // The map values must already be typed lists, because the cast is unchecked and the loop
        // reads their getters.
        List<WarnQueryFieldBo> queryFieldBos = (List<WarnQueryFieldBo>)paramMap.get("queryFieldBos");
        if (queryFieldBos != null) {
            for (WarnQueryFieldBo queryFieldBo : queryFieldBos) {
                selectField.add(queryFieldBo.getFieldAlias());
            }
        }
        List<WarnCalFieldBo> calFieldBos = (List<WarnCalFieldBo>)paramMap.get("calFieldBos");
        if (calFieldBos != null) {
            for (WarnCalFieldBo calFieldBo : calFieldBos) {
                // Query fields contribute their alias and calculated fields their number, so the
                // set mixes both kinds of identifier.
                selectField.add(calFieldBo.getFieldNumber());
            }
        }
        this.basePlugin.getPageCache().put(CACHE_KEY_SEL_COMMON_FIELD, SerializationUtils.toJsonString(selectField));
    }
}
