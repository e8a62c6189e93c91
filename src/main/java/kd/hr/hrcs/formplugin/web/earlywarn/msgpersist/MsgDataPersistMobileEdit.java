/*
 * Mobile plugin for viewing one persisted warning message. It lets only the record's listed
 * receivers open it, and fills the title, body and trailing text into labels in a primary variant
 * and an "en" variant. It also builds two mobile tables whose columns come from the record's
 * "datahead" JSON. Body text longer than a preview is split into a visible part and a hidden
 * remainder, which the open and close operations toggle. Column metadata is written into each
 * column's custom properties so that the MyMobTablePackageDataHandler installed here can format
 * row values. Every overridden hook catches and logs its own exceptions, so a failure leaves the
 * page partly filled instead of aborting.
 */
package kd.hr.hrcs.formplugin.web.earlywarn.msgpersist;

import com.alibaba.fastjson.JSONArray;

import java.util.EventObject;
import java.util.List;
import java.util.Map;

import kd.bos.bill.BillShowParameter;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.FormShowParameter;
import kd.bos.form.control.Label;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.form.mcontrol.mobtable.MobTable;
import kd.bos.form.mcontrol.mobtable.events.BeforeCreateMobTableColumnsEvent;
import kd.bos.form.mcontrol.mobtable.events.IBeforeCreateMobTableColumnsListener;
import kd.bos.form.mcontrol.mobtable.tablecolumn.MobTableColumn;
import kd.bos.form.operate.FormOperate;
import kd.bos.form.plugin.AbstractMobFormPlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.util.ExcludeFromJacocoGeneratedReport;
import kd.hr.hbp.common.model.warn.MsgDataHeadFieldBo;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hrcs.common.constants.msgpersist.MsgPersistConstants;

/**
 * @description 手机端预警消息查看页面
 *
 */
@ExcludeFromJacocoGeneratedReport
public final class MsgDataPersistMobileEdit extends AbstractMobFormPlugin implements MsgPersistConstants, IBeforeCreateMobTableColumnsListener {
    private static final Log LOGGER = LogFactory.getLog(MsgDataPersistMobileEdit.class);

    /**
     * Keys of the expand and collapse labels for the primary body and its "en" counterpart;
     * afterBindData and beforeDoOperation switch their visibility in pairs.
     */
    private static final String CONTROL_OPEN_LABEL = "openlabel";
    private static final String CONTROL_OPEN_ENLABEL = "openlabelen";
    private static final String CONTROL_CLOSE_LABEL = "closelabel";
    private static final String CONTROL_CLOSE_ENLABEL = "closelabelen";
    private static final String OP_KEY_OPEN_MAIN = "openmain";
    private static final String OP_KEY_OPEN_MAINEN = "openmainen";
    private static final String OP_KEY_CLOSE_MAIN = "closemain";
    private static final String OP_KEY_CLOSE_MAINEN = "closemainen";

    /**
     * Names of the column custom properties; initMobTableHead writes them and
     * MyMobTablePackageDataHandler reads them back.
     */
    static final String CUSTOM_PROPERTY_DATA_TYPE = "dataType";
    static final String CUSTOM_PROPERTY_DATE_FORMAT = "dateFormat";
    static final String CUSTOM_PROPERTY_CONTROL_TYPE = "controlType";

    /**
     * Registers this plugin as click listener on the four expand and collapse labels; a missing
     * control throws, which is logged, and the labels after it are then not registered.
     */
    @Override
    public void registerListener(EventObject e) {
        try {
            super.registerListener(e);
            Label openLabel = this.getControl(CONTROL_OPEN_LABEL);
            openLabel.addClickListener(this);

            Label closeLabel = this.getControl(CONTROL_CLOSE_LABEL);
            closeLabel.addClickListener(this);

            Label openEnLabel = this.getControl(CONTROL_OPEN_ENLABEL);
            openEnLabel.addClickListener(this);

            Label closeEnLabel = this.getControl(CONTROL_CLOSE_ENLABEL);
            closeEnLabel.addClickListener(this);
        }catch (Exception exception){
            LOGGER.error("registerListener_error_",exception);
        }
    }

    /**
     * Both table controls get the column listener and the custom row packer here, before their
     * columns and rows are built.
     */
    @Override
    public void initialize() {
        try {
            initMobTableDataHand("showentitymobiletable");
            initMobTableDataHand("showenentitymobiletable");
        }catch (Exception exception){
            LOGGER.error("initialize_error_",exception);
        }
    }

    private void initMobTableDataHand(String mobTableKey){
        MobTable mobTable = this.getControl(mobTableKey);
        mobTable.addBeforeCreateMobTableColumnsListener(this);
        // A fresh MyMobTablePackageDataHandler is supplied each time the table asks for one, so no
        // packing state carries over between tables or loads.
        mobTable.addMobTablePackageDataHandlerListener(mobTablePackageDataHandlerEvent -> mobTablePackageDataHandlerEvent.setMobTablePackageDataHandler(new MyMobTablePackageDataHandler()));
    }

    @Override
    public void preOpenForm(PreOpenFormEventArgs eventArgs) {
        try {
            super.preOpenForm(eventArgs);
            FormShowParameter formShowParameter =  eventArgs.getFormShowParameter();
            // Replaces the caption with the form configuration's caption in the current locale.
            formShowParameter.setCaption(formShowParameter.getFormConfig().getCaption().getLocaleValue());
            checkUser(eventArgs, formShowParameter);
        }catch (Exception exception){
            LOGGER.error("preOpenForm_error_",exception);
        }
    }

    /**
     * Applies only when the view opens a bill by primary key. It loads the
     * receiverentry.receiverid values of the record with that id and cancels opening with a
     * localized message unless the current user's id equals one of them. If the query returns no
     * rows, opening is refused.
     */
    private static void checkUser(PreOpenFormEventArgs eventArgs, FormShowParameter formShowParameter) {
        if(formShowParameter instanceof BillShowParameter){
            Object pkId = ((BillShowParameter) formShowParameter).getPkId();
            // The pk is converted through its string form, so it must be a numeric id; a
            // non-numeric value throws, and preOpenForm only logs it.
            DynamicObject[] dbReceivers = MSG_PERSIST_HELPER.queryOriginalArray("receiverentry.receiverid", new QFilter[]{new QFilter("id","=",Long.parseLong(String.valueOf(pkId)))});
            boolean find = false;
            long currUserId = RequestContext.get().getCurrUserId();
            for (DynamicObject receiver : dbReceivers){
                long receiverId = receiver.getLong("receiverentry.receiverid");
                if(currUserId == receiverId){
                    find = true;
                    break;
                }
            }
            if(!find){
                eventArgs.setCancelMessage(ResManager.loadKDString("禁止打开页面", "MsgDataPersistMobileEdit_0", "hrmp-hrcs-warn-formplugin"));
                eventArgs.setCancel(true);
            }
        }
    }

    /**
     * Fills the labels from the loaded record after binding, then hides each table's container
     * when it would have no columns for its language.
     */
    @Override
    public void afterBindData(EventObject e) {
        try {
            super.afterBindData(e);
            //标题
            String msgTitle = this.getModel().getDataEntity().getString("msgtitle");
            Label msgTitleLabel = this.getControl("msgtitlelabel");
            msgTitleLabel.setText(msgTitle);

            //消息文本
            setMsgMain("msgmain", "msgmainlabel", "msgmainextlabel", CONTROL_OPEN_LABEL, CONTROL_CLOSE_LABEL);
            setMsgMain("msgmainen", "msgmainenlabel", "msgmainextenlabel", CONTROL_OPEN_ENLABEL, CONTROL_CLOSE_ENLABEL);

            //附加文本
            setMsgEnd("msgend", "msgendlabel");
            setMsgEnd("msgenden", "msgendenlabel");

            setEntryVisible("tableflex");
            setEntryVisible("tableenflex");
        }catch (Exception exception){
            LOGGER.error("afterBindData_error_",exception);
        }
    }

    private void setMsgEnd(String msgEndField, String msgEndLabelKey) {
        String msgEnd = this.getModel().getDataEntity().getString(msgEndField);
        Label msgEndLabel = this.getControl(msgEndLabelKey);
        msgEndLabel.setText(msgEnd);
    }

    /**
     * Splits the body into a preview label and an extension label. The cut point is the first
     * newline when it sits at index 1 to 29, otherwise 30 characters, and the newline itself is
     * dropped. Example: "Alert\nDetails" cuts at 5, shows "Alert", puts "Details" in the extension
     * and shows the expand label. A 50-character text with no early newline shows 30 characters
     * and keeps 20 aside. Text of 30 characters or fewer with no such newline is shown whole.
     */
    private void setMsgMain(String msgMainField, String msgMainLabelKey, String msgMainTxtLabel, String ctrlOpenLabel,String closeLabel) {
        String msgMain = this.getModel().getDataEntity().getString(msgMainField);
        Label msgMainLabel = this.getControl(msgMainLabelKey);

        // A newline at index 0 is not a cut point, so such text is split only by length.
        int enterIndex = msgMain == null ? -1 : msgMain.indexOf("\n");
        if(HRStringUtils.isNotEmpty(msgMain) && (msgMain.length() > 30 || (enterIndex > 0 && enterIndex < 30))){
            Label msgMainExtLabel = this.getControl(msgMainTxtLabel);

            int subIndex;
            if(enterIndex > 0 && enterIndex < 30){
                subIndex = enterIndex;
            } else {
                subIndex = 30;
            }

            String mainText = msgMain.substring(0,subIndex);
            //去掉换行
            if(enterIndex == subIndex){
                subIndex = subIndex + 1;
            }

            msgMainLabel.setText(mainText);

            String msgMainExt = msgMain.substring(subIndex);
            // The remainder can be empty, e.g. 30 characters with a newline at index 29, and in
            // that case the expand label stays hidden.
            if(HRStringUtils.isNotEmpty(msgMainExt)){
                msgMainExtLabel.setText(msgMainExt);
                this.getView().setVisible(Boolean.TRUE, new String[]{ctrlOpenLabel});
            } else {
                this.getView().setVisible(Boolean.FALSE, new String[]{ctrlOpenLabel});
            }
        } else {
            msgMainLabel.setText(msgMain);
            this.getView().setVisible(Boolean.FALSE, new String[]{ctrlOpenLabel});
        }
        // The body always starts collapsed: the extension and collapse labels are hidden whichever
        // branch ran, and beforeDoOperation reveals them.
        this.getView().setVisible(Boolean.FALSE, new String[]{msgMainTxtLabel,closeLabel});
    }

    /**
     * Only ever hides the container. With bilingual set, "tableenflex" counts en_US columns and
     * any other key counts zh_CN columns, while a single-language record counts all head fields.
     */
    private void setEntryVisible(String flexKey) {
        boolean isBilingual = (boolean)this.getModel().getValue("bilingual");
        long dataCount = 0;
        if(isBilingual){
            if("tableenflex".equals(flexKey)){
                dataCount = getDataCount("en_US");
            } else {
                dataCount = getDataCount("zh_CN");
            }
        } else {
            dataCount = getDataCount("");
        }
        if(dataCount == 0) {
            this.getView().setVisible(Boolean.FALSE, new String[]{flexKey});
        }
    }

    /**
     * Parses the head-field JSON that getMsgDataHeadFields returns for the opened record's pk and
     * counts the fields that would become columns for the given locale; a null or empty list gives
     * 0.
     */
    private long getDataCount(String localId) {
        BillShowParameter showParameter = (BillShowParameter) this.getView().getFormShowParameter();
        //表头字段信息
        List<MsgDataHeadFieldBo> rowHeadFieldBos = JSONArray.parseArray(getMsgDataHeadFields(this.getView(), showParameter.getPkId()), MsgDataHeadFieldBo.class);
        if(rowHeadFieldBos == null || rowHeadFieldBos.isEmpty()){
            return 0L;
        }
        // Uses the same filter as initMobTableHead: an empty locale keeps every field, and a field
        // with no locale appears in both languages. Example: fields tagged zh_CN, tagged en_US and
        // untagged give 2 for zh_CN, 2 for en_US and 3 for "".
        return rowHeadFieldBos.stream().filter(rowHeadFieldBo -> HRStringUtils.isEmpty(localId) || HRStringUtils.isEmpty(rowHeadFieldBo.getLocalId()) || HRStringUtils.equals(localId, rowHeadFieldBo.getLocalId())).count();
    }

    /**
     * Called once per table. The source table's key picks the locale, and the columns come from
     * the record's "datahead" string rather than from getMsgDataHeadFields.
     */
    @Override
    public void beforeCreateMobTableColumns(BeforeCreateMobTableColumnsEvent event) {
        try {
            DynamicObject dataEntity = this.getModel().getDataEntity();
            String ctrlKey = ((MobTable)event.getSource()).getKey();
            //当前语言
            String curLocalId = getCurLocalId(ctrlKey, dataEntity);
            List<MobTableColumn> mobTableColumns = event.getMobTableColumns();
            String rowHeadFieldStr = dataEntity.getString("datahead");
            initMobTableHead(rowHeadFieldStr,mobTableColumns,curLocalId);
        }catch (Exception exception){
            LOGGER.error("beforeCreateMobTableColumns_error_",exception);
        }
    }

    /**
     * Non-bilingual records yield an empty locale, which turns off language filtering; for
     * bilingual ones only the "showenentitymobiletable" key maps to en_US.
     */
    private String getCurLocalId(String ctrlKey, DynamicObject dataEntity) {
        String curLocalId = "";
        boolean isBilingual = dataEntity.getBoolean("bilingual");
        if(isBilingual){
            if("showenentitymobiletable".equals(ctrlKey)){
                curLocalId = "en_US";
            } else {
                curLocalId = "zh_CN";
            }
        }
        return curLocalId;
    }

    /**
     * 构造表格列
     */
    private void initMobTableHead(String rowHeadFieldStr, List<MobTableColumn> mobTableColumns,String localId){
        // A null parse result, as from empty input, adds no columns.
        List<MsgDataHeadFieldBo> msgDataHeadFieldBos = JSONArray.parseArray(rowHeadFieldStr,MsgDataHeadFieldBo.class);
        if(msgDataHeadFieldBos == null){
            return;
        }
        for(MsgDataHeadFieldBo msgDataHeadFieldBo : msgDataHeadFieldBos){
            // Skips a field only when both the table locale and the field locale are set and they
            // differ.
            if(HRStringUtils.isNotEmpty(localId) && HRStringUtils.isNotEmpty(msgDataHeadFieldBo.getLocalId()) && !HRStringUtils.equals(localId, msgDataHeadFieldBo.getLocalId())){
                continue;
            }
            MobTableColumn column = new MobTableColumn();
            // The dotted alias serves as both id and field key; MyMobTablePackageDataHandler uses
            // the field key to find the value's position in each stored row.
            column.setId(msgDataHeadFieldBo.getFieldAliasWithDot());
            column.setFieldKey(msgDataHeadFieldBo.getFieldAliasWithDot());
            column.setCaption(new LocaleString(msgDataHeadFieldBo.getFieldName()));
            column.setModel(this.getModel());
            column.setView(this.getView());
            column.setFontSize(12);
            Map<String, Object> customProperties = column.getCustomProperties();
            // Stores the type, date mask and control type that the row packer uses to format each
            // value.
            customProperties.put(CUSTOM_PROPERTY_DATA_TYPE, msgDataHeadFieldBo.getDataType());
            customProperties.put(CUSTOM_PROPERTY_DATE_FORMAT, msgDataHeadFieldBo.getDateShowFormatMask());
            customProperties.put(CUSTOM_PROPERTY_CONTROL_TYPE, msgDataHeadFieldBo.getControlType());
            mobTableColumns.add(column);
        }
    }

    /**
     * Toggles the preview: the open operation shows the extension and collapse labels and hides
     * the expand label, and the close operation reverses this. The primary and "en" pairs are
     * checked independently, and each uses the extension label key passed to setMsgMain.
     */
    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        try {
            super.beforeDoOperation(args);
            FormOperate formOperate = (FormOperate)args.getSource();
            if(OP_KEY_OPEN_MAIN.equals(formOperate.getOperateKey())){
                this.getView().setVisible(Boolean.TRUE, new String[]{"msgmainextlabel",CONTROL_CLOSE_LABEL});
                this.getView().setVisible(Boolean.FALSE, new String[]{CONTROL_OPEN_LABEL});
            } else if(OP_KEY_CLOSE_MAIN.equals(formOperate.getOperateKey())){
                this.getView().setVisible(Boolean.FALSE, new String[]{"msgmainextlabel",CONTROL_CLOSE_LABEL});
                this.getView().setVisible(Boolean.TRUE, new String[]{CONTROL_OPEN_LABEL});
            }
            if(OP_KEY_OPEN_MAINEN.equals(formOperate.getOperateKey())){
                this.getView().setVisible(Boolean.TRUE, new String[]{"msgmainextenlabel",CONTROL_CLOSE_ENLABEL});
                this.getView().setVisible(Boolean.FALSE, new String[]{CONTROL_OPEN_ENLABEL});
            } else if(OP_KEY_CLOSE_MAINEN.equals(formOperate.getOperateKey())){
                this.getView().setVisible(Boolean.FALSE, new String[]{"msgmainextenlabel",CONTROL_CLOSE_ENLABEL});
                this.getView().setVisible(Boolean.TRUE, new String[]{CONTROL_OPEN_ENLABEL});
            }
        }catch (Exception exception){
            LOGGER.error("beforeDoOperation_error_",exception);
        }
    }
}
