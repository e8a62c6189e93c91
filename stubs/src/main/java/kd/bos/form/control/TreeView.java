// Stand-in for the platform, for running the plug-ins here.
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.entity.tree.TreeNode;
import kd.bos.form.control.events.TreeNodeClickListener;
import kd.bos.form.control.events.TreeNodeEvent;

/** Keeps the nodes it sent, so that what the user selects can be told back as the client tells it. */
public class TreeView extends Control {
    private final List<TreeNodeClickListener> listeners = new ArrayList<>();
    private final List<TreeNode> nodes = new ArrayList<>();
    private final TreeState treeState = new TreeState();

    public void addTreeNodeClickListener(TreeNodeClickListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void addNode(TreeNode node) {
        nodes.add(node);
        send("addNode", "node", node);
    }

    public void addNodes(List<TreeNode> treeNodes) {
        nodes.addAll(treeNodes);
        send("addNodes", "nodes", treeNodes);
    }

    public void deleteAllNodes() {
        nodes.clear();
        send("deleteAllNodes");
    }

    public void focusNode(TreeNode node) {
        treeState.setFocusNode(nodeState(node.getId()));
        send("focusNode", "id", node.getId());
    }

    public void expand(String nodeId) {
        send("expand", "id", nodeId);
    }

    public void showNode(String nodeId) {
        send("showNode", "id", nodeId);
    }

    public void setMulti(boolean multi) {
        send("setMulti", "multi", multi);
    }

    public TreeState getTreeState() {
        return treeState;
    }

    /** What the user selected: the focused node and the checked ones. */
    public void select(String focusId, List<String> checkedIds) {
        treeState.setFocusNode(focusId == null ? null : nodeState(focusId));
        List<Map<String, Object>> checked = new ArrayList<>();
        for (String checkedId : checkedIds) {
            checked.add(nodeState(checkedId));
        }
        treeState.setCheckedNodes(checked);
    }

    public void treeNodeClick(String nodeId) {
        treeState.setFocusNode(nodeState(nodeId));
        for (TreeNodeClickListener listener : new ArrayList<>(listeners)) {
            listener.treeNodeClick(new TreeNodeEvent(this, nodeId));
        }
    }

    public void treeNodeDoubleClick(String nodeId) {
        treeState.setFocusNode(nodeState(nodeId));
        for (TreeNodeClickListener listener : new ArrayList<>(listeners)) {
            listener.treeNodeDoubleClick(new TreeNodeEvent(this, nodeId));
        }
    }

    private TreeNode findNode(String nodeId) {
        for (TreeNode node : nodes) {
            TreeNode found = node.getTreeNode(nodeId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private Map<String, Object> nodeState(String nodeId) {
        TreeNode node = findNode(nodeId);
        Map<String, Object> state = new LinkedHashMap<>();
        state.put("id", nodeId);
        state.put("parentid", node == null ? null : node.getParentid());
        state.put("text", node == null ? null : node.getText());
        state.put("isParent", node != null
                && (node.getIsParent() || node.getChildren() != null && !node.getChildren().isEmpty()));
        return state;
    }
}
