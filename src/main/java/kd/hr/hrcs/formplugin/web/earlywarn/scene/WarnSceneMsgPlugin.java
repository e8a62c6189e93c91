/*
 * Sets up the multilingual warning-message editor, which has a tree of query fields and a tree of
 * system parameters. After binding, it prepares the message collections and page cache, and builds
 * both trees. The query-field tree uses language keys taken from the parent view's "localeid". It
 * then loads the message table and the code editor. A double-click on either tree sends that
 * tree's key and focused node to treeNodeDbClick, custom events go to customEventDeal, and a cell
 * click clears the focused-text marker.
 */
package kd.hr.hrcs.formplugin.web.earlywarn.scene;

import java.util.EventObject;
import java.util.List;
import java.util.Map;

import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.TreeView;
import kd.bos.form.control.events.CellClickEvent;
import kd.bos.form.control.events.CellClickListener;
import kd.bos.form.control.events.TreeNodeClickListener;
import kd.bos.form.control.events.TreeNodeEvent;
import kd.bos.form.events.CustomEventArgs;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hrcs.bussiness.domain.service.earlywarn.WarnSchemeService;
import kd.hr.hrcs.formplugin.web.earlywarn.scene.process.WarnMsgProcessor;

/**
 * @classDesc: 预警短消息
 */
public final class WarnSceneMsgPlugin extends WarnMsgAbstractFormPlugin implements TreeNodeClickListener, CellClickListener {
    private static final Log LOGGER = LogFactory.getLog(WarnSceneMsgPlugin.class);

    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        //绑定事件
        TreeView sourceTree = this.getControl("queryfieldtree");
        // Both trees share this listener; the tree key passed at double-click tells them apart.
        sourceTree.addTreeNodeClickListener(this);
        TreeView sourceSysTree = this.getControl("sysparamtree");
        sourceSysTree.addTreeNodeClickListener(this);
        EntryGrid msgGrid = this.getControl("msgentry");
        msgGrid.addCellClickListener(this);
    }

    @Override
    public void afterBindData(EventObject eventObject) {
        super.afterBindData(eventObject);
        // Any failure during setup is logged and swallowed, so the form still opens, possibly only
        // partly initialised.
        try {
            //初始化,加入多语相关参数
            initMsgCollection();
            //初始化一些pageCache中的数据
            initPageCacheData();
            // 初始化数据
            WarnMsgProcessor warnMsgProcessor = new WarnMsgProcessor(getView());
            // Read from the parent's "localeid" value; a null value would throw in toString and
            // end up in the catch below.
            List<String> selLocalNumList = getSelLocalNums();
            //初始化系统参数
            warnMsgProcessor.initSysParamTree();
            //初始化查询基础字段数据
            warnMsgProcessor.initQueryFieldTreeControl(selLocalNumList);
            // 初始化语言消息表数据集合
            List<Map> msgTableDataList = initMsgTableCollection();
            initMainTable(msgTableDataList);
            //初始化代码模块
            initCodeMirror(null, null);
            // Starts with no text field marked as focused; cellClick clears the same key again
            // later.
            this.getPageCache().remove("CurFocusTextKey");
        } catch (Exception exception) {
            LOGGER.error("WarnSceneEdit_itemClick_error:", exception);
        }
    }

    private List<String> getSelLocalNums() {
        String localeId = this.getView().getParentView().getModel().getValue("localeid").toString();
        return WarnSchemeService.getSchemeSelLangKeys(localeId);
    }

    /**
     * 树节点双击事件
     *
     * @param evt 树节点事件
     */
    @Override
    public void treeNodeDoubleClick(TreeNodeEvent evt) {
        try {
            // Acts on the tree state's focused node, not on the node id carried by the event.
            Map<String, Object> focusNode = ((TreeView) evt.getSource()).getTreeState().getFocusNode();
            String clickKey = ((TreeView) evt.getSource()).getKey();
            treeNodeDbClick(clickKey, focusNode, getView(), null);
        } catch (Exception exception) {
            LOGGER.error("treeNodeDoubleClick_error:", exception);
        }
    }


    @Override
    public void customEvent(CustomEventArgs customEventArgs) {
        // Delegates to customEventDeal, passing this form's model and page cache.
        customEventDeal(customEventArgs, this.getModel(), this.getPageCache());
    }

    @Override
    public void cellClick(CellClickEvent cellClickEvent) {
        // 单元格点击时清空当前聚焦的文本key
        getPageCache().put("CurFocusTextKey", null);
    }

    @Override
    public void cellDoubleClick(CellClickEvent cellClickEvent) {

    }
}
