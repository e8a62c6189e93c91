/*
 * Builds the field-picker trees and the name/alias lookups behind a warning-message editor,
 * keeping all shared state in the page cache of one form view. initQueryFieldTreeControl reads
 * cached calculated fields and query fields, then builds a tree with a calculated-field root, one
 * root per entity group, sorted field nodes, generated intermediate parents and per-language
 * children. It writes the tree and an id→name map back to the cache. initSysParamTree merges four
 * system parameters into that same "allFieldTreeIdNameMap". getNameToAlias and getAliasToName
 * convert that map between display names and "#"+id tokens, so the tree builders must run first.
 * updateMsgContentTextData hands the resulting placeholder list to a custom control.
 */
package kd.hr.hrcs.formplugin.web.earlywarn.scene.process;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IMetadata;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.EntityType;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.tree.TreeNode;
import kd.bos.ext.form.control.CustomControl;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.form.control.Control;
import kd.bos.form.control.TreeView;
import kd.bos.inte.api.EnabledLang;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.bos.servicehelper.inte.InteServiceHelper;
import kd.hr.hbp.business.util.ExcludeFromJacocoGeneratedReport;
import kd.hr.hbp.common.model.complexobj.FieldControlType;
import kd.hr.hbp.common.model.complexobj.labelandreport.FieldTreeNode;
import kd.hr.hbp.common.model.complexobj.labelandreport.QueryFieldCommonBo;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hrcs.common.constants.earlywarn.WarnMsgSysParamEnum;
import kd.hr.hrcs.common.model.earlywarn.WarnCalFieldBo;

import org.apache.commons.lang3.StringUtils;

/**
 * Holds only the form view; every accessor delegates to it, so one instance is bound to one view
 * and that view's page cache.
 */
@ExcludeFromJacocoGeneratedReport
public class WarnMsgProcessor {

    private static final String FIELD_PUSH_CHANNEL = "pushchannel";

    private IFormView view;

    public WarnMsgProcessor(IFormView view) {
        this.view = view;
    }

    public IFormView getView() {
        return view;
    }

    public IDataModel getModel() {
        return view.getModel();
    }

    public <T extends Control> T getControl(String controlKey) {
        return view.getControl(controlKey);
    }

    public IPageCache getPageCache() {
        return view.getPageCache();
    }

    /**
     * 拼装并填充查询字段树控件
     *
     * @param selLocalNumList 选中的语言编码
     */
    public void initQueryFieldTreeControl(List<String> selLocalNumList) {
        // 1.获取计算字段信息
        String calculateFields = getPageCache().get("calculateFields");
        // Stays null when nothing is cached; initQueryFieldTree treats null or empty as "no
        // calculated-field root".
        List<WarnCalFieldBo> warnCalFieldBos = null;
        if (HRStringUtils.isNotEmpty(calculateFields)) {
            warnCalFieldBos = JSON.parseArray(calculateFields, WarnCalFieldBo.class);
        }
        // 2、根据缓存中的查询字段信息重新填充数据
        String queryFields = getPageCache().get("queryFields");
        // Without query fields this returns before the tree control is touched, so the tree and
        // cached maps from any earlier call stay as they were.
        if (HRStringUtils.isEmpty(queryFields)) {
            return;
        }
        List<QueryFieldCommonBo> queryFieldBos = JSON.parseArray(queryFields, QueryFieldCommonBo.class);

        initQueryFieldTree(queryFieldBos, warnCalFieldBos, selLocalNumList);
    }

    /**
     * 拼装并填充系统参数树控件
     */
    public void initSysParamTree() {

        // 1. 从缓存中获取字段ID和名称映射关系
        Map<String, String> idNameMap = getFieldIdNameMapFromCache();
        // 2. 拼装树控件
        TreeView treeView = getControl("sysparamtree");
        // All four system parameters become top-level nodes (empty parent id) with fixed ids such
        // as "total".
        List<TreeNode> treeNodeList = Lists.newArrayListWithCapacity(16);
        treeNodeList.add(new TreeNode("", "total", ResManager.loadKDString("总数据条数", "WarnSceneMsgEdit_0", "hrmp-hrcs-warn-formplugin")));
        treeNodeList.add(new TreeNode("", "sysdate", ResManager.loadKDString("系统日期", "WarnSceneMsgEdit_1", "hrmp-hrcs-warn-formplugin")));
        treeNodeList.add(new TreeNode("", "systime", ResManager.loadKDString("系统时间", "WarnSceneMsgEdit_2", "hrmp-hrcs-warn-formplugin")));
        treeNodeList.add(new TreeNode("", "receivername", ResManager.loadKDString("接收人姓名", "WarnSceneMsgEdit_3", "hrmp-hrcs-warn-formplugin")));
        //  将系统参数加入到缓存
        for (TreeNode treeNode : treeNodeList) {
            // These ids are merged into the map that the query tree also fills, so an existing
            // entry with the same id is overwritten.
            idNameMap.put(treeNode.getId(), treeNode.getText());
        }
        // getFieldIdNameMapFromCache returns a freshly deserialized map, so the merged result must
        // be written back here or the additions are lost.
        getPageCache().put("allFieldTreeIdNameMap", SerializationUtils.toJsonString(idNameMap));
        // Clears earlier nodes so that calling this again does not duplicate them.
        treeView.deleteAllNodes();
        treeView.addNodes(treeNodeList);
    }

    /**
     * 从缓存中获取字段ID和名称映射关系
     *
     * @return 字段ID和名称映射关系
     */
    public Map<String, String> getFieldIdNameMapFromCache() {
        String nodeIdNameMapStr = getPageCache().get("allFieldTreeIdNameMap");
        Map<String, String> idNameMap;
        // An empty cache yields a new mutable map; callers add entries and then store the map
        // again themselves.
        if (HRStringUtils.isEmpty(nodeIdNameMapStr)) {
            idNameMap = new HashMap<>(16);
        } else {
            idNameMap = SerializationUtils.fromJsonString(nodeIdNameMapStr, Map.class);
        }
        return idNameMap;
    }

    /**
     * Collects the new nodes in treeNodeList and mutates idNameMap along the way; both, plus the
     * wrapped root, are written to the cache at the end.
     */
    private void initQueryFieldTree(List<QueryFieldCommonBo> queryFieldBos, List<WarnCalFieldBo> warnCalFieldBos, List<String> selLocalNumList) {
        // 1. 从缓存中获取字段ID和名称映射关系
        Map<String, String> idNameMap = getFieldIdNameMapFromCache();
        // 2. 获取所有明细字段别名
        Set<String> entryFieldAliasSet = buildEntryFieldAliasSet();
        // 3. 拼装树控件
        List<TreeNode> treeNodeList = Lists.newArrayListWithCapacity(16);

        // The calculated-field root is created only when at least one calculated field exists.
        if (warnCalFieldBos != null && !warnCalFieldBos.isEmpty()) {
            String calFieldRoot = "calfieldroot";
            TreeNode rootTreeNode = new TreeNode("", calFieldRoot, ResManager.loadKDString("计算字段", "WarnSceneMsgEdit_16", "hrmp-hrcs-warn-formplugin"));
            rootTreeNode.setIsOpened(true);
            rootTreeNode.setLongNumber(calFieldRoot);
            warnCalFieldBos.forEach(field -> {
                TreeNode treeNodeFirstLevel = new TreeNode(calFieldRoot, field.getFieldNumber(), field.getTitle());
                // Node id is the field number and long number is the field key, so the two may
                // differ.
                treeNodeFirstLevel.setLongNumber(field.getKey());
                // 将字段编码与标题（去掉“|”之后的部分）存入缓存映射
                idNameMap.put(field.getFieldNumber(), field.getTitle().split("\\|", 2)[0].trim());
                rootTreeNode.addChild(treeNodeFirstLevel);
            });
            treeNodeList.add(rootTreeNode);
        }
        // 根据实体分组
        Map<String, List<QueryFieldCommonBo>> entityGroupMap = queryFieldBos.stream()
                .collect(Collectors.groupingBy(bo -> {
                    // Groups by the first dot segment when the alias starts with the entity number
                    // plus "δ", e.g. entity "e" with alias "eδa.b" goes to group "eδa". Otherwise
                    // the group key is the entity number.
                    if (bo.getFieldAlias().startsWith(bo.getEntityNumber() + "δ")) {
                        return bo.getFieldAlias().split("\\.")[0];
                    } else {
                        return bo.getEntityNumber();
                    }
                }));
        // One root per group key, in the order of the grouping map's key set.
        entityGroupMap.keySet().stream().distinct().forEachOrdered(entityNumber -> {
            List<QueryFieldCommonBo> list = entityGroupMap.get(entityNumber);
            // 拼装字段树需要实体根节点
            TreeNode treeNode = new TreeNode("", entityNumber, list.get(0).getEntityName().replace("δ", ""));
            treeNode.setIsOpened(true);
            treeNode.setLongNumber(entityNumber);
            // Maps each property name of the group key's entity type to its ordinal; this supplies
            // the sort keys below.
            Map<String, Integer> indexMap = MetadataServiceHelper.getDataEntityType(entityNumber).getProperties()
                    .stream().collect(Collectors.toMap(IMetadata::getName, IDataEntityProperty::getOrdinal));
            // 字段列表按ordinal排序
            list.stream()
                    .sorted(Comparator.comparingInt(qf -> {
                        // The sort key comes from the first alias segment that is a known
                        // property: ordinal plus segment count, one less for ".id". Example with
                        // org at ordinal 5: "org.id" → 6, "org.name" → 7, and "name" at ordinal 3
                        // → 4. The sort is stable, so ties keep their input order.
                        String fieldPath = qf.getFieldAlias();
                        if (entryFieldAliasSet.contains(fieldPath)) { // 明细字段排最后面
                            // Entry fields always sort after everything else, including unmatched
                            // fields.
                            return 99999;
                        }
                        String[] split = fieldPath.split("\\.");
                        for (int index = 0; index < split.length; index++) { // 按字段在实体中的序号排序
                            if (indexMap.containsKey(split[index])) {
                                // 基础资料的id字段跟父字段放在一块显示
                                return fieldPath.endsWith(".id") ? indexMap.get(split[index]) + split.length - 1 : indexMap.get(split[index]) + split.length;
                            }
                        }
                        // No segment matched a property: these go after matched fields but before
                        // entry fields.
                        return 999;
                    }))
                    .forEachOrdered(queryFieldBo -> {
                        String fieldAlias = queryFieldBo.getFieldAlias();
                        String[] split = fieldAlias.split("\\.");
                        String parentId = null;
                        String curNodeId;
                        // A single-segment alias hangs directly under the entity root, labelled
                        // "name | alias".
                        if (split.length == 1) { // 简单字段
                            curNodeId = queryFieldBo.getFieldAlias();
                            TreeNode treeNodeFirstLevel = new TreeNode(entityNumber, curNodeId,
                                    queryFieldBo.getFieldName().getLocaleValue() + " | " + curNodeId);
                            treeNodeFirstLevel.setLongNumber(curNodeId);
                            addMultiLangNode(queryFieldBo, treeNodeFirstLevel, selLocalNumList, idNameMap);
                            treeNode.addChild(treeNodeFirstLevel);
                        } else { // 获取基础资料的id或多级基础资料id
                            if (queryFieldBo.isBaseDataId()) {
                                if (split.length == 2) {
                                    // A two-segment id alias such as "org.id" belongs directly
                                    // under the entity root.
                                    parentId = entityNumber;
                                } else {
                                    // 多级基础资料，取倒数第2个别名为父id
                                    parentId = fieldAlias.substring(0, fieldAlias.lastIndexOf(split[split.length - 2])).concat("id");
                                }
                            } else {
                                // 获取基础资料父id或者明细实体id
                                parentId = fieldAlias.substring(0, fieldAlias.lastIndexOf(split[split.length - 1])).concat("id");
                            }
                            // 若父级为主实体，则parentId与entityNumber一致
                            if (parentId.equals(entityNumber + ".id")) {
                                // Example: entity "e" with alias "e.name" first yields "e.id",
                                // which is mapped to the root "e".
                                parentId = entityNumber;
                            }
                            // Because the sort puts "org.id" ahead of "org.name", the id node
                            // usually exists by the time its sibling fields look it up as parent.
                            handleBasedataTreeNode(queryFieldBo, parentId, treeNode, split, selLocalNumList, idNameMap);
                        }
                    });
            treeNodeList.add(treeNode);
        });
        TreeView treeView = getControl("queryfieldtree");
        treeView.deleteAllNodes();
        // Wraps all group roots under a synthetic root with id "0" and a null parent before adding
        // to the control.
        TreeNode root = new TreeNode(null, "0", "root");
        root.addChildren(treeNodeList);
        root.setIsOpened(true);
        treeView.addNode(root);
        // 缓存不含根节点的treeNode集合、含根节点的树以及字段ID和名称映射关系
        getPageCache().put("queryFieldTreeCache", SerializationUtils.toJsonString(treeNodeList));
        getPageCache().put("queryfieldtree", SerializationUtils.toJsonString(root));
        getPageCache().put("allFieldTreeIdNameMap", SerializationUtils.toJsonString(idNameMap));
    }

    /**
     * Reads the "allFieldTreeNodes" cache; when it is missing or empty the set is empty, and no
     * field gets the 99999 sort key.
     */
    private Set<String> buildEntryFieldAliasSet() {
        Set<String> entryFieldAliasSet = new HashSet<>();
        List<FieldTreeNode> fieldTreeNodes;
        String fieldTreeNodeStr = this.getPageCache().get("allFieldTreeNodes");
        if (HRStringUtils.isEmpty(fieldTreeNodeStr)) {
            return entryFieldAliasSet;
        }
        fieldTreeNodes = SerializationUtils.fromJsonStringToList(fieldTreeNodeStr, FieldTreeNode.class);
        if (fieldTreeNodes == null || fieldTreeNodes.isEmpty()) {
            return entryFieldAliasSet;
        }
        collectEntryFieldAlias(fieldTreeNodes, entryFieldAliasSet);
        return entryFieldAliasSet;
    }

    /**
     * Entry nodes contribute every entry-field alias in their subtree. Entry-field nodes
     * contribute their own alias and stop. Any other node is searched recursively.
     */
    private void collectEntryFieldAlias(List<FieldTreeNode> treeNodes, Set<String> entryFieldAliasSet) {
        if (treeNodes == null || treeNodes.isEmpty()) {
            return;
        }
        for (FieldTreeNode node : treeNodes) {
            if (node.getEntry()) {
                // 明细实体，收集其下所有明细字段别名
                collectFieldAlias(node.getChildren(), entryFieldAliasSet);
                continue;
            }
            if (node.getEntryField()) {
                // 明细字段，加入非空别名且不递归子节点
                if (node.getFieldAlias() != null) {
                    entryFieldAliasSet.add(node.getFieldAlias());
                }
                continue;
            }
            collectEntryFieldAlias(node.getChildren(), entryFieldAliasSet);
        }
    }

    /**
     * Unlike collectEntryFieldAlias, this keeps descending below nodes it has already added, so
     * nested entry fields are also collected.
     */
    private void collectFieldAlias(List<FieldTreeNode> treeNodes, Set<String> entryFieldAliasSet) {
        if (treeNodes == null || treeNodes.isEmpty()) {
            return;
        }
        for (FieldTreeNode node : treeNodes) {
            if (node.getEntryField() && node.getFieldAlias() != null) { // 加入非空的明细字段别名
                entryFieldAliasSet.add(node.getFieldAlias());
            }
            collectFieldAlias(node.getChildren(), entryFieldAliasSet);
        }
    }

    private static void addMultiLangNode(QueryFieldCommonBo parentQueryField, TreeNode parentNode,
                                         List<String> selLocalNumList, Map<String, String> idNameMap) {
        // Language children are added only for multilingual text fields and only when at least one
        // language is selected.
        if (selLocalNumList == null || selLocalNumList.isEmpty() || !FieldControlType.MUL_LANG_TEXT.getValue().equals(parentQueryField.getControlType())) {
            return;
        }

        LocaleString parentNodeName = parentQueryField.getFieldName();
        // The enabled-language list is fetched on every call and indexed by language number to get
        // display names.
        List<EnabledLang> enabledLang = InteServiceHelper.getMultiLangEnabledLang();
        Map<String, String> langNameMap = enabledLang.stream().collect(Collectors.toMap(EnabledLang::getNumber, EnabledLang::getName));
        String parentNodeId = parentNode.getId();
        String parentDisplayName = idNameMap.get(parentNodeId);
        for (String localId : selLocalNumList) {
            String langName = langNameMap.get(localId);
            // Child ids take the form parentId|languageNumber, e.g. "name|en_US".
            String localNodeId = parentNodeId + '|' + localId;
            // treeNodeName需要仿照parentNodeText
            TreeNode localTreeNode = new TreeNode(parentNodeId, localNodeId,
                    parentNodeName.getLocaleValue() + " | " + langName);
            localTreeNode.setLongNumber(localNodeId);
            // Display name is the parent's cached name plus "_" and the language name, e.g.
            // "Name_English".
            idNameMap.put(localNodeId, parentDisplayName + '_' + langName);
            parentNode.addChild(localTreeNode);
        }
    }

    private void handleBasedataTreeNode(QueryFieldCommonBo queryFieldBo, String parentId, TreeNode rootNode, String[] split,
                                        List<String> selLocalNumList, Map<String, String> idNameMap) {
        // Searches the entity root's subtree for a node with the computed parent id.
        TreeNode parentNode = rootNode.getTreeNode(parentId);
        String entityNumber = queryFieldBo.getEntityNumber();
        if (parentNode == null) {
            // 父节点不存在时手动生成中间节点
            EntityType entityType = MetadataServiceHelper.getDataEntityType(entityNumber).getAllEntities()
                    .get(parentId.replaceFirst("\\.id$", "").replaceFirst(entityNumber + ".", ""));
            String entryName;
            if (entityType != null) {
                entryName = entityType.getDisplayName().getLocaleValue();
            } else {
                // 非实体时通过字段树缓存按别名查找名称
                String fieldTreeNodeStr = this.getView().getPageCache().get("allFieldTreeNodes");
                if (HRStringUtils.isEmpty(fieldTreeNodeStr)) {
                    // With no field-tree cache the field is skipped entirely and no node is added.
                    return;
                }
                List<FieldTreeNode> fieldTreeNodes = JSON.parseArray(fieldTreeNodeStr, FieldTreeNode.class);
                if (fieldTreeNodes == null) {
                    return;
                }
                Optional<FieldTreeNode> first = fieldTreeNodes.stream().filter(node -> parentId.equals(node.getFieldAlias()))
                        .findFirst();
                // A label of "originalName | alias" comes from the first cached node whose alias
                // equals parentId, or an empty label if none matches.
                entryName = first.map(fieldTreeNode -> fieldTreeNode.getOriginalName() + " | " + fieldTreeNode.getFieldAlias()).orElse("");
            }
            parentNode = new TreeNode(entityNumber, parentId, entryName);
            // A generated parent is always attached directly to the entity root, whatever the
            // depth of the alias.
            rootNode.addChild(parentNode);
        }
        parentNode.setIsOpened(true);
        if (queryFieldBo.isBaseDataId()) {
            // Id nodes are labelled with the last two alias segments, e.g. "Org | org.id", and
            // never get language children.
            TreeNode childNode = new TreeNode(
                    parentId,
                    queryFieldBo.getFieldAlias(),
                    queryFieldBo.getFieldName().getLocaleValue() + " | "
                            + split[split.length - 2] + "." + split[split.length - 1],
                    queryFieldBo.getId());
            childNode.setLongNumber(queryFieldBo.getFieldAlias());
            parentNode.addChild(childNode);
        } else {
            // 节点名称使用别名最后一段的字段名
            String displayNodeKey = split[split.length - 1];
            TreeNode childNode = new TreeNode(
                    parentId,
                    queryFieldBo.getFieldAlias(),
                    queryFieldBo.getFieldName().getLocaleValue() + " | " + displayNodeKey,
                    queryFieldBo.getId());
            childNode.setLongNumber(queryFieldBo.getFieldAlias());
            addMultiLangNode(queryFieldBo, childNode, selLocalNumList, idNameMap);
            parentNode.addChild(childNode);
        }
    }

    /**
     * 获取缓存中数据，并将其转换为{"主题内容中的文本(banner|发布人姓名)":"系统参数名称(#1787053886738064384)"}
     *
     * @return Map<String, String> map
     */
    public Map<String, String> getNameToAlias() {
        // 5.1 取缓存中的数据
        String nameToAliasCache = getPageCache().get("cache_key_nameToAlias");
        Map<String, String> nameToAlias;
        // The map is built only once; after it is stored, later calls return the stored copy
        // without rereading "allFieldTreeIdNameMap".
        if (StringUtils.isBlank(nameToAliasCache)) {
            String nodeIdNameMapStr = getPageCache().get("allFieldTreeIdNameMap");
            nameToAlias = Maps.newHashMapWithExpectedSize(16);
            Map<String, String> idNameMap = SerializationUtils.fromJsonString(nodeIdNameMapStr, Map.class);
            // Inverts id→name into name→"#"+id; when two ids share a name, the one iterated last
            // wins.
            idNameMap.forEach((id, name) -> nameToAlias.put(name, '#' + id));

            // 根据缓存中的查询字段信息重新填充数据
            String queryFieldTree = getPageCache().get("queryFieldTreeCache");
            // With a query tree present, the system-parameter texts are remapped to enum names.
            // This replaces entries such as "#total" that initSysParamTree put into the id map
            // under the same text.
            if (!HRStringUtils.isEmpty(queryFieldTree)) {
                // 将系统参数加入到缓存, id用name代替
                nameToAlias.put(ResManager.loadKDString("总数据条数", "WarnSceneMsgEdit_0", "hrmp-hrcs-warn-formplugin"),
                        WarnMsgSysParamEnum.TOTAL.getName());
                nameToAlias.put(ResManager.loadKDString("系统日期", "WarnSceneMsgEdit_1", "hrmp-hrcs-warn-formplugin"),
                        WarnMsgSysParamEnum.SYS_DATE.getName());
                nameToAlias.put(ResManager.loadKDString("系统时间", "WarnSceneMsgEdit_2", "hrmp-hrcs-warn-formplugin"),
                        WarnMsgSysParamEnum.SYS_TIME.getName());
                nameToAlias.put(ResManager.loadKDString("接收人姓名", "WarnSceneMsgEdit_3", "hrmp-hrcs-warn-formplugin"),
                        WarnMsgSysParamEnum.RECEIVER_NAME.getName());
            }

            // 将map数据缓存到pageCache=======使用完了不清理了====
            getPageCache().put("cache_key_nameToAlias", SerializationUtils.toJsonString(nameToAlias));
        } else {
            // Reads back the map stored by the branch above, using a TypeReference to keep string
            // values.
            nameToAlias = JSON.parseObject(nameToAliasCache, new TypeReference<Map<String, String>>() {
            });
        }
        return nameToAlias;
    }

    //根据id获取字段名称（id应该是#1787053886738064384形式）
    public Map<String, String> getAliasToName() {
        // Rebuilt on every call and never cached, so it always reflects the current
        // "allFieldTreeIdNameMap".
        Map<String, String> aliasToName = Maps.newHashMapWithExpectedSize(16);
        String nodeIdNameMapStr = getPageCache().get("allFieldTreeIdNameMap");
        Map<String, String> idNameMap = SerializationUtils.fromJsonString(nodeIdNameMapStr, Map.class);
        idNameMap.forEach((id, name) -> aliasToName.put('#' + id, name));
        // System parameters use their enum names as keys, not "#"-prefixed ids, mirroring
        // getNameToAlias.
        aliasToName.put(WarnMsgSysParamEnum.TOTAL.getName(), ResManager.loadKDString("总数据条数", "WarnSceneMsgEdit_0", "hrmp-hrcs-warn-formplugin"));
        aliasToName.put(WarnMsgSysParamEnum.SYS_DATE.getName(), ResManager.loadKDString("系统日期", "WarnSceneMsgEdit_1", "hrmp-hrcs-warn-formplugin"));
        aliasToName.put(WarnMsgSysParamEnum.SYS_TIME.getName(), ResManager.loadKDString("系统时间", "WarnSceneMsgEdit_2", "hrmp-hrcs-warn-formplugin"));
        aliasToName.put(WarnMsgSysParamEnum.RECEIVER_NAME.getName(), ResManager.loadKDString("接收人姓名", "WarnSceneMsgEdit_3", "hrmp-hrcs-warn-formplugin"));
        return aliasToName;
    }

    /**
     * 占位符文本框赋值逻辑
     *
     * @param controlKey       文本框key
     * @param method           执行方法
     * @param displayContent   展示内容
     * @param viewStatus       视图状态 view-浏览 edit-编辑
     * @param parentView       父视图
     * @param queryFieldTreeJson 查询字段树json
     */
    public void updateMsgContentTextData(String controlKey, String method, String displayContent, String viewStatus, IFormView parentView, String queryFieldTreeJson) {
        // 拼装控件数据：displayContent、method、times、viewStatus、fields（可选占位符列表）
        if (HRStringUtils.isEmpty(queryFieldTreeJson)) {
            // Falls back to the cached query tree when the caller passes none.
            queryFieldTreeJson = getPageCache().get("queryFieldTreeCache");
        }
        Map<String, Object> data = Maps.newHashMapWithExpectedSize(16);
        data.put("displayContent", displayContent);
        data.put("method", method);
        // The timestamp makes each payload differ from the previous one even when the content is
        // unchanged.
        data.put("times", System.currentTimeMillis());
        data.put("viewStatus", viewStatus);
        // The four bracketed system parameters are always offered, whatever the method.
        List<String> sysParamContent = Lists.newArrayListWithExpectedSize(16);
        sysParamContent.add(ResManager.loadKDString("[总数据条数]", "WarnSceneMsgEdit_6", "hrmp-hrcs-warn-formplugin"));
        sysParamContent.add(ResManager.loadKDString("[系统日期]", "WarnSceneMsgEdit_7", "hrmp-hrcs-warn-formplugin"));
        sysParamContent.add(ResManager.loadKDString("[系统时间]", "WarnSceneMsgEdit_8", "hrmp-hrcs-warn-formplugin"));
        sysParamContent.add(ResManager.loadKDString("[接收人姓名]", "WarnSceneMsgEdit_9", "hrmp-hrcs-warn-formplugin"));

        // Field placeholders are added only for "init" or "change" and only when a query tree
        // exists; each name is wrapped, e.g. "Name" becomes "[Name]".
        if ((HRStringUtils.equals(method, "init") || HRStringUtils.equals(method, "change")) && HRStringUtils.isNotEmpty(queryFieldTreeJson)) {
            Map<String, String> nameToAlias = getNameToAlias();
            Set<String> names = nameToAlias.keySet();
            sysParamContent.addAll(names.stream().map(key -> '[' + key + ']').collect(Collectors.toList()));
        }
        data.put("fields", sysParamContent);
        CustomControl customcontrol = this.getView().getControl(controlKey);
        customcontrol.setData(data);
        // When a parent view is given, the pending control update of this view is sent through it.
        if (parentView != null) {
            parentView.sendFormAction(this.getView());
        }
    }

    /**
     * 占位符文本框赋值逻辑
     *
     * @param controlKey     文本框key
     * @param method         执行方法
     * @param displayContent 展示内容
     * @param pageView       视图状态 view-浏览 edit-编辑
     * @param parentView     父视图
     */
    public void updateMsgContentTextData(String controlKey, String method, String displayContent, String pageView, IFormView parentView) {
        // Reads the cached tree and delegates; the six-argument overload would fall back to the
        // same cache anyway.
        String queryFieldTree = getPageCache().get("queryFieldTreeCache");
        updateMsgContentTextData(controlKey, method, displayContent, pageView, parentView, queryFieldTree);
    }
}
