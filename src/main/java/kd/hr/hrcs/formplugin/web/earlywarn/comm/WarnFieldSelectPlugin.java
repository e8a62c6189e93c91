/*
 * Popup form logic that lets a user pick warning query fields and calculated fields from a tree
 * and hands the picks back to the parent view. After data binding it copies the parent's cached
 * field lists into its own page cache, first dropping fields the caller says are already used and
 * base-data id fields that have no sibling field, then has WarnMsgProcessor build the tree. Search
 * text is applied to the tree through TreeViewSearchTool, which keeps its state in the page cache.
 * Pressing btnok collects the selected leaf ids, matches them against the cached lists and returns
 * the result together with the caller's rowIndex. The page cache must be filled by initPageCache
 * before returnData can read it.
 */
package kd.hr.hrcs.formplugin.web.earlywarn.comm;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IPageCache;
import kd.bos.form.control.Control;
import kd.bos.form.control.Search;
import kd.bos.form.control.TreeView;
import kd.bos.form.control.events.SearchEnterEvent;
import kd.bos.form.control.events.SearchEnterListener;
import kd.bos.form.control.events.TreeNodeClickListener;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.hr.hbp.common.model.complexobj.labelandreport.QueryFieldCommonBo;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.util.TreeViewSearchTool;
import kd.hr.hrcs.common.model.earlywarn.WarnCalFieldBo;
import kd.hr.hrcs.common.model.earlywarn.WarnQueryFieldBo;
import kd.hr.hrcs.formplugin.web.earlywarn.scene.process.WarnMsgProcessor;

/**
 * @desc: 预警表单字段选择
 */
public class WarnFieldSelectPlugin extends AbstractFormPlugin implements TreeNodeClickListener, SearchEnterListener {

    /**
     * Hooks tree node clicks, Enter in the search box and the OK button to this plugin; without
     * the btnok registration, click would never receive the confirm event.
     */
    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        TreeView queryFieldTreeView = this.getControl("queryfieldtree");
        queryFieldTreeView.addTreeNodeClickListener(this);
        Search search = this.getControl("searchap");
        search.addEnterListener(this);
        this.addClickListeners("btnok");
    }

    @Override
    public void search(SearchEnterEvent event) {
        // Only the searchap control drives tree filtering; the tree key is passed so the search
        // tool can keep its state for that tree in the page cache.
        String searchKey = ((Search) event.getSource()).getKey();
        if (HRStringUtils.equals(searchKey, "searchap")) {
            String searchText = event.getText();
            TreeView tv = this.getView().getControl("queryfieldtree");
            TreeViewSearchTool.search(searchText, tv, this.getPageCache(), "queryfieldtree");
        }
    }

    @Override
    public void afterBindData(EventObject eventObject) {
        // Runs before the tree is set up so this view's own page cache already holds the filtered
        // field lists that returnData later reads.
        this.initPageCache();
        boolean isMultiple = (boolean) this.getView().getFormShowParameter().getCustomParam("isMultiple");

        TreeView tree = this.getView().getControl("queryfieldtree");
        tree.setMulti(isMultiple);

        // 加载全部字段
        WarnMsgProcessor warnMsgProcessor = new WarnMsgProcessor(this.getView());
        warnMsgProcessor.initQueryFieldTreeControl(null);
    }

    @Override
    public void click(EventObject evt) {
        String key = ((Control) evt.getSource()).getKey();
        // 确定按钮
        if ("btnok".equals(key)) {
            this.returnData();
        }
    }

    /**
     * Builds the set of selected field ids from the tree, filters both cached lists by it,
     * refreshes display names, then returns everything to the parent and closes.
     */
    private void returnData() {
        FormShowParameter showParameter = this.getView().getFormShowParameter();
        TreeView tree = this.getView().getControl("queryfieldtree");
        boolean isMultiple = (boolean) showParameter.getCustomParam("isMultiple");
        // 选择的 数据中心字段可能代表的是基础资料字段
        Set<String> selFieldAlias = new HashSet<>();
        if (isMultiple) {
            // In multi-select mode every checked node counts, but parent nodes are only groupings,
            // so they are skipped and only field ids are kept.
            List<Map<String, Object>> checkedNodes = tree.getTreeState().getCheckedNodes();
            for (Map<String, Object> checkedNode : checkedNodes) {
                boolean isParent = (boolean) checkedNode.get("isParent");
                if (isParent) {
                    continue;
                }
                selFieldAlias.add((String) checkedNode.get("id"));
            }
        } else {
            // In single-select mode the focused node is used; it may be null when nothing was
            // clicked, and a focused parent node yields no selection.
            Map<String, Object> focusNode = tree.getTreeState().getFocusNode();
            if (focusNode != null) {
                boolean isParent = (boolean) focusNode.get("isParent");
                if (!isParent) {
                    selFieldAlias.add((String) focusNode.get("id"));
                }
            }
        }

        // Nothing selected leaves the popup open with a tip instead of returning an empty result.
        if (selFieldAlias.isEmpty()) {
            getView().showTipNotification(ResManager.loadKDString("请选择字段。", "WarnFieldSelectPlugin_1", "hrmp-hrcs-warn-formplugin", new Object[0]));
            return;
        }

        IPageCache pageCache = getView().getPageCache();
        // 批量过滤出对应的字段
        String queryFieldStr = pageCache.get("queryFields");
        List<WarnQueryFieldBo> queryFieldList = JSON.parseArray(queryFieldStr, WarnQueryFieldBo.class);

        List<WarnQueryFieldBo> selQueryFieldList = queryFieldList.stream()
                .filter(field -> selFieldAlias.contains(field.getFieldAlias()))
                .collect(Collectors.toList());

        // 批量过滤出对应的计算字段
        String calculateFieldsStr = pageCache.get("calculateFields");
        List<WarnCalFieldBo> selCalculateFields = Collections.emptyList();
        // Calculated fields are optional and are matched on their field number rather than an
        // alias, so one selected tree id can match a query field, a calculated field or both.
        if (HRStringUtils.isNotEmpty(calculateFieldsStr)) {
            List<WarnCalFieldBo> calculateFields = JSON.parseArray(calculateFieldsStr, WarnCalFieldBo.class);
            selCalculateFields = calculateFields.stream().filter(field -> selFieldAlias.contains(field.getFieldNumber()))
                    .collect(Collectors.toList());
        }

        if (!selQueryFieldList.isEmpty()) {
            String nodeIdNameMapStr = this.getPageCache().get("allFieldTreeIdNameMap");
            Map<String, String> idNameMap = (Map<String, String>) SerializationUtils
                    .fromJsonString(nodeIdNameMapStr, Map.class);
            // 从树上拿到多语言的字段名称
            for (WarnQueryFieldBo warnQueryFieldBo : selQueryFieldList) {
                // Copies baseDataNum into baseDataNumber so the returned object carries the value
                // under the second property too.
                warnQueryFieldBo.setBaseDataNumber(warnQueryFieldBo.getBaseDataNum());
                // The tree's id-to-name map supplies the name; the cached name is kept when the
                // map has no non-empty entry for the alias.
                String fieldName = idNameMap.get(warnQueryFieldBo.getFieldAlias());
                if (HRStringUtils.isNotEmpty(fieldName)) {
                    warnQueryFieldBo.setFieldName(new LocaleString(fieldName));
                }
            }
        }

        // The parent receives both lists plus rowIndex unchanged, which lets it place the picks in
        // the row that opened this popup.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("queryFieldBos", selQueryFieldList);
        paramMap.put("calFieldBos", selCalculateFields);
        paramMap.put("rowIndex", showParameter.getCustomParam("rowIndex"));
        this.getView().returnDataToParent(paramMap);
        this.getView().close();
    }

    /**
     * Takes the parent's cached query and calculated fields, removes those already chosen, prunes
     * orphan base-data id fields, and stores the results and the tree maps in this view's cache.
     */
    private void initPageCache() {
        IPageCache parentPageCache = this.getView().getParentView().getPageCache();
        // 拿到之前已经选择的
        Set<String> selectField = getCommonFilterUseFieldSet();
        // 过滤掉已经选择的字段信息
        String queryFieldStr = parentPageCache.get("queryFields");
        List<WarnQueryFieldBo> queryFieldList = JSON.parseArray(queryFieldStr, WarnQueryFieldBo.class);
        queryFieldList.removeIf(field -> selectField.contains(field.getFieldAlias()));
        // 基础资料id字段需要过滤掉，不然图上会多一个字段。eg: b_org.id
        List<String> allBaseDataIdList = queryFieldList.stream().filter(QueryFieldCommonBo::isBaseDataId)
                .map(QueryFieldCommonBo::getFieldAlias).collect(Collectors.toList());
        List<String> allNotBaseDataIdList = queryFieldList.stream().filter(field -> !field.isBaseDataId())
                .map(QueryFieldCommonBo::getFieldAlias).collect(Collectors.toList());
        List<String> removeIdField = new ArrayList<>(10);
        for (String baseDataIdAlias : allBaseDataIdList) {
            // Example: alias b_org.id gives prefix b_org; if a non-id alias such as b_org.name
            // starts with that prefix and a dot the id field stays, otherwise it is queued for
            // removal.
            String baseDataPrefix = baseDataIdAlias.substring(0, baseDataIdAlias.lastIndexOf(".id"));
            boolean anyMatch = allNotBaseDataIdList.stream().anyMatch(fieldAlias -> fieldAlias.startsWith(baseDataPrefix + "."));
            if (!anyMatch) {
                removeIdField.add(baseDataIdAlias);
            }
        }
        // Removal happens after the loop because allNotBaseDataIdList was built from this same
        // list and must not change while being scanned.
        queryFieldList.removeIf(field -> removeIdField.contains(field.getFieldAlias()));
        String calculateFieldsStr = parentPageCache.get("calculateFields");
        // Stays an empty list when the parent cached no calculated fields, so the serialized value
        // written below is still a list.
        List<WarnCalFieldBo> calculateFields = Collections.emptyList();
        if (HRStringUtils.isNotEmpty(calculateFieldsStr)) {
            calculateFields = JSON.parseArray(calculateFieldsStr, WarnCalFieldBo.class);
            calculateFields.removeIf(field -> selectField.contains(field.getFieldNumber()));
        }

        this.getView().getPageCache().put("queryFields", SerializationUtils.toJsonString(queryFieldList));
        // The id-name map and tree nodes are copied unchanged from the parent; returnData relies
        // on the map for display names.
        this.getView().getPageCache().put("allFieldTreeIdNameMap", parentPageCache.get("allFieldTreeIdNameMap"));
        this.getView().getPageCache().put("calculateFields", SerializationUtils.toJsonString(calculateFields));
        this.getView().getPageCache().put("allFieldTreeNodes", parentPageCache.get("allFieldTreeNodes"));
    }

    /**
     * A missing or empty selectFieldSet parameter gives an empty set, meaning no field is filtered
     * out as already used.
     */
    private Set<String> getCommonFilterUseFieldSet() {
        String selectFieldSetStr = (String) this.getView().getFormShowParameter().getCustomParam("selectFieldSet");
        if (HRStringUtils.isEmpty(selectFieldSetStr)) {
            return new HashSet<>(0);
        }
        return (Set<String>) SerializationUtils.fromJsonString(selectFieldSetStr, Set.class);
    }
}
