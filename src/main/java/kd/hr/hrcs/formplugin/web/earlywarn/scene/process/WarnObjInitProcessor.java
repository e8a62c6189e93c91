/*
 * Builds the data behind the warning-scene edit form and feeds it to the form's custom controls.
 * initCacheData loads the scene's join entities, entity relations and calculated fields,
 * normalises them and stores them as JSON in the page cache. It also drops any cached query
 * fields. initCustomControl reads that cache, builds the field tree, and stores the flattened
 * fields back under "queryFields". initDataFilter and initCommonCondition read "queryFields", so
 * they only have fields to show once initCustomControl has run. A system-preset scene opened for
 * editing is always presented to the controls as read-only.
 */
package kd.hr.hrcs.formplugin.web.earlywarn.scene.process;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.ext.form.control.CustomControl;
import kd.bos.ext.hr.ruleengine.controls.RuleCondition;
import kd.bos.ext.hr.ruleengine.utils.RuleUtil;
import kd.bos.servicehelper.inte.InteServiceHelper;
import kd.hr.hbp.business.service.labelandreport.AnalyseObjectUtil;
import kd.hr.hbp.business.service.labelandreport.AnobjWarnFilterUtil;
import kd.hr.hbp.business.service.labelandreport.FieldDefineService;
import kd.hr.hbp.business.util.ExcludeFromJacocoGeneratedReport;
import kd.hr.hbp.common.model.complexobj.FieldComplexType;
import kd.hr.hbp.common.model.complexobj.labelandreport.DataSourceCloudBo;
import kd.hr.hbp.common.model.complexobj.labelandreport.FieldTreeNode;
import kd.hr.hbp.common.model.complexobj.labelandreport.QueryFieldCommonBo;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hrcs.bussiness.domain.service.earlywarn.WarningSceneService;
import kd.hr.hrcs.bussiness.domain.service.earlywarn.calfield.WarnCalcFieldService;
import kd.hr.hrcs.bussiness.domain.service.earlywarn.queryfield.QueryFieldHelper;
import kd.hr.hrcs.bussiness.domain.service.earlywarn.utils.WarnCommonConditionUtils;
import kd.hr.hrcs.common.constants.earlywarn.WarnSceneComConditionConstants;
import kd.hr.hrcs.common.constants.earlywarn.WarnSceneControlSceneEnum;
import kd.hr.hrcs.common.model.earlywarn.WarnCalFieldBo;
import kd.hr.hrcs.common.model.earlywarn.WarnCommonConditionBo;
import kd.hr.hrcs.common.model.earlywarn.WarnEntityRelationBo;
import kd.hr.hrcs.common.model.earlywarn.WarnJoinEntityBo;
import kd.hr.hrcs.common.model.earlywarn.WarnQueryFieldBo;
import kd.hr.hrcs.common.model.earlywarn.vo.WarnCommonConditionReturnVo;
import kd.hr.hrcs.common.util.earlywarn.ComplexFieldConvertUtil;
import kd.hr.hrcs.common.util.earlywarn.WarnComplexObjTransferUtil;
import kd.hr.hrcs.common.util.earlywarn.WarnEntityEnumComboUtils;
import kd.hr.hrcs.formplugin.web.earlywarn.scene.WarnSceneCommonEdit;
import kd.hr.hrcs.formplugin.web.earlywarn.utils.FilterOperatorUtils;

/**
 * 处理预警场景界面初始化过程
 */
@ExcludeFromJacocoGeneratedReport
public class WarnObjInitProcessor extends WarnObjCommonProcessor implements WarnSceneComConditionConstants {

    public WarnObjInitProcessor(WarnSceneCommonEdit plugin) {
        super(plugin);
    }

    /**
     * 初始化缓存
     */
    public void initCacheData(Object newId) {

        // The scene entity on the model is the source for the persisted join entities, relations
        // and calculated fields. Its primary key is used for the scheme-reference check.
        DynamicObject sceneDy = getModel().getDataEntity();
        Object id = sceneDy.getPkValue();
        WarningSceneService sceneService = WarningSceneService.getInstance();
        List<WarnJoinEntityBo> joinEntities = sceneService.queryAllJoinEntitiesAndAssemble(sceneDy);

        List<WarnEntityRelationBo> entityRelations = sceneService.queryAllEntityRelationsAndAssemble(sceneDy);

        // Each relation is matched to the first join entity with the same alias or the same id.
        // Within that relation's conditions, a side whose text contains the entity number gets its
        // first dot segment replaced by the alias. For example, with number "abc" and alias
        // "abc_1", "abc.name" becomes "abc_1.name". The test is a substring match, and the right
        // side is only checked when the left side did not match.
        for (WarnEntityRelationBo entityRelation : entityRelations) {
            joinEntities.stream()
                    .filter(
                            entityBo -> HRStringUtils.equals(entityBo.getEntityAlias(), entityRelation.getJoinEntityAlias())
                                    || HRStringUtils.equals(entityBo.getId(), entityRelation.getJoinEntityId()))
                    .findAny()
                    .ifPresent(entityBo -> {
                        // 将字段中的关联实体编码改为关联实体的别名
                        entityRelation.getConditions().stream().forEach(con -> {
                            if (con.getLeftProp() != null && con.getLeftProp().contains(entityBo.getEntityNumber())) {
                                String[] propArr = con.getLeftProp().split("\\.");
                                propArr[0] = entityBo.getEntityAlias();
                                con.setLeftProp(String.join(".", propArr));
                            } else if (con.getRightProp() != null && con.getRightProp().contains(entityBo.getEntityNumber())) {
                                String[] propArr = con.getRightProp().split("\\.");
                                propArr[0] = entityBo.getEntityAlias();
                                con.setRightProp(String.join(".", propArr));
                            }
                        });
                        // 将实体关系中的关联实体别名替换为关联实体的别名，关系才能挂到对应实体上
                        entityRelation.setJoinEntityAlias(entityBo.getEntityAlias());
                        // Relations are attached to their join entity, so the cached join entities
                        // carry their relation objects. Unmatched relations stay only in the
                        // relation list.
                        entityBo.setEntityRelation(entityRelation);
                    });

        }
        // 将右连接类型置空
        for (WarnEntityRelationBo entityRelation : entityRelations) {
            if (HRStringUtils.equals(entityRelation.getJoinType(), "RightJoin")) {
                entityRelation.setJoinType(null);
            }
        }
        // With a new id, only join entities and relations whose source is "warnscene" are
        // re-pointed to it. Entries from any other source keep their original sourceId.
        if (newId != null) {
            for (WarnJoinEntityBo warnJoinEntityBo : joinEntities) {
                if ("warnscene".equals(warnJoinEntityBo.getSource())) {
                    warnJoinEntityBo.setSourceId(String.valueOf(newId));
                }
            }
            for (WarnEntityRelationBo warnEntityRelationBo : entityRelations) {
                if ("warnscene".equals(warnEntityRelationBo.getSource())) {
                    warnEntityRelationBo.setSourceId(String.valueOf(newId));
                }
            }
        }
        WarnCalcFieldService calFieldService = WarnCalcFieldService.getInstance();
        List<WarnCalFieldBo> calculateFields = calFieldService.loadSceneAllFieldCalFieldsBySourceId(sceneDy);
        // Unlike the loops above, every loaded calculated field gets the new sourceId, whatever
        // its source, and its id is cleared.
        if (newId != null) {
            for (WarnCalFieldBo calculateField : calculateFields) {
                calculateField.setSourceId(String.valueOf(newId));
                calculateField.setId(null);
            }
        }
        // The scheme-reference check uses the current primary key, never newId.
        boolean warnObjRefByScheme = sceneService.isWarnObjRefByScheme(id);

        // Cached lists are later read back by initCustomControl. Removing "allFieldTreeNodes" and
        // "queryFields" discards fields left over from an earlier load. This keeps
        // setSceneObjFields and initDataFilter from reading stale fields before initCustomControl
        // rewrites them.
        getView().getPageCache().put("joinEntities", SerializationUtils.toJsonString(joinEntities));
        getView().getPageCache().put("entityRelations", SerializationUtils.toJsonString(entityRelations));
        getView().getPageCache().put("calculateFields", SerializationUtils.toJsonString(calculateFields));
        getView().getPageCache().put("warnObjRefByScheme", String.valueOf(warnObjRefByScheme));
        getView().getPageCache().remove("allFieldTreeNodes");
        getView().getPageCache().remove("queryFields");

    }

    /**
     * 初始化通用条件
     *
     */
    public void initCommonCondition(String methodName) {
        // Field lists are filled from the page cache first, so the payload to the "hrwarnscene"
        // control holds no fields if the cache is empty.
        WarnCommonConditionReturnVo conditionReturnVo = new WarnCommonConditionReturnVo();
        setSceneObjFields(conditionReturnVo);
        conditionReturnVo.setMethod(methodName);
        // Only the "initControl" call sends the saved conditions. Any other method name sends
        // fields, languages, operators and status without conditions.
        if ("initControl".equals(methodName)) {
            conditionReturnVo.setInit(true);
            String commonConditionJson = (String) getModel().getValue("commoncondition");
            if (HRStringUtils.isNotEmpty(commonConditionJson)) {
                List<WarnCommonConditionBo> warnSceneCommonConditionBos = JSONArray.parseArray(commonConditionJson, WarnCommonConditionBo.class);
                // 设置锁状态：被方案引用的通用条件（按ruleValueUnique）加锁
                Map<String, List<String>> referencedData = WarnCommonConditionUtils.getReferCommonConditionToSchemeName(getModel()
                        .getDataEntity()
                        .getLong("id"));
                // A condition is locked only when its ruleValueUnique is non-empty and is a key in
                // the referenced-by-scheme map. For example, unique "u1" with map {"u1": [...]}
                // locks it, while an empty unique never does.
                for (WarnCommonConditionBo conditionBo : warnSceneCommonConditionBos) {
                    conditionBo.setLock(HRStringUtils.isNotEmpty(conditionBo.getRuleValueUnique()) && referencedData.containsKey(conditionBo.getRuleValueUnique()));
                }
                conditionReturnVo.setConditionBos(warnSceneCommonConditionBos);
            }
        }

        // 设置多语环境
        conditionReturnVo.setEnabledLang(InteServiceHelper.getEnabledLang());

        // 设置操作符映射关系
        conditionReturnVo.setOperatorMap(FilterOperatorUtils.getAllOperatorMap());

        CustomControl conditionControl = getView().getControl("hrwarnscene");
        OperationStatus status = getView().getFormShowParameter().getStatus();
        // 当预警场景为系统预置且处于编辑态时，设置为查看态
        if (status == OperationStatus.EDIT && (Boolean) getModel().getValue("issyspreset")) {
            status = OperationStatus.VIEW;
        }
        conditionReturnVo.setStatus(status.name());
        // Setting the current time makes each payload differ from the previous one, even when
        // nothing else changed.
        conditionReturnVo.setTime(String.valueOf(System.currentTimeMillis()));
        conditionControl.setData(conditionReturnVo);
    }

    /**
     * 初始化数据过滤
     *
     */
    public void initDataFilter() {
        // Without cached query fields, which initCustomControl stores, the filter control is left
        // as it is.
        String queryFieldStr = getView().getPageCache().get("queryFields");
        if (HRStringUtils.isEmpty(queryFieldStr)) {
            return;
        }
        List<QueryFieldCommonBo> warnQueryFieldBos = JSON.parseArray(queryFieldStr, QueryFieldCommonBo.class);
        AnalyseObjectUtil.setFieldControlType(warnQueryFieldBos);
        String idNameNoEntityStr = getView().getPageCache().get("allFieldTreeIdNameNoEntityMap");
        Map<String, String> idNameNoEntityMap = (Map<String, String>) SerializationUtils.fromJsonString(idNameNoEntityStr, Map.class);
        // 设置字段名称
        for (QueryFieldCommonBo warnQueryFieldBo : warnQueryFieldBos) {
            String fieldAlias = warnQueryFieldBo.getFieldAlias();
            String title = idNameNoEntityMap.get(fieldAlias);
            if (HRStringUtils.isNotEmpty(title)) {
                warnQueryFieldBo.setFieldName(new LocaleString(title));
            }
        }
        List<Map<String, String>> inputMap = AnobjWarnFilterUtil.getParamList(warnQueryFieldBos);
        // If no filter parameters can be built from the fields, the method stops before touching
        // the filter control.
        if (inputMap.isEmpty()) {
            return;
        }
        Map<String, List<Map<String, String>>> valueParamMap = AnobjWarnFilterUtil.getValueParamList(warnQueryFieldBos);

        String value = (String) getModel().getValue("datafilter");
        RuleCondition ruleCondition = getPlugin().getControl("hrfilterap");
        Map<String, Object> data = Maps.newHashMapWithExpectedSize(4);
        data.put("param", inputMap);
        data.put("time", System.currentTimeMillis());
        data.put("valueParam", valueParamMap);
        // A saved filter is upgraded with getNewestConditionValue and sent with "onlyUpdateWeb".
        // With an empty value, the payload has no "value" key, and the control still gets the
        // empty value through setValue.
        if (StringUtils.isNotEmpty(value)) {
            value = RuleUtil.getNewestConditionValue(value);
            data.put("value", value);
            data.put("onlyUpdateWeb", "true");
        }
        ruleCondition.setValue(value);
        // 当预警场景为系统预置且处于编辑态时，设置为查看态
        if (getView().getFormShowParameter().getStatus() == OperationStatus.EDIT && (Boolean) getModel().getValue("issyspreset")) {
            data.put("pageState", OperationStatus.VIEW.toString());
        } else {
            data.put("pageState", getView().getFormShowParameter().getStatus().toString());
        }
        ruleCondition.setData(data);

    }

    /**
     * 初始化预警场景自定义控件
     *
     */
    public void initCustomControl() {
        // These start as immutable empty lists. queryFields is never reassigned here, so the field
        // tree is built with no preselected query fields.
        List<WarnJoinEntityBo> joinEntities = Collections.emptyList();
        List<WarnQueryFieldBo> queryFields = Collections.emptyList();
        List<WarnEntityRelationBo> entityRelations = Collections.emptyList();
        List<WarnCalFieldBo> calculateFields = Collections.emptyList();
        String joinEntitiesStr = getView().getPageCache().get("joinEntities");
        String entityRelationsStr = getView().getPageCache().get("entityRelations");
        String calFieldsStr = getView().getPageCache().get("calculateFields");
        Set<String> refFieldKeys = Sets.newHashSetWithExpectedSize(16);
        // 获取各控件中引用的字段
        Map<WarnSceneControlSceneEnum, Set<String>> allControlRefFieldAlias = getAllControlRefFieldAlias(Sets.newHashSetWithExpectedSize(16));
        // Collects field aliases referenced by every control except the two data-filter scenes. A
        // control with a null set contributes nothing.
        for (Map.Entry<WarnSceneControlSceneEnum, Set<String>> entry : allControlRefFieldAlias.entrySet()) {
            Set<String> value = entry.getValue();
            if (value != null) {
            	// 数据过滤引用的字段不计入
                if (WarnSceneControlSceneEnum.SCENE_DATA_FILTER != entry.getKey() && WarnSceneControlSceneEnum.DATA_FILTER != entry.getKey()) {
                    value.stream().forEach(e -> refFieldKeys.add(e));
                }
            }
        }
        if (HRStringUtils.isNotEmpty(joinEntitiesStr)) {
            joinEntities = JSON.parseArray(joinEntitiesStr, WarnJoinEntityBo.class);

        }
        if (HRStringUtils.isNotEmpty(entityRelationsStr)) {
            entityRelations = JSON.parseArray(entityRelationsStr, WarnEntityRelationBo.class);

        }
        if (HRStringUtils.isNotEmpty(calFieldsStr)) {
            calculateFields = JSON.parseArray(calFieldsStr, WarnCalFieldBo.class);
            // 被引用的已选计算字段设置为禁用
            calculateFields.stream().filter(WarnCalFieldBo::getSelected).forEach(field -> {
                if (refFieldKeys.contains(field.getFieldNumber())) {
                    field.setDisabled(Boolean.TRUE);
                }
            });
            // 设置所有被引用的字段（计算字段使用的元对象字段）
            calculateFields.stream().forEach(field -> refFieldKeys.addAll(field.getRefEntityFields()));
        }
        FieldDefineService service = new FieldDefineService();
        service.setSetComplexType(true);
        service.setShowHRPersonQuery(true);
        service.setConcatFieldDisplayName(false);
        List<QueryFieldCommonBo> queryFieldCommonBos = WarnComplexObjTransferUtil.transferQueryFieldBos(queryFields);
        // Paths ending in ".id" are dropped before the field tree is built.
        queryFieldCommonBos = queryFieldCommonBos.stream().filter(queryField -> !queryField.getFieldPath().endsWith(".id")).collect(Collectors.toList());
        // The referenced keys gathered above are passed along with the join entities when the
        // entity field tree is built.
        List<FieldTreeNode> entityAllFields = service.getEntityAllFields(WarnComplexObjTransferUtil.transferJoinEntityBos(joinEntities), queryFieldCommonBos, refFieldKeys);

        // Only the top-level nodes are marked selected here; their children are left as built.
        entityAllFields.forEach(field -> field.setSelected(true));
        setAllFieldsToCache(entityAllFields);
        // The tree is flattened, converted and cached as "queryFields". This is the cache that
        // initDataFilter and setSceneObjFields read.
        List<FieldTreeNode> allFieldTreeNodes = QueryFieldHelper.getFieldTreeNodesRecursive(entityAllFields);
        List<WarnQueryFieldBo> warnQueryFieldBoList = ComplexFieldConvertUtil.convertFieldTreeToFieldBO(allFieldTreeNodes);
        getView().getPageCache().put("queryFields", SerializationUtils.toJsonString(warnQueryFieldBoList));
        List<DataSourceCloudBo> dataSourceCloudBos = service.getDataSourceTree();
        // No field keys are preselected: an empty list is passed. The referenced aliases go to the
        // control as "filterFieldAliasList".
        Map<String, Object> dataMap = assembleData(dataSourceCloudBos, joinEntities, entityRelations, entityAllFields, calculateFields, new ArrayList<>(), refFieldKeys);
        dataMap.put("form", "warnscene");
        CustomControl customcontrol = getView().getControl("customcontrolap");
        customcontrol.setData(dataMap);
        // Sets the "initCompleted" flag to "1" only after the custom control has received its
        // data.
        getView().getPageCache().put("initCompleted", "1");

    }

    /**
     * 组装数据
     *
     */
    private Map<String, Object> assembleData(List<DataSourceCloudBo> clouds, List<WarnJoinEntityBo> joinEntities, List<WarnEntityRelationBo> entityRelations, List<FieldTreeNode> entityAllFields, List<WarnCalFieldBo> calculateFields, List<String> selectedFieldKeys, Set<String> refFieldAlias) {
        // 为子表实体设置实体关系
        for (WarnJoinEntityBo joinEntity : joinEntities) {
            // Only entities of type "sub" are given a relation here: the first relation whose
            // joinEntityAlias equals the entity alias, replacing any relation already set.
            if (HRStringUtils.equals(joinEntity.getType(), "sub")) {
                entityRelations.stream().filter(relation -> HRStringUtils.equals(relation.getJoinEntityAlias(), joinEntity.getEntityAlias())).findAny().ifPresent(joinEntity::setEntityRelation);

            }

        }
        Map<String, Object> dataMap = Maps.newHashMapWithExpectedSize(16);
        OperationStatus status = getView().getFormShowParameter().getStatus();
        String statusParam = status.toString();
        // 当预警场景为系统预置且处于编辑态时，设置为查看态
        if (status == OperationStatus.EDIT && (Boolean) getModel().getValue("issyspreset")) {
            statusParam = OperationStatus.VIEW.toString();
        }
        getView().getPageCache().put("pageStatus", statusParam);
        dataMap.put("status", statusParam);
        dataMap.put("entityNodes", joinEntities);
        dataMap.put("clouds", clouds);
        // 查看态下将预警对象字段和计算字段全部禁用
        if (HRStringUtils.equals(statusParam, OperationStatus.VIEW.toString())) {
            entityAllFields.forEach(this::disableFieldTreeNode);
            calculateFields.forEach(field -> field.setDisabled(Boolean.TRUE));
        }
        dataMap.put("fieldTreeNode", entityAllFields);
        dataMap.put("calFields", calculateFields);
        // Calculated fields are passed after any view-status disabling, so the alias list reflects
        // the final field objects.
        List<String> refFieldAliasList = getAllRefFieldAliasByCalField(calculateFields);
        dataMap.put("refFieldAliasList", refFieldAliasList);
        dataMap.put("filterFieldAliasList", refFieldAlias);
        dataMap.put("selectedFieldKeys", selectedFieldKeys);
        dataMap.put("method", "init");
		dataMap.put("isReport", Boolean.TRUE);
        FieldDefineService fieldDefineService = new FieldDefineService();
        dataMap.put("entities", fieldDefineService.getAllEntities(clouds));
        // The data source sent to the control is always "business".
        dataMap.put("dataSource", "business");
        dataMap.put("time", System.currentTimeMillis());
        return dataMap;
    }

    /**
     * 设置所有的字段属性为禁用,递归
     */
    private void disableFieldTreeNode(FieldTreeNode node) {
        // Disables the node, then recurses into its children. A null child list ends the recursion
        // at that node.
        node.setDisabled(Boolean.TRUE);
        if (node.getChildren() != null) {
            for (FieldTreeNode child : node.getChildren()) {
                disableFieldTreeNode(child);
            }
        }
    }

    /**
     * 获取预警场景对象字段
     */
    private void  setSceneObjFields(WarnCommonConditionReturnVo conditionReturnVo) {
        // 预警场景通用条件中的字段，用预警场景的预警对象和预警计算字段构造
        String queryFieldsStr = getPageCache().get("queryFields");
        // Query fields come from the "queryFields" cache. ADMIN_ORG and HIS_BASE_DATA complex
        // types are sent as BASE_DATA, and aliases ending in ".id" are removed through the
        // iterator. If the cache is empty, no query fields are set.
        if (HRStringUtils.isNotEmpty(queryFieldsStr)) {
            List<WarnQueryFieldBo> queryFieldBos = JSON.parseArray(queryFieldsStr, WarnQueryFieldBo.class);
            // 设置枚举下拉中的下拉值
            WarnEntityEnumComboUtils.setQueryFieldEnumComboItems(queryFieldBos);
            Iterator<WarnQueryFieldBo> iterator = queryFieldBos.iterator();
            while (iterator.hasNext()) {
                WarnQueryFieldBo queryFieldBo = iterator.next();
                String complexType = queryFieldBo.getComplexType();
                if (FieldComplexType.ADMIN_ORG.getValue().equals(complexType) || FieldComplexType.HIS_BASE_DATA.getValue().equals(complexType)) {
                    queryFieldBo.setComplexType(FieldComplexType.BASE_DATA.getValue());
                }
                String fieldAlias = queryFieldBo.getFieldAlias();
                if (HRStringUtils.isNotEmpty(fieldAlias) && fieldAlias.endsWith(".id")) {
                    iterator.remove();
                }
            }
            conditionReturnVo.setQueryFieldBos(queryFieldBos);
        }
        String calFieldsStr = getPageCache().get("calculateFields");
        if (HRStringUtils.isNotEmpty(calFieldsStr)) {
            // Only calculated fields marked selected are offered to the common conditions.
            List<WarnCalFieldBo> calFieldBos = JSON.parseArray(calFieldsStr, WarnCalFieldBo.class);
            conditionReturnVo.setCalFieldBos(calFieldBos.stream().filter(e -> e.getSelected()).collect(Collectors.toList()));
        }
    }
}
