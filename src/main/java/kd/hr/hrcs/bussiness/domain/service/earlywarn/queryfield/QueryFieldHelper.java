/*
 * Walks a scene's field tree: flattens it and names its nodes. A node's name joins the names of
 * the nodes above it and its own, so that a field of a base-data field reads as both.
 */
package kd.hr.hrcs.bussiness.domain.service.earlywarn.queryfield;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.hr.hbp.common.model.complexobj.labelandreport.FieldTreeNode;
import kd.hr.hbp.common.util.HRStringUtils;

public class QueryFieldHelper {

    /**
     * Every node of the trees, each before its children.
     */
    public static List<FieldTreeNode> getFieldTreeNodesRecursive(List<FieldTreeNode> treeNodes) {
        List<FieldTreeNode> allNodes = new ArrayList<>();
        if (treeNodes != null) {
            for (FieldTreeNode node : treeNodes) {
                allNodes.add(node);
                allNodes.addAll(getFieldTreeNodesRecursive(node.getChildren()));
            }
        }
        return allNodes;
    }

    /**
     * Maps each node's alias to its name with its entity's name in front, joined by ".": for
     * example "Employee.Department.Name".
     */
    public static void initTreeNodeKeyNameMap(Map<String, String> idNameMap, List<FieldTreeNode> treeNodes, String parentName) {
        initTreeNodeKeyNameMap(idNameMap, treeNodes, parentName, ".", true);
    }

    /**
     * Maps each node's alias to its name, the names joined by joiner. The top level holds the
     * entities; withEntityName false leaves their names out, so a field directly under an entity
     * is named by its own name alone.
     */
    public static void initTreeNodeKeyNameMap(Map<String, String> idNameMap, List<FieldTreeNode> treeNodes, String parentName,
                                              String joiner, boolean withEntityName) {
        if (treeNodes == null) {
            return;
        }
        for (FieldTreeNode node : treeNodes) {
            String ownName = node.getName() == null ? node.getFieldAlias() : node.getName().getLocaleValue();
            String name;
            if (parentName == null) {
                name = withEntityName ? ownName : "";
            } else {
                name = parentName.isEmpty() ? ownName : parentName + joiner + ownName;
            }
            if (HRStringUtils.isNotEmpty(name)) {
                idNameMap.put(node.getFieldAlias(), name);
            }
            initTreeNodeKeyNameMap(idNameMap, node.getChildren(), name, joiner, withEntityName);
        }
    }
}
