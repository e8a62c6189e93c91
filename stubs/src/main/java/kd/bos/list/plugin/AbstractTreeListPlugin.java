// Stand-in for the platform, for running the plug-ins here.
package kd.bos.list.plugin;

import java.util.EventObject;

import kd.bos.form.control.TreeView;
import kd.bos.form.control.events.TreeNodeClickListener;
import kd.bos.form.control.events.TreeNodeEvent;
import kd.bos.mvc.list.TreeModel;

/** A list plug-in with a tree ("treeview") beside the list; it hears the tree's clicks. */
public class AbstractTreeListPlugin extends AbstractListPlugin implements TreeNodeClickListener {
    private final TreeModel treeModel = new TreeModel();

    public TreeModel getTreeModel() {
        return treeModel;
    }

    @Override
    public void registerListener(EventObject e) {
        TreeView treeView = getControl("treeview");
        treeView.addTreeNodeClickListener(this);
    }

    public void initializeTree(EventObject e) {
    }

    @Override
    public void treeNodeClick(TreeNodeEvent evt) {
    }
}
