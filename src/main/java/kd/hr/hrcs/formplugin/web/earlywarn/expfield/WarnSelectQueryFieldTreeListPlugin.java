/*
 * Presents a tree of joined entities beside a list of selectable query fields, and hands the
 * picked field back to the opening page. When data is bound, the tree is rebuilt from the parent
 * page's cached join entities, and a map from tree node id to entity alias is written to this
 * page's cache. The list's WarnSelectFieldProvider is fed three things: the parent's cached field
 * list, that map, and the last clicked node. Clicking a node records it in the page cache and on
 * the live provider, then refreshes the list. On close, the id of the first selected row indexes
 * the parent's field list, and that entry is returned.
 */
package kd.hr.hrcs.formplugin.web.earlywarn.expfield;

import com.alibaba.fastjson.JSONArray;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Collection;
import java.util.EventObject;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.list.IListDataProvider;
import kd.bos.entity.tree.TreeNode;
import kd.bos.form.control.Control;
import kd.bos.form.control.TreeView;
import kd.bos.form.control.events.TreeNodeEvent;
import kd.bos.form.events.BeforeClosedEvent;
import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.list.BillList;
import kd.bos.list.plugin.AbstractTreeListPlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.business.util.ExcludeFromJacocoGeneratedReport;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hrcs.common.constants.earlywarn.WarnCalFieldConstants;
import kd.hr.hrcs.common.constants.earlywarn.WarnSelectQueryFieldConstants;
import kd.hr.hrcs.common.model.earlywarn.WarnJoinEntityBo;
import kd.hr.hrcs.formplugin.web.earlywarn.expfield.provider.WarnSelectFieldProvider;

import org.apache.commons.lang3.exception.ExceptionUtils;

@ExcludeFromJacocoGeneratedReport
public final class WarnSelectQueryFieldTreeListPlugin extends AbstractTreeListPlugin implements
        WarnCalFieldConstants, WarnSelectQueryFieldConstants {
    private static final Log LOGGER = LogFactory.getLog(WarnSelectQueryFieldTreeListPlugin.class);

    /**
     * Last non-empty node clicked in the tree; loadTreeData focuses and expands it on a rebuild,
     * and while it is null the root gets focus instead.
     */
    private String currentNodeId;


    @Override
    public void beforeBindData(EventObject e) {
        // Every handler here logs and swallows its exceptions, so a malformed cache leaves the
        // tree or list empty rather than failing the form.
        try {
            super.beforeBindData(e);
            loadTreeData();
        } catch (Exception exception) {
            LOGGER.error("error_", exception);
        }
    }

    @Override
    public void beforeCreateListDataProvider(BeforeCreateListDataProviderArgs args) {
        try {
            super.beforeCreateListDataProvider(args);
            WarnSelectFieldProvider warnSelectFieldProvider = new WarnSelectFieldProvider();

            // Without a parent view there is nothing to read, and the provider is installed with
            // empty field and node maps, so it lists no fields.
            if (getView() != null && getView().getParentView() != null) {
                String selectFieldStr = getView().getParentView().getPageCache().get("selectFields");
                if (HRStringUtils.isNotEmpty(selectFieldStr)) {
                    warnSelectFieldProvider.getFieldMap().addAll((Collection) SerializationUtils.fromJsonString(selectFieldStr, List.class));
                }

                // This map is written by loadTreeData; when it is missing, every node other than
                // "0" filters out all fields in the provider.
                String treeNodeIdToEntityAliasStr = getPageCache().get("CACHE_TREE_NODE_ID_TO_ENTITY_NUMBER_MAP");
                if (HRStringUtils.isNotEmpty(treeNodeIdToEntityAliasStr)) {
                    warnSelectFieldProvider.getTreeNodeIdMap()
                            .putAll((Map) SerializationUtils.fromJsonString(treeNodeIdToEntityAliasStr, Map.class));
                }

                // Restores the node chosen before the list was rebuilt; with none, the provider
                // falls back to node "0".
                String treeNodeId = getView().getPageCache().get("treeNodeId");
                if (HRStringUtils.isNotEmpty(treeNodeId)) {
                    warnSelectFieldProvider.setCurTreeNodeId(treeNodeId);
                }
            }

            // An exception above skips this line, so this plugin then installs no provider.
            args.setListDataProvider(warnSelectFieldProvider);
        } catch (Exception exception) {
            LOGGER.error("FunctionBizEntityList_beforeCreateListDataProvider_error_{}", ExceptionUtils.getStackTrace(exception));
        }
    }

    @Override
    public void treeNodeClick(TreeNodeEvent evt) {

        try {
            super.treeNodeClick(evt);
            Control source = (Control) evt.getSource();
            // Only clicks on the treeview control change the list; the event's node id is a join
            // entity's long number.
            if ("treeview".equals(source.getKey())) {
                String nodeId = (String) evt.getNodeId();
                showFieldList(nodeId);
            }
        } catch (Exception exception) {
            LOGGER.error("error_", exception);
        }
    }

    @Override
    public void beforeClosed(BeforeClosedEvent e) {

        try {
            super.beforeClosed(e);
            // The provider sets each row's id to the field's position in the parent's selectFields
            // list, so the id can index that list directly. For example, picking the row with id 3
            // returns selectFields[3]. Only the first selected row is used, and an id past the
            // list's end returns nothing.
            BillList billList = this.getControl("billlistap");
            ListSelectedRowCollection selectRows = billList.getSelectedRows();
            if (selectRows != null && selectRows.size() > 0) {
                Object pkid = selectRows.get(0).getPrimaryKeyValue();
                String value = getView().getParentView().getPageCache().get("selectFields");
                if (HRStringUtils.isNotEmpty(value)) {
                    List<Map<String, Object>> fieldList =  (List<Map<String, Object>>) SerializationUtils.fromJsonString(value, List.class);
                    int idx = Integer.parseInt(String.valueOf(pkid));
                    if (fieldList.size() > idx) {
                        getView().returnDataToParent(fieldList.get(idx));
                    }
                }
            }

        } catch (Exception exception) {
            LOGGER.error("error_", exception);
        }
    }

    private void showFieldList(String nodeId) {

        // Cached so that a newly created provider in beforeCreateListDataProvider starts on the
        // same node.
        getPageCache().put("treeNodeId", nodeId);

        BillList billList = this.getControl("billlistap");
        IListDataProvider provider = billList.getListModel().getProvider();
        // Updates the provider already attached to the list, when it is of this type, so the
        // refresh below filters by the new node.
        if (provider instanceof WarnSelectFieldProvider) {
            ((WarnSelectFieldProvider) provider).setCurTreeNodeId(nodeId);
        }
        // An empty node id still reaches the cache and provider, but it neither becomes the focus
        // node nor refreshes the list.
        if(StringUtils.isNotEmpty(nodeId)) {
            this.currentNodeId = nodeId;
            this.getView().updateView("billlistap");
        }


    }

    private void loadTreeData() {

        TreeView pairTree = this.getView().getControl("treeview");
        // Clears the old nodes first so a rebuild never duplicates them.
        pairTree.deleteAllNodes();
        if (getView() != null && getView().getParentView() != null) {
            String joinEntitiesStr = getView().getParentView().getPageCache().get("joinEntities");
            if (HRStringUtils.isNotEmpty(joinEntitiesStr)) {
                List<WarnJoinEntityBo> entityBos = JSONArray.parseArray(joinEntitiesStr, WarnJoinEntityBo.class);
                Map<String, TreeNode> treeNodeMap = Maps.newHashMapWithExpectedSize(entityBos.size());
                Map<String, List<TreeNode>> parentToChildrenMap = Maps.newHashMapWithExpectedSize(entityBos.size());
                Map<String, String> treeNodeIdToEntityAliasMap = Maps.newHashMapWithExpectedSize(entityBos.size());
                String rootId = null;
                // Builds the tree in one pass, whatever order the entities come in. Example: [B
                // whose parent is A, then A with no parent] parks B under key A; when A arrives it
                // picks B up and, having no parent, becomes the root.
                for (WarnJoinEntityBo entityBo : entityBos) {
                    String parentNodeId = HRStringUtils.isNotEmpty(entityBo.getParentLongNumber()) ? entityBo.getParentLongNumber() : "";
                    TreeNode node = new TreeNode(parentNodeId, entityBo.getLongNumber(), entityBo.getDisplayName());
                    treeNodeMap.put(node.getId(), node);
                    treeNodeIdToEntityAliasMap.put(node.getId(), entityBo.getEntityAlias());

                    // Attaches children that arrived before this node and were parked under its
                    // id.
                    List<TreeNode> childNodes = parentToChildrenMap.get(node.getId());
                    if (childNodes != null) {
                        node.addChildren(childNodes);
                    }

                    if (HRStringUtils.isNotEmpty(parentNodeId)) {
                        TreeNode parentNode = treeNodeMap.get(parentNodeId);
                        // Parent not seen yet: park this node until the parent appears.
                        if (parentNode == null) {
                            List<TreeNode> parentChildrenNodes = parentToChildrenMap.getOrDefault(parentNodeId, Lists
                                    .newArrayListWithExpectedSize(entityBos.size()));
                            parentChildrenNodes.add(node);
                            parentToChildrenMap.put(parentNodeId, parentChildrenNodes);

                            // A level-0 entity whose parent has not appeared yet is taken as the
                            // root, and its parent id is cleared.
                            if (entityBo.getLevel() != null && entityBo.getLevel() == 0) {
                                rootId = node.getId();
                                node.setParentid("");
                            }
                            continue;
                        }
                        parentNode.addChild(node);
                    } else {
                        // With several parentless entities, the last one seen becomes the root.
                        rootId = node.getId();
                    }
                }
                // Only the root is added; the rest hang below it, and nodes parked under a parent
                // that never appeared are left out of the tree.
                if (rootId != null) {
                    TreeNode rootNode = treeNodeMap.get(rootId);
                    pairTree.addNode(rootNode);
                    // A remembered node that is absent from the rebuilt tree gets no focus at all,
                    // not even the root.
                    if (this.currentNodeId != null) {
                        TreeNode currentNode = treeNodeMap.get(this.currentNodeId);
                        if (currentNode != null) {
                            pairTree.focusNode(currentNode);
                            pairTree.expand(this.currentNodeId);
                        }
                    } else {
                        pairTree.focusNode(rootNode);
                        pairTree.expand(rootId);
                    }
                }

                // Saved for beforeCreateListDataProvider, which passes it to the provider to match
                // a node against the first segment of each field number.
                getPageCache()
                        .put("CACHE_TREE_NODE_ID_TO_ENTITY_NUMBER_MAP", SerializationUtils.toJsonString(treeNodeIdToEntityAliasMap));
            }
        }
    }
}
