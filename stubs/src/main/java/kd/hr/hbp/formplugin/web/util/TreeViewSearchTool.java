// Stand-in for the platform, for running the plug-ins here.
package kd.hr.hbp.formplugin.web.util;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.tree.TreeNode;
import kd.bos.form.IPageCache;
import kd.bos.form.control.TreeView;
import kd.hr.hbp.common.util.HRStringUtils;

/**
 * Finds nodes by text in the tree cached under the tree's key. Searching the same text again goes
 * to the next match, after the last back to the first; the text and position are kept in the cache.
 */
public class TreeViewSearchTool {
    public static void search(String text, TreeView treeView, IPageCache pageCache, String treeKey) {
        String treeJson = pageCache.get(treeKey);
        if (HRStringUtils.isEmpty(text) || HRStringUtils.isEmpty(treeJson)) {
            return;
        }
        List<TreeNode> matches = new ArrayList<>();
        collect(SerializationUtils.fromJsonString(treeJson, TreeNode.class), text, matches);
        if (matches.isEmpty()) {
            treeView.getView().showTipNotification(ResManager.loadKDString("未找到匹配的节点。", "TreeViewSearchTool_0", "hrmp-hbp-formplugin"));
            return;
        }
        String stateKey = treeKey + "_searchState";
        JSONObject state = pageCache.get(stateKey) == null ? new JSONObject() : JSONObject.parseObject(pageCache.get(stateKey));
        int index = text.equals(state.getString("text")) ? (state.getIntValue("index") + 1) % matches.size() : 0;
        state.put("text", text);
        state.put("index", index);
        pageCache.put(stateKey, state.toJSONString());
        TreeNode match = matches.get(index);
        treeView.focusNode(match);
        treeView.showNode(match.getId());
    }

    private static void collect(TreeNode node, String text, List<TreeNode> matches) {
        if (node.getText() != null && node.getText().contains(text)) {
            matches.add(node);
        }
        if (node.getChildren() != null) {
            node.getChildren().forEach(child -> collect(child, text, matches));
        }
    }
}
