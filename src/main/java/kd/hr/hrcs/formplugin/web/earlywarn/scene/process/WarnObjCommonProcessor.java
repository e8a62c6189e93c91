/*
 * Shared helper for warning-scene edit pages: it reads and writes the page cache and the form
 * model of whichever plugin built it. It keeps field trees in the cache as a nested original, a
 * flattened field list and two id-to-name maps, and turns the flat list into simple maps for the
 * calculated-field page. It also works out which field aliases are referenced by the data filter,
 * the common conditions, the cached current ad condition field, relation schemes and message
 * schemes. setFieldLock sends those references to a custom control, and every cache or model
 * access goes through getView, getModel or getPageCache.
 */
package kd.hr.hrcs.formplugin.web.earlywarn.scene.process;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.ext.form.control.CustomControl;
import kd.bos.ext.hr.ruleengine.infos.ConditionInfo;
import kd.bos.ext.hr.ruleengine.infos.RuleConditionInfo;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.mvc.base.BaseModel;
import kd.bos.orm.query.QFilter;
import kd.bos.util.CollectionUtils;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.business.util.ExcludeFromJacocoGeneratedReport;
import kd.hr.hbp.common.model.complexobj.labelandreport.FieldTreeNode;
import kd.hr.hbp.common.model.complexobj.labelandreport.QueryFieldCommonBo;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;
import kd.hr.hrcs.bussiness.domain.service.earlywarn.queryfield.QueryFieldHelper;
import kd.hr.hrcs.bussiness.domain.service.earlywarn.utils.WarnObjComUtils;
import kd.hr.hrcs.common.constants.earlywarn.WarnSceneControlSceneEnum;
import kd.hr.hrcs.common.constants.earlywarn.WarnSceneFieldConstants;
import kd.hr.hrcs.common.constants.earlywarn.WarningSceneConstants;
import kd.hr.hrcs.common.model.earlywarn.WarnCalFieldBo;
import kd.hr.hrcs.common.model.earlywarn.WarnCommonConditionBo;
import kd.hr.hrcs.common.model.earlywarn.WarnJoinEntityBo;
import kd.hr.hrcs.common.model.earlywarn.WarnQueryFieldBo;
import kd.hr.hrcs.formplugin.web.earlywarn.scene.WarnSceneCommonEdit;

/**
 * description: 预警对象的公共处理类, 提供一些公共的处理方法(如filed的获取,构造), 供其它地方调用
 */
@ExcludeFromJacocoGeneratedReport
public class WarnObjCommonProcessor implements WarningSceneConstants, WarnSceneFieldConstants {
    //自定义控件的标识
    public static final String CUSTOM_CONTROL = "customcontrolap";

    /**
     * Takes priority over basePlugin in every accessor whenever it is non-null; setPlugin can swap
     * it after construction.
     */
    private WarnSceneCommonEdit plugin;

    /**
     * Consulted only while plugin is null, so it stays unused for instances built with the
     * WarnSceneCommonEdit constructor.
     */
    private HRDataBaseEdit basePlugin;

    /**
     * Each constructor fills just one of the two plugin fields; if the one passed is null, the
     * first accessor call throws NullPointerException.
     */
    public WarnObjCommonProcessor(WarnSceneCommonEdit plugin) {
        this.plugin = plugin;
    }

    public WarnObjCommonProcessor(HRDataBaseEdit plugin) {
        this.basePlugin = plugin;
    }

    /**
     * 获取联查外部实体的信息
     *
     * @return 联查外部实体的信息
     */
    public List<WarnJoinEntityBo> getAllJoinEntity() {
        // Starts as the immutable empty list, so a missing or empty "joinEntities" entry yields an
        // empty result rather than null, and callers must not add to it in that case.
        List<WarnJoinEntityBo> warnJoinEntityBos = Collections.emptyList();
        String entityStr = getView().getPageCache().get("joinEntities");
        if (HRStringUtils.isNotEmpty(entityStr)) {
            warnJoinEntityBos = JSON.parseArray(entityStr, WarnJoinEntityBo.class);
        }
        return warnJoinEntityBos;
    }

    /**
     * 计算字段页面获取到的所有字段
     * @return 计算字段页面获取到的所有字段
     */
    public List<Map<String, Object>> getAllFieldsForCalFieldPage() {
        String allTreeNodeStr = getView().getPageCache().get("allFieldTreeNodes");
        //没有需要全部字段信息直接返回即可
        if (allTreeNodeStr == null) {
            return Collections.emptyList();

        }

        // Builds one map per field for the calculated-field page; the cached list is already flat
        // (see addFieldTreeNode), so no recursion is needed.
        List<Map<String, Object>> fields = Lists.newArrayListWithCapacity(10);
        //数据加入到列表中
        List<FieldTreeNode> fieldTreeNodes = JSON.parseArray(allTreeNodeStr, FieldTreeNode.class);
        // Keeps only nodes flagged as fields and drops id columns by alias suffix: "org.name" is
        // emitted, "org.id" is skipped.
        for (FieldTreeNode fieldTreeNode : fieldTreeNodes) {
            //是字段的，加入到前端显示的列表中
            if (fieldTreeNode.getField() && !fieldTreeNode.getFieldPath().endsWith(".id")) {
                Map<String, Object> fieldMap = Maps.newHashMapWithExpectedSize(6);
                fieldMap.put("fieldName", fieldTreeNode.getName());
                fieldMap.put("fieldNumber", fieldTreeNode.getFieldAlias());
                fieldMap.put("valueType", fieldTreeNode.getValueType());


                // Optional keys are added only when non-empty, so the page sees an absent key
                // rather than an empty value.
                if (HRStringUtils.isNotEmpty(fieldTreeNode.getBaseDataNum())) {
                    fieldMap.put("baseDataNum", fieldTreeNode.getBaseDataNum());
                }

                if (HRStringUtils.isNotEmpty(fieldTreeNode.getEnumEntityNum())) {
                    fieldMap.put("enumEntityNum", fieldTreeNode.getEnumEntityNum());
                }

                fieldMap.put("entityNumber", fieldTreeNode.getEntityNumber());
                // Every emitted entry starts out selected.
                fieldMap.put("isSelected", true);
                fields.add(fieldMap);
            }
        }

        return fields;
    }

    /**
     * Converts an arbitrary model value into typed calculated fields by serializing it to JSON and
     * parsing it back; null gives an empty list.
     */
    public List<WarnCalFieldBo> getAllCalculateFields(Object calFields) {
        if (calFields == null) {
            return Collections.emptyList();
        }
        return JSON.parseArray(SerializationUtils.toJsonString(calFields), WarnCalFieldBo.class);
    }

    /**
     * 获取计算字段中的所有引用的字段字符串
     *
     * @param calFields 计算字段
     * @return 所有引用的字段
     */
    public List<String> getAllRefFieldAliasByCalField(List<WarnCalFieldBo> calFields) {
        // Result is a list, so duplicates survive across calculated fields. Within one field the
        // entity references first pass through a Set. Example: field A refs {x.name, x.id} and
        // field B refs {x.name} give [x.name, x.name], with x.id removed by the suffix filter.
        List<String> refFieldAliasList = Lists.newArrayListWithCapacity(10);
        calFields.forEach(field -> {
            //去除id的引用字段
            refFieldAliasList.addAll(field.getRefEntityFields().stream()
                .filter(fieldAlias -> !fieldAlias.endsWith(".id")).collect(Collectors.toSet()));

            //添加引用的其它的计算字段
            for (WarnCalFieldBo refCalculateField : field.getRefCalculateFields()) {
                // A referenced calculated field counts by its field number, alongside ordinary
                // entity-field aliases.
                refFieldAliasList.add(refCalculateField.getFieldNumber());
            }
        });

        return refFieldAliasList;
    }

    /**
     * 获取通用条件中使用的需删除的字段（用来判断引用删除的字段）
     *
     * @param commonConditionStr 通用条件的json字符串
     * @param fieldAlias         需要删除的字段
     * @return 需要删除的字段的引用
     */
    public Set<String> getDelCommonConditionRefFieldAlias(String commonConditionStr, Set<String> fieldAlias) {
        // Parses the common-condition JSON array; a null or empty string leaves the loop with
        // nothing to visit and returns an empty set.
        List<WarnCommonConditionBo> conditionBos = Collections.emptyList();
        if (HRStringUtils.isNotEmpty(commonConditionStr)) {
            conditionBos = JSONArray.parseArray(commonConditionStr, WarnCommonConditionBo.class);
        }

        Set<String> refFieldAlias = Sets.newHashSetWithExpectedSize(16);
        for (WarnCommonConditionBo conditionBo : conditionBos) {
            String source = conditionBo.getSource();
            //对象字段的
            if ("warnObject".equals(source)) {
                String ruleValue = conditionBo.getRuleValue();
                // The result is the intersection of the referenced aliases with the aliases being
                // deleted.
                if (HRStringUtils.isNotEmpty(ruleValue) && fieldAlias.contains(ruleValue)) {
                    refFieldAlias.add(ruleValue);
                }
            }
        }
        return refFieldAlias;
    }

    /**
     * 获取删除的字段控制在各个页面中的引用 过滤不在页面中引用的字段
     * @param schemeNames 方案名称
     * @param fieldAlias 所有字段字符串
     * @param delWarnQueryFieldBos 需要删除的字段
     * @return 引用的字段
     */
    public Map<WarnSceneControlSceneEnum, Set<String>> getControlRefFieldAlias(Set<String> schemeNames,Set<String> fieldAlias ,Set<WarnQueryFieldBo> delWarnQueryFieldBos){
        // Builds, per control scene, the aliases among the deleted fields that are still in use.
        // schemeNames is an output parameter and receives the names of schemes whose relation rows
        // use one of them.
        Map<WarnSceneControlSceneEnum, Set<String>> refFieldAliasMap = Maps.newHashMapWithExpectedSize(4);
        //dataFilter
        Set<String> dataFilterRefFieldAlias = Sets.newHashSetWithExpectedSize(16);
        // The data filter is stored as RuleConditionInfo JSON; a deleted field counts as
        // referenced when its HR filter param equals one of the condition params.
        String dataFilter = (String)getModel().getValue("datafilter");
        if(HRStringUtils.isNotEmpty(dataFilter)){
            RuleConditionInfo conditionInfo = SerializationUtils.fromJsonString(dataFilter, RuleConditionInfo.class);
            List<String> paramList = conditionInfo.getConditionList().stream()
                    .map(ConditionInfo::getParam)
                    .collect(Collectors.toList());
            dataFilterRefFieldAlias.addAll(
                            delWarnQueryFieldBos.stream()
                            .filter(queryFieldBo ->
                                    paramList.contains(queryFieldBo.getHRFilterParam())
                            )
                            .map(QueryFieldCommonBo::getFieldAlias)
                            .collect(Collectors.toList()));
        }

        // DATA_FILTER is always present in the result, possibly as an empty set.
        refFieldAliasMap.put(WarnSceneControlSceneEnum.DATA_FILTER,  dataFilterRefFieldAlias);

        //common scene
        refFieldAliasMap.put(WarnSceneControlSceneEnum.COMMON_CONDITION, getDelCommonConditionRefFieldAlias((String)getModel().getValue("commoncondition"), fieldAlias));

        //ad_filter
        WarnCalFieldBo warnCalFieldBo = getCurrentCalField();
        // Only the current field's entity references are checked here, not its referenced
        // calculated fields, and the RC_AD_FILTER key is added only when the intersection is
        // non-empty.
        if(warnCalFieldBo!=null && CollectionUtils.isNotEmpty(warnCalFieldBo.getRefEntityFields())){
            Set<String> adFilterRefFieldAlias =
                    fieldAlias.stream().filter(alias -> warnCalFieldBo.getRefEntityFields().contains(alias)).collect(Collectors.toSet());
            if(!adFilterRefFieldAlias.isEmpty()){
                refFieldAliasMap.put(WarnSceneControlSceneEnum.RC_AD_FILTER, adFilterRefFieldAlias);
            }
        }

        //rc_relation_schema
        Long scenePkValue = (Long)((BaseModel) getModel()).getPKValue();
        Map<Long,String> schemeMap = Maps.newHashMapWithExpectedSize(16);
        // Schemes are looked up only for a saved scene; a primary key of 0 means no scheme query,
        // an empty schemeMap and no RC_RELATION_SCHEME key.
        if(scenePkValue!=0L){
            HRBaseServiceHelper helper = new HRBaseServiceHelper("hrcs_warnscheme");
            // Loads every warning scheme linked to this scene as id to name, later used both for
            // the relation lookup and for reporting names.
            try (DataSet dataSet = helper.queryDataSet("WarnObjCommonProcessor.getAllControlRefFieldAlias_query", "id,name", new QFilter[]{new QFilter("warnscene", "=", scenePkValue)})) {
                while (dataSet.hasNext()) {
                    Row row = dataSet.next();
                    schemeMap.put(row.getLong("id"), row.getString("name"));
                }
            }
        }
        // schemeIds is the live key view of schemeMap, so it always matches the schemes just
        // loaded.
        Set<Long> schemeIds = schemeMap.keySet();
        Set<Long> refSchemeIds = Sets.newHashSetWithExpectedSize(schemeIds.size());
        if(null!=schemeIds && schemeIds.size()>0){
            Set<String> fieldList = Sets.newHashSetWithExpectedSize(16);
            String sql = "select fid,fuser from t_hrcs_rcrelation where fid in (%s)";
            // The IN list is built from the numeric ids joined by commas; scheme ids 11 and 12
            // produce "fid in (11,12)".
            try (DataSet dataSet = DB.queryDataSet("WarnObjCommonProcessor.getRcRelation_query", new DBRoute("hr"), String.format(sql, schemeIds.stream().map(String::valueOf).collect(Collectors.joining(","))))) {
                while (dataSet.hasNext()) {
                    Row row = dataSet.next();
                    String userAlias = row.getString("fuser");
                    // A relation row counts only when its fuser alias is among the given aliases,
                    // and only then is its scheme id recorded as referencing.
                    if(fieldAlias.contains(userAlias)){
                        fieldList.add(userAlias);
                        refSchemeIds.add(row.getLong("fid"));
                    }
                }
            }
            refFieldAliasMap.put(WarnSceneControlSceneEnum.RC_RELATION_SCHEME, fieldList);
        }

        //msg scheme
        refFieldAliasMap.put(WarnSceneControlSceneEnum.MSG_SCHEME, WarnObjComUtils.getDelMsgRefFieldAlias(schemeIds, refSchemeIds,fieldAlias));

        //方案名字
        for (Map.Entry<Long, String> entryMap : schemeMap.entrySet()){
            if(refSchemeIds.contains(entryMap.getKey())){
                schemeNames.add(entryMap.getValue());
            }
        }


        return refFieldAliasMap;
    }

    /**
     * Same pipeline as getControlRefFieldAlias, but it collects every referenced alias instead of
     * intersecting with a deletion set. schemeNames receives every scheme that has any relation
     * row.
     */
    public Map<WarnSceneControlSceneEnum, Set<String>> getAllControlRefFieldAlias(Set<String> schemeNames) {
        Map<WarnSceneControlSceneEnum, Set<String>> refFieldAliasMap = Maps.newHashMapWithExpectedSize(4);
        //dataFilter
        Set<String> dataFilterRefFieldAlias = Sets.newHashSetWithExpectedSize(16);
        String dataFilter = (String)getModel().getValue("datafilter");
        if(HRStringUtils.isNotEmpty(dataFilter)){
            RuleConditionInfo conditionInfo = SerializationUtils.fromJsonString(dataFilter, RuleConditionInfo.class);
            List<String> paramList = conditionInfo.getConditionList().stream()
                    .map(ConditionInfo::getParam)
                    .collect(Collectors.toList());
            // Data-filter params are matched against two cached lists, the plain query fields and
            // the object-template query fields, and their aliases are merged into one set.
            String queryFieldsStr = getView().getPageCache().get("queryFields");
            if(HRStringUtils.isNotEmpty(queryFieldsStr)){
                List<WarnQueryFieldBo> warnQueryFieldBoList = JSON.parseArray(queryFieldsStr,WarnQueryFieldBo.class);
                dataFilterRefFieldAlias.addAll(
                        warnQueryFieldBoList.stream()
                                .filter(queryFieldBo ->
                                        paramList.contains(queryFieldBo.getHRFilterParam())
                                )
                                .map(QueryFieldCommonBo::getFieldAlias)
                                .collect(Collectors.toList()));
            }

            String queryObjTplFieldsStr = getView().getPageCache().get("queryObjTplFields");
            if(HRStringUtils.isNotEmpty(queryObjTplFieldsStr)){
                List<WarnQueryFieldBo> warnQueryFieldBoList = JSON.parseArray(queryObjTplFieldsStr,WarnQueryFieldBo.class);
                dataFilterRefFieldAlias.addAll(
                        warnQueryFieldBoList.stream()
                                .filter(queryFieldBo ->
                                        paramList.contains(queryFieldBo.getHRFilterParam())
                                )
                                .map(QueryFieldCommonBo::getFieldAlias)
                                .collect(Collectors.toList()));
            }

        }

        // DATA_FILTER is always present even when the data filter or both cached lists are empty.
        refFieldAliasMap.put(WarnSceneControlSceneEnum.DATA_FILTER,  dataFilterRefFieldAlias);

        //common scene
        refFieldAliasMap.put(WarnSceneControlSceneEnum.COMMON_CONDITION, getCommonConditionRefFieldAlias((String)getModel().getValue("commoncondition")));

        //ad_filter
        WarnCalFieldBo adCondition = getCurrentCalField();
        // Unlike the deletion variant, the ad filter entry is put whenever a current field is
        // cached, and it includes referenced calculated-field numbers as well as entity
        // references.
        if(adCondition!=null){
            Set<String> adRefAlias = Sets.newHashSetWithExpectedSize(16);
            adRefAlias.addAll(adCondition.getRefEntityFields());
            List<WarnCalFieldBo> refCalculateFields = adCondition.getRefCalculateFields();
            adRefAlias.addAll(refCalculateFields.stream()
                    .map(WarnCalFieldBo::getFieldNumber)
                    .collect(Collectors.toSet()));
            refFieldAliasMap.put(WarnSceneControlSceneEnum.RC_AD_FILTER,  adRefAlias);
        }

        //rc_relation_schema
        Object scenePkValue = ((BaseModel) getModel()).getPKValue();
        Map<Long,String> schemeMap = Maps.newHashMapWithExpectedSize(16);
        // A null or non-positive primary key means an unsaved scene, so no schemes are looked up
        // and RC_RELATION_SCHEME stays absent.
        if(scenePkValue!=null && (Long) scenePkValue > 0L){
            HRBaseServiceHelper helper = new HRBaseServiceHelper("hrcs_warnscheme");
            try (DataSet dataSet = helper.queryDataSet("WarnObjCommonProcessor.getAllControlRefFieldAlias_query", "id,name", new QFilter[]{new QFilter("warnscene", "=", scenePkValue)})) {
                while (dataSet.hasNext()) {
                    Row row = dataSet.next();
                    schemeMap.put(row.getLong("id"), row.getString("name"));
                }
            }
        }
        Set<Long> schemeIds = schemeMap.keySet();
        Set<Long> refSchemeIds = Sets.newHashSetWithExpectedSize(schemeIds.size());
        if(null!=schemeIds && schemeIds.size()>0){
            Set<String> fieldList = Sets.newHashSetWithExpectedSize(16);
            String sql = "select fid,fuser from t_hrcs_rcrelation where fid in (%s)";
            try (DataSet dataSet = DB.queryDataSet("WarnObjCommonProcessor.getRcRelation_query", new DBRoute("hr"), String.format(sql, schemeIds.stream().map(String::valueOf).collect(Collectors.joining(","))))) {
                while (dataSet.hasNext()) {
                    Row row = dataSet.next();
                    // Every relation row counts here: its fuser alias and its scheme id are both
                    // recorded without filtering.
                    fieldList.add(row.getString("fuser"));
                    refSchemeIds.add(row.getLong("fid"));
                }
            }
            refFieldAliasMap.put(WarnSceneControlSceneEnum.RC_RELATION_SCHEME, fieldList);
        }

        //msg scheme
        refFieldAliasMap.put(WarnSceneControlSceneEnum.MSG_SCHEME, getMsgRefFieldAlias(schemeIds, refSchemeIds));

        //方案名字
        for (Map.Entry<Long, String> entryMap : schemeMap.entrySet()){
            if(refSchemeIds.contains(entryMap.getKey())){
                schemeNames.add(entryMap.getValue());
            }
        }


        return refFieldAliasMap;
    }


    /**
     * Candidate aliases come from the cached "queryFields" list; with no cached list the result is
     * the immutable empty set, whatever scheme ids are passed.
     */
    public Set<String> getMsgRefFieldAlias( Set<Long> schemeIds, Set<Long> refSchemeIds){
        String queryFieldsStr = getPageCache().get("queryFields");

        if(!HRStringUtils.isEmpty(queryFieldsStr)){
            List<WarnQueryFieldBo> warnQueryFieldBos = JSON.parseArray(queryFieldsStr, WarnQueryFieldBo.class);
            Set<String> fieldAliasSet = warnQueryFieldBos.stream().map(QueryFieldCommonBo::getFieldAlias).collect(Collectors.toSet());
            return  WarnObjComUtils.getDelMsgRefFieldAlias(schemeIds, refSchemeIds,fieldAliasSet);
        }
        return Collections.emptySet();
    }

    /**
     * Same scan as getDelCommonConditionRefFieldAlias but without the deletion filter: every
     * non-empty ruleValue from a warning-object condition is returned.
     */
    public Set<String> getCommonConditionRefFieldAlias(String commonConditionStr) {
        List<WarnCommonConditionBo> conditionBos = Collections.emptyList();
        if (HRStringUtils.isNotEmpty(commonConditionStr)) {
            conditionBos = JSONArray.parseArray(commonConditionStr, WarnCommonConditionBo.class);
        }

        Set<String> refFieldAlias = Sets.newHashSetWithExpectedSize(16);
        for (WarnCommonConditionBo conditionBo : conditionBos) {
            String source = conditionBo.getSource();
            //对象字段的
            if ("warnObject".equals(source)) {
                String ruleValue = conditionBo.getRuleValue();
                if (HRStringUtils.isNotEmpty(ruleValue)) {
                    refFieldAlias.add(ruleValue);
                }
            }
        }
        return refFieldAlias;
    }

    /**
     * 设置所有的字段到缓存中
     * @param entityAllFields 主实体的所有字段
     */
    public void setAllFieldsToCache(List<FieldTreeNode> entityAllFields) {
        //缓存中已有字段时追加到已有字段之后, 否则直接放入所有字段
        String allFieldTreeNodesStr = getView().getPageCache().get("allFieldTreeNodes");
        // Two parallel caches are kept: "allFieldTreeNodesOriginal" holds the trees as given, and
        // "allFieldTreeNodes" holds the flattened field nodes. A non-empty flat cache means both
        // already exist, and the new trees are appended to each.
        if (HRStringUtils.isNotEmpty(allFieldTreeNodesStr)) {

            List<FieldTreeNode> fieldTreeNodes = JSON.parseArray(allFieldTreeNodesStr, FieldTreeNode.class);

            //取原始值
            String allFieldTreeNodesOriginalStr = getView().getPageCache().get("allFieldTreeNodesOriginal");
            // Relies on the original cache having been written together with the flat cache by an
            // earlier call of this method.
            List<FieldTreeNode> allFieldTreeNodesOriginal = JSON.parseArray(allFieldTreeNodesOriginalStr, FieldTreeNode.class);

            // The new trees are appended to the original list before the id-name maps are built,
            // so the maps are refreshed from the full accumulated list and not just the new trees.
            allFieldTreeNodesOriginal.addAll(entityAllFields);

            getView().getPageCache().put("allFieldTreeNodesOriginal",
                    SerializationUtils.toJsonString(allFieldTreeNodesOriginal));

            //初始化字段id和名称的映射
            initTreeNodeKeyNameMap(allFieldTreeNodesOriginal);

            // Only the new trees are flattened and appended to the existing flat list, so earlier
            // entries keep their order.
            entityAllFields.forEach(field -> addFieldTreeNode(field, fieldTreeNodes));
            getView().getPageCache().put("allFieldTreeNodes",
                SerializationUtils.toJsonString(fieldTreeNodes));
        } else {
            // First call: both caches are initialised from the given trees alone.
            getView().getPageCache().put("allFieldTreeNodesOriginal",
                    SerializationUtils.toJsonString(entityAllFields));


            //初始化字段id和名称的映射
            initTreeNodeKeyNameMap(entityAllFields);
            List<FieldTreeNode> allFieldTreeNodes = Lists.newArrayListWithCapacity(10);
            entityAllFields.forEach(field -> addFieldTreeNode(field, allFieldTreeNodes));
            getView().getPageCache().put("allFieldTreeNodes",
                    SerializationUtils.toJsonString(allFieldTreeNodes));
        }

    }

    /**
     * 初始化字段树的key和name的映射关系(一棵树上都是id到名称的映射关系)
     * @param entityAllFields 主实体的字段树
     */
    private void initTreeNodeKeyNameMap(List<FieldTreeNode> entityAllFields) {
        // Null or empty input returns without touching either cached map.
        if (entityAllFields == null || entityAllFields.isEmpty()) {
            return;
        }

        String fieldIdNameMapStr = getPageCache().get("allFieldTreeIdNameMap");
        Map<String, String > idNameMap;
        // Each map is loaded from the cache when present so successive calls accumulate entries; a
        // missing entry starts a fresh map.
        if (HRStringUtils.isEmpty(fieldIdNameMapStr)) {
            idNameMap = new HashMap<>(16);
        } else {
            idNameMap = SerializationUtils.fromJsonString(fieldIdNameMapStr, Map.class);
        }

        String fieldIdNameMapNoEntityStr = getPageCache().get("allFieldTreeIdNameNoEntityMap");
        Map<String, String > idNameNoEntityMap;
        if (HRStringUtils.isEmpty(fieldIdNameMapNoEntityStr)) {
            idNameNoEntityMap = new HashMap<>(16);
        } else {
            idNameNoEntityMap = SerializationUtils.fromJsonString(fieldIdNameMapNoEntityStr, Map.class);
        }

        // Both maps are filled from the same trees by QueryFieldHelper, the second through its
        // longer overload, and both are written back to the cache.
        QueryFieldHelper.initTreeNodeKeyNameMap(idNameMap, entityAllFields, null);
        QueryFieldHelper.initTreeNodeKeyNameMap(idNameNoEntityMap, entityAllFields, null, "",
                false);
        getPageCache().put("allFieldTreeIdNameMap", SerializationUtils.toJsonString(idNameMap));
        getPageCache().put("allFieldTreeIdNameNoEntityMap", SerializationUtils.toJsonString(idNameNoEntityMap));
    }

    /**
     * 添加字段节点到字段树中
     * @param node 添加的节点
     * @param allFieldTreeNodes 所有的字段树节点
     */
    protected void addFieldTreeNode(FieldTreeNode node, List<FieldTreeNode> allFieldTreeNodes) {
        // Depth-first, parent before children. A node not flagged as a field is left out, but its
        // children are still visited: an entity node with field children f1 and f2 yields [f1,
        // f2].
        if (node.getField()) {
            allFieldTreeNodes.add(node);
        }

        if (node.getChildren() != null) {
            for (FieldTreeNode child : node.getChildren()) {
                addFieldTreeNode(child, allFieldTreeNodes);
            }
        }
    }

    /**
     * 设置被引用的字段不可移除（数据过滤中的引用除外）, 通过自定义控件通知前端
     */
    public void setFieldLock() {
        Set<String> refFieldAlias = Sets.newHashSetWithExpectedSize(16);
        // Collects references from every control scene; the scheme names gathered along the way
        // are discarded.
        Map<WarnSceneControlSceneEnum, Set<String>> allControlRefFieldAlias = getAllControlRefFieldAlias(Sets.newHashSetWithExpectedSize(16));
        for(Map.Entry<WarnSceneControlSceneEnum, Set<String>> entry : allControlRefFieldAlias.entrySet()){
            Set<String> value = entry.getValue();
            // References found only in the data filters do not lock a field, and null entries are
            // skipped.
            if(value == null || WarnSceneControlSceneEnum.SCENE_DATA_FILTER==entry.getKey() || WarnSceneControlSceneEnum.DATA_FILTER==entry.getKey()){
                continue;
            }
            refFieldAlias.addAll(value);
        }

        // The form must contain a CustomControl with key "customcontrolap"; the cast throws if it
        // is another control type.
        CustomControl customcontrol = getView().getControl(CUSTOM_CONTROL);
        Map<String, Object> dataMap = Maps.newHashMapWithExpectedSize(16);
        dataMap.put("method", "updateFilterFieldAliasList");
        dataMap.put("filterFieldAliasList", refFieldAlias);
        // The timestamp makes each payload differ from the previous one even when the alias list
        // is unchanged.
        dataMap.put("time", System.currentTimeMillis());
        customcontrol.setData(dataMap);
    }

    /**
     * Each accessor prefers plugin and falls back to basePlugin only when plugin is null.
     */
    public IFormView getView(){
        if(plugin == null){
            return basePlugin.getView();
        }
        return plugin.getView();
    }

    public IDataModel getModel(){
        if(plugin == null){
            // For the base plugin the model is reached through its view.
            return basePlugin.getView().getModel();
        }
        return plugin.getView().getModel();
    }

    public IPageCache getPageCache(){
        if(plugin == null){
            return basePlugin.getPageCache();
        }
        return plugin.getPageCache();
    }

    public WarnSceneCommonEdit getPlugin() {
        return plugin;
    }

    public void setPlugin(WarnSceneCommonEdit plugin) {
        this.plugin = plugin;
    }

    /**
     * Returns the ad condition field cached by the page, or null when nothing is cached, which
     * makes both reference scans skip the RC_AD_FILTER entry.
     */
    private WarnCalFieldBo getCurrentCalField(){
        String currentCalFieldStr = getPageCache().get("CACHE_CURRENT_AD_CONDITION_FIELD");
        if(HRStringUtils.isEmpty(currentCalFieldStr)){
            return null;
        }
        return SerializationUtils.fromJsonString(currentCalFieldStr, WarnCalFieldBo.class);
    }
}
