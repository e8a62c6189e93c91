/*
 * Shows one stored warning-message record as a read-only form. Only receivers of the record may
 * open it, and its rows appear in one or two grids built at run time from head-field metadata read
 * via getMsgDataHeadFields. getEntityType adds entry properties named "showentity" and
 * "showenentity" to a cloned entity type. loadCustomControlMetas sends each grid's layout to its
 * flex container, and onGetControl hands out MsgShowEntryGrid instances. beforeBindData attaches
 * the column controls, and afterBindData fills the labels, hides grids with no columns and locks
 * the view. When a record is bilingual, the English grid gets en_US fields and the main grid gets
 * zh_CN fields; otherwise the main grid gets every field.
 */
package kd.hr.hrcs.formplugin.web.earlywarn.msgpersist;

import com.alibaba.fastjson.JSONArray;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.EventObject;
import java.util.List;
import java.util.Map;

import kd.bos.bill.BillOperationStatus;
import kd.bos.bill.BillShowParameter;
import kd.bos.bill.IBillView;
import kd.bos.bill.OperationStatus;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.EntryType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.ValueMapItem;
import kd.bos.entity.datamodel.events.GetEntityTypeEventArgs;
import kd.bos.entity.datamodel.events.LoadDataEventArgs;
import kd.bos.entity.property.BigIntProp;
import kd.bos.entity.property.ComboProp;
import kd.bos.entity.property.DateProp;
import kd.bos.entity.property.DateTimeProp;
import kd.bos.entity.property.DecimalProp;
import kd.bos.entity.property.EntryProp;
import kd.bos.entity.property.FieldProp;
import kd.bos.entity.property.IntegerProp;
import kd.bos.entity.property.TextProp;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.container.Container;
import kd.bos.form.control.Control;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.Label;
import kd.bos.form.events.BeforeClosedEvent;
import kd.bos.form.events.LoadCustomControlMetasArgs;
import kd.bos.form.events.OnGetControlArgs;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.metadata.entity.EntryEntity;
import kd.bos.metadata.entity.commonfield.BigIntField;
import kd.bos.metadata.entity.commonfield.CheckBoxField;
import kd.bos.metadata.entity.commonfield.ComboField;
import kd.bos.metadata.entity.commonfield.ComboItem;
import kd.bos.metadata.entity.commonfield.DateField;
import kd.bos.metadata.entity.commonfield.DateTimeField;
import kd.bos.metadata.entity.commonfield.DecimalField;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.metadata.entity.commonfield.IntegerField;
import kd.bos.metadata.entity.commonfield.TextField;
import kd.bos.metadata.entity.commonfield.TimeField;
import kd.bos.metadata.form.control.EntryAp;
import kd.bos.metadata.form.control.EntryFieldAp;
import kd.bos.metadata.form.control.FieldAp;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.util.ExcludeFromJacocoGeneratedReport;
import kd.hr.hbp.common.model.complexobj.DataTypeEnum;
import kd.hr.hbp.common.model.complexobj.FieldControlType;
import kd.hr.hbp.common.model.warn.MsgDataHeadFieldBo;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;
import kd.hr.hrcs.bussiness.domain.service.earlywarn.engine.serivce.impl.message.MsgPersistService;
import kd.hr.hrcs.common.constants.msgpersist.MsgPersistConstants;
import kd.hr.hrcs.formplugin.web.earlywarn.msgpersist.control.GridBooleanProp;
import kd.hr.hrcs.formplugin.web.earlywarn.msgpersist.control.MsgShowEntryGrid;

/**
 * @desc 消息发送记录管理-界面插件
 */
public final class MsgDataPersistEdit extends HRDataBaseEdit implements MsgPersistConstants {

    /**
     * Every lifecycle handler below catches any exception and only logs it here, so a failing step
     * does not rethrow and the form carries on with whatever was set before the failure.
     */
    private static final Log LOGGER = LogFactory.getLog(MsgDataPersistEdit.class);

    /**
     * Flex container that receives the main grid, both as the "id" of the custom control metadata
     * and as the container filled in initEntryDataItems.
     */
    private static final String CONTROL_SHOW_ENTITY_FLEX = "showentityflex";

    /**
     * Flex container for the English grid, used only when the record is bilingual.
     */
    private static final String CONTROL_SHOW_ENTITY_EN_FLEX = "showenentityflex";

    /**
     * Marks "showentity" and "showenentity" as custom controls; their layouts are supplied in
     * loadCustomControlMetas and their runtime grids in onGetControl.
     */
    @ExcludeFromJacocoGeneratedReport
    @Override
    public void initialize() {
        try {
            super.initialize();
            this.getView().addCustomControls(new String[]{"showentity"});
            this.getView().addCustomControls(new String[]{"showenentity"});
        } catch (Exception exception) {
            LOGGER.error("initialize_error_", exception);
        }
    }

    /**
     * Sets the caption from the form config, then, for bill opens only, cancels the open unless
     * the current user is one of the record's receivers. For example, with receivers 1001 and 1002
     * and current user 1003, find stays false and the open is cancelled with the localized
     * message. The pk id is turned into text and parsed as a long, so it must be numeric.
     */
    @ExcludeFromJacocoGeneratedReport
    @Override
    public void preOpenForm(final PreOpenFormEventArgs eventArgs) {
        try {
            super.preOpenForm(eventArgs);
            final FormShowParameter formShowParameter = eventArgs.getFormShowParameter();
            // 设置标题
            formShowParameter.setCaption(formShowParameter.getFormConfig().getCaption().getLocaleValue());
            if (formShowParameter instanceof BillShowParameter) {
                final Object pkId = ((BillShowParameter) formShowParameter).getPkId();
                // Reads only the receiver id column of the record's receiverentry; each returned
                // object is one receiver row, read back by the same dotted key.
                final DynamicObject[] dbReceivers = MSG_PERSIST_HELPER.queryOriginalArray("receiverentry.receiverid",
                        new QFilter[]{new QFilter("id", "=", Long.parseLong(String.valueOf(pkId)))});
                boolean find = false;
                final long currUserId = RequestContext.get().getCurrUserId();
                // Linear scan that stops at the first match, so duplicate receiver rows change
                // nothing.
                for (final DynamicObject receiver : dbReceivers) {
                    final long receiverId = receiver.getLong("receiverentry.receiverid");
                    if (currUserId == receiverId) {
                        find = true;
                        break;
                    }
                }
                if (!find) {
                    eventArgs.setCancelMessage(ResManager.loadKDString("禁止打开页面", "MsgDataPersistEdit_0",
                            "hrmp-hrcs-warn-formplugin", new Object[0]));
                    eventArgs.setCancel(true);
                }
            }
        } catch (Exception exception) {
            LOGGER.error("preOpenForm_error_", exception);
        }
    }

    /**
     * Chooses which grids get columns from the model's bilingual flag. The flag is unboxed from
     * Boolean, so a null value throws and is only logged.
     */
    @ExcludeFromJacocoGeneratedReport
    @Override
    public void beforeBindData(final EventObject eventObject) {
        try {
            super.beforeBindData(eventObject);
            final boolean isBilingual = (Boolean) this.getModel().getValue("bilingual");

            // An empty locale id means no locale filter: createEntryAp then keeps every head field
            // for the main grid.
            String curLocalId = "";
            if (isBilingual) {
                this.initEntryDataItems(CONTROL_SHOW_ENTITY_EN_FLEX, "showenentity", "en_US");
                curLocalId = "zh_CN";
            }
            this.initEntryDataItems(CONTROL_SHOW_ENTITY_FLEX, "showentity", curLocalId);
        } catch (Exception exception) {
            LOGGER.error("beforeBindData_error_", exception);
        }
    }

    /**
     * 初始化分录数据
     */
    private void initEntryDataItems(final String controlKey, final String entryKey, final String localId) {
        // Builds the grid layout for this locale, turns it into runtime controls, binds each
        // column to this view and moves it into the grid instance returned for entryKey. It then
        // adds that grid to the flex container, so each call appends to both.
        final EntryAp entryAp = this.createEntryAp(entryKey, (BillShowParameter) this.getView().getFormShowParameter(),
                localId);

        final Container container = this.getView().getControl(controlKey);
        final EntryGrid entryGrid = this.getView().getControl(entryKey);

        // The built container's items are one column per matching head field followed by the seq
        // column that createEntryAp adds last.
        final List<Control> itemList = ((Container) entryAp.buildRuntimeControl()).getItems();
        for (final Control control : itemList) {
            control.setView(this.getView());
            entryGrid.getItems().add(control);
        }
        container.getItems().add(entryGrid);
    }

    /**
     * After the default load, puts the flag MODEL_BOSENTRYSERVERFILTERSORT into the model context;
     * errors are only logged.
     */
    @ExcludeFromJacocoGeneratedReport
    @Override
    public void loadData(final LoadDataEventArgs customQParams) {
        try {
            super.loadData(customQParams);
            this.getModel().putContextVariable("MODEL_BOSENTRYSERVERFILTERSORT", true);
        } catch (Exception exception) {
            LOGGER.error("loadData_error_", exception);
        }
    }

    /**
     * Clears the changed flag, so the model reports no unsaved changes when this read-only view
     * closes; the grid entries are dbIgnore and are never stored.
     */
    @ExcludeFromJacocoGeneratedReport
    @Override
    public void beforeClosed(final BeforeClosedEvent e) {
        try {
            super.beforeClosed(e);
            this.getModel().setDataChanged(false);
        } catch (Exception exception) {
            LOGGER.error("beforeClosed_error_", exception);
        }
    }

    /**
     * Builds the layout metadata of the grids for the client. It uses the same main/English split
     * as beforeBindData, but takes the bilingual flag from MsgPersistService.isBilingual for the
     * pk id rather than from the model.
     */
    @ExcludeFromJacocoGeneratedReport
    @Override
    public void loadCustomControlMetas(final LoadCustomControlMetasArgs metasArgs) {
        try {
            super.loadCustomControlMetas(metasArgs);
            final BillShowParameter showParameter = (BillShowParameter) metasArgs.getSource();
            final Long pkId = Long.parseLong(showParameter.getPkId().toString());

            final boolean isBilingual = MsgPersistService.isBilingual(pkId);
            String curLocalId = "";
            if (isBilingual) {
                this.loadCustomControlMetasItems(showParameter, CONTROL_SHOW_ENTITY_EN_FLEX, "showenentity", "en_US",
                        metasArgs);
                curLocalId = "zh_CN";
            }
            this.loadCustomControlMetasItems(showParameter, CONTROL_SHOW_ENTITY_FLEX, "showentity", curLocalId,
                    metasArgs);
        } catch (Exception exception) {
            LOGGER.error("loadCustomControlMetas_error_", exception);
        }
    }

    /**
     * 自定义控件数据初始化
     */
    private void loadCustomControlMetasItems(final BillShowParameter showParameter, final String flexKey,
                                             final String entryKey, final String localId,
                                             final LoadCustomControlMetasArgs metasArgs) {
        // Each metadata entry puts one grid into one flex container: "id" is the container key and
        // "items" is a single-element list holding the grid control map from createControl.
        final Map<String, Object> mapEntry = Maps.newHashMapWithExpectedSize(2);
        final EntryAp entryAp = this.createEntryAp(entryKey, showParameter, localId);
        final List<Map<String, Object>> items = Lists.newArrayListWithExpectedSize(1);
        items.add(entryAp.createControl());
        mapEntry.put("id", flexKey);
        mapEntry.put("items", items);
        metasArgs.getItems().add(mapEntry);
    }

    /**
     * Copies the title, main and ending texts (Chinese and English) into their labels and hides
     * grids that would have no columns. It hides the close button when asked, then forces both
     * view and bill status to VIEW.
     */
    @ExcludeFromJacocoGeneratedReport
    @Override
    public void afterBindData(final EventObject eventObject) {
        try {
            super.afterBindData(eventObject);
            // 控件赋值
            final String msgTitle = this.getModel().getDataEntity().getString("msgtitle");
            final String msgMain = this.getModel().getDataEntity().getString("msgmain");
            final String msgMainEn = this.getModel().getDataEntity().getString("msgmainen");
            final String msgEnd = this.getModel().getDataEntity().getString("msgend");
            final String msgEndEn = this.getModel().getDataEntity().getString("msgenden");
            final Label msgTitleLabel = this.getControl("msgtitlelabel");
            final Label msgMainLabel = this.getControl("msgmainlabel");
            final Label msgMainEnLabel = this.getControl("msgmainenlabel");
            final Label msgEndLabel = this.getControl("msgendlabel");
            final Label msgEndEnLabel = this.getControl("msgendenlabel");
            // The English labels are filled even for non-bilingual records; they simply show
            // whatever the record stores.
            msgTitleLabel.setText(msgTitle);
            msgMainLabel.setText(msgMain);
            msgMainEnLabel.setText(msgMainEn);
            msgEndLabel.setText(msgEnd);
            msgEndEnLabel.setText(msgEndEn);
            // 无数据的分录不可见
            this.setEntryVisible("showentity");
            this.setEntryVisible("showenentity");

            // String.valueOf turns a missing parameter into "null", so only an explicit true value
            // (Boolean or the string "true") hides the close button.
            final Object chanelMsg = this.getView().getFormShowParameter().getCustomParam("chanelmsg");
            // 关闭按钮不可见
            if ("true".equals(String.valueOf(chanelMsg))) {
                this.getView().setVisible(Boolean.FALSE, new String[]{"bar_close"});
            }
            // Set after all binding so the form always ends read-only.
            this.getView().setStatus(OperationStatus.VIEW);
            ((IBillView) this.getView()).setBillStatus(BillOperationStatus.VIEW);
        }
        catch (Exception exception) {
            LOGGER.error("afterBindData_error_", exception);
        }
    }

    /**
     * Counts the head fields that belong to this grid's locale and hides the grid only when the
     * count is zero. Example: bilingual with fields of locale en_US, en_US and blank gives
     * showenentity 3 and showentity 1 (the blank one), so both stay visible. A non-bilingual
     * record counts all fields for both keys.
     */
    private void setEntryVisible(final String entryKey) {
        final boolean isBilingual = (Boolean) this.getModel().getValue("bilingual");
        long dataCount = 0L;
        if (isBilingual) {
            if ("showenentity".equals(entryKey)) {
                dataCount = this.getDataCount("en_US");
            } else {
                dataCount = this.getDataCount("zh_CN");
            }
        } else {
            dataCount = this.getDataCount("");
        }
        if (dataCount == 0L) {
            this.getView().setVisible(Boolean.FALSE, new String[]{entryKey});
        }
    }

    /**
     * Clones the original entity type and registers both grid entries on the clone, leaving the
     * original object unchanged. Both entries are always added, whatever the bilingual flag, and
     * registerEntityType gives each one every head field.
     */
    @ExcludeFromJacocoGeneratedReport
    @Override
    public void getEntityType(final GetEntityTypeEventArgs eventArgs) {
        try {
            final MainEntityType oldMainType = eventArgs.getOriginalEntityType();
            final MainEntityType newMainType = (MainEntityType) oldMainType.clone();
            this.registerEntityType(newMainType, "showenentity");
            this.registerEntityType(newMainType, "showentity");
            eventArgs.setNewEntityType(newMainType);
        } catch (Exception exception) {
            LOGGER.error("getEntityType_error_", exception);
        }
    }

    /**
     * For the two grid keys only, builds the runtime grid from a fresh layout and returns it as a
     * MsgShowEntryGrid; other keys are left to the default lookup. The locale is chosen as in
     * loadCustomControlMetas: en_US for showenentity and zh_CN for showentity when bilingual, none
     * otherwise.
     */
    @ExcludeFromJacocoGeneratedReport
    public void onGetControl(final OnGetControlArgs controlArgs) {
        try {
            final String key = controlArgs.getKey();
            final IFormView source = (IFormView) controlArgs.getSource();
            if ("showentity".equals(key) || "showenentity".equals(key)) {
                final BillShowParameter showParameter = (BillShowParameter) source.getFormShowParameter();
                final Long pkId = Long.parseLong(showParameter.getPkId().toString());
                final boolean isBilingual = MsgPersistService.isBilingual(pkId);
                String curLocalId = "";
                if (isBilingual) {
                    if ("showenentity".equals(key)) {
                        curLocalId = "en_US";
                    } else {
                        curLocalId = "zh_CN";
                    }
                }
                final EntryAp entryAp = this.createEntryAp(key, showParameter, curLocalId);
                final EntryGrid entryGrid = (EntryGrid) entryAp.buildRuntimeControl();
                // Columns are bound to this plugin's view before being copied, so the new grid
                // shares these already-bound control objects.
                for (final Control control : entryGrid.getItems()) {
                    control.setView(this.getView());
                }
                final EntryGrid msgEntryGrid = this.newEntryGrid(entryGrid);
                // Re-applies the control key as entry key so the grid reads the entry property
                // registered under the same name in getEntityType.
                msgEntryGrid.setEntryKey(controlArgs.getKey());
                controlArgs.setControl(msgEntryGrid);
            }
        } catch (Exception exception) {
            LOGGER.error("onGetControl_error_", exception);
        }
    }

    /**
     * Parses the record's head-field JSON and counts the fields that pass the same locale filter
     * as createEntryAp, excluding the seq column. A null or empty list gives 0. Example: localId
     * "zh_CN" with field locales zh_CN, en_US and blank counts 2.
     */
    private long getDataCount(final String localId) {
        final BillShowParameter showParameter = (BillShowParameter) this.getView().getFormShowParameter();
        final List<MsgDataHeadFieldBo> rowHeadFieldBos = JSONArray.parseArray(
                getMsgDataHeadFields(this.getView(), showParameter.getPkId()), MsgDataHeadFieldBo.class);
        if (rowHeadFieldBos == null || rowHeadFieldBos.isEmpty()) {
            return 0L;
        }
        return rowHeadFieldBos.stream()
                .filter(rowHeadFieldBo -> HRStringUtils.isEmpty(localId) || HRStringUtils.isEmpty(rowHeadFieldBo.getLocalId()) || HRStringUtils.equals(localId, rowHeadFieldBo.getLocalId()))
                .count();
    }

    /**
     * 视图控件创建
     */
    @ExcludeFromJacocoGeneratedReport
    private EntryAp createEntryAp(final String entityKey, final BillShowParameter showParameter, final String localId) {
        // Builds the design-time layout of one grid, with id and key both equal to entityKey. It
        // adds one column per head field that passes the locale filter, paging of 10 rows, full
        // height, an entry entity with no default rows, and the seq column last. The head-field
        // JSON is parsed anew on every call.
        final EntryAp entryAp = new EntryAp();
        entryAp.setId(entityKey);
        entryAp.setKey(entityKey); // 必须与EntryProp实体的Name属性名称一致
        entryAp.setShowSeq(true);
        // 字段元数据
        final List<MsgDataHeadFieldBo> rowHeadFieldBos = JSONArray.parseArray(
                getMsgDataHeadFields(this.getView(), showParameter.getPkId()), MsgDataHeadFieldBo.class);
        // A field is kept when no locale is requested, when the field has no locale, or when the
        // two locales are equal. Blank-locale fields therefore appear in both grids of a bilingual
        // record.
        if (rowHeadFieldBos != null && !rowHeadFieldBos.isEmpty()) {
            for (final MsgDataHeadFieldBo rowHeadFieldBo : rowHeadFieldBos) {
                if (HRStringUtils.isEmpty(localId) || HRStringUtils.isEmpty(rowHeadFieldBo.getLocalId()) || HRStringUtils.equals(localId, rowHeadFieldBo.getLocalId())) {
                    entryAp.getItems().add(this.createEntryFieldAp(rowHeadFieldBo));
                }
            }
        }
        // Ten rows per page; newEntryGrid gives the runtime grid the same page size so both agree.
        entryAp.setSplitPage(true);
        entryAp.setPageRow(10);
        entryAp.setPageType("nicety");
        entryAp.setHeight(new LocaleString("100%"));

        final EntryEntity entryEntity = new EntryEntity();
        entryEntity.setKey(entryAp.getKey()); // 必须与EntryProp实体的Name属性名称一致
        entryEntity.setId(entryAp.getId());
        entryEntity.setName(new LocaleString(entryAp.getKey()));
        // Zero default rows keeps the grid empty until rows are supplied.
        entryEntity.setDefaultRows(0);
        entryAp.setEntry(entryEntity);

        // 添加序号控件
        final FieldAp fieldAp = new FieldAp();
        fieldAp.setId("seq");
        fieldAp.setKey(fieldAp.getId());
        final IntegerField field = new IntegerField();
        field.setKey(fieldAp.getId());
        field.setId(fieldAp.getId());
        fieldAp.setField(field);
        entryAp.getItems().add(fieldAp);
        return entryAp;
    }

    @ExcludeFromJacocoGeneratedReport
    private void registerEntityType(final MainEntityType newMainType, final String entryKey) {
        // Adds one dbIgnore entry property named entryKey, whose row type carries the same name.
        // It holds a property for every head field of the record, with no locale filter, plus
        // "seq". The entry property is added to the main type only after its row type is complete.
        final DataEntityPropertyCollection propertyCollection = newMainType.getProperties();
        // 增加分录属性
        final EntryProp entryPropNew = new EntryProp();
        entryPropNew.setName(entryKey);
        entryPropNew.setDbIgnore(true);
        entryPropNew.setDefaultRows(0);
        // 分录行类型
        final EntryType itemType = new EntryType();
        itemType.setName(entryPropNew.getName());
        itemType.setExtendName(entryPropNew.getName());
        entryPropNew.setItemType(itemType);

        final Object msgId = ((BillShowParameter) this.getView().getFormShowParameter()).getPkId();
        // 字段元数据
        final List<MsgDataHeadFieldBo> rowHeadFieldBos = JSONArray.parseArray(
                getMsgDataHeadFields(this.getView(), msgId), MsgDataHeadFieldBo.class);
        final DataEntityPropertyCollection itemPropertyCollection = entryPropNew
                .getDynamicCollectionItemPropertyType().getProperties();
        if (rowHeadFieldBos != null && !rowHeadFieldBos.isEmpty()) {
            for (final MsgDataHeadFieldBo rowHeadFieldBo : rowHeadFieldBos) {
                FieldProp newProp = null;
                // Maps the data type to a property class, mirroring createEntryFieldAp:
                // BOOLEAN→GridBooleanProp; DATETIME→DateProp for a DATE control and DateTimeProp
                // otherwise; BIGDECIMAL→DecimalProp; LONG→BigIntProp; INTEGER→IntegerProp (TIME
                // controls included); anything else→ComboProp for a COMBO control and TextProp
                // otherwise.
                if (DataTypeEnum.BOOLEAN.getDataTypeKey().equals(rowHeadFieldBo.getDataType())) {
                    newProp = new GridBooleanProp();
                } else if (DataTypeEnum.DATETIME.getDataTypeKey().equals(rowHeadFieldBo.getDataType())) {
                    final String controlType = rowHeadFieldBo.getControlType();
                    if (FieldControlType.DATE_TIME.getValue().equals(controlType)) {
                        newProp = new DateTimeProp();
                    } else if (FieldControlType.DATE.getValue().equals(controlType)) {
                        newProp = new DateProp();
                    } else {
                        newProp = new DateTimeProp();
                    }
                } else if (DataTypeEnum.BIGDECIMAL.getDataTypeKey().equals(rowHeadFieldBo.getDataType())) {
                    newProp = new DecimalProp();
                } else if (DataTypeEnum.LONG.getDataTypeKey().equals(rowHeadFieldBo.getDataType())) {
                    newProp = new BigIntProp();
                } else if (DataTypeEnum.INTEGER.getDataTypeKey().equals(rowHeadFieldBo.getDataType())) {
                    newProp = new IntegerProp();
                } else {
                    final String controlType = rowHeadFieldBo.getControlType();
                    if (FieldControlType.COMBO.getValue().equals(controlType)) {
                        newProp = new ComboProp();

                        // Combo items come from the property at fieldPath in the field's source
                        // entity. Each copy keeps the image key and name and passes the name's
                        // current-locale text as the value. If the source property is not found,
                        // the combo keeps no items but still gets the combo filter type.
                        final MainEntityType dataEntityType = EntityMetadataCache
                                .getDataEntityType(rowHeadFieldBo.getEntityNumber());
                        final ComboProp property = (ComboProp) dataEntityType.getProperty(rowHeadFieldBo.getFieldPath());
                        if (property != null) {
                            final List<ValueMapItem> comboItems = property.getComboItems();
                            final List<ValueMapItem> newComboItems = Lists
                                    .newArrayListWithExpectedSize(comboItems.size());
                            for (final ValueMapItem comboItem : comboItems) {
                                newComboItems.add(new ValueMapItem(comboItem.getImageKey(),
                                        comboItem.getName().getLocaleValue(), comboItem.getName()));
                            }
                            ((ComboProp) newProp).setComboItems(newComboItems);
                        }
                        newProp.setFilterControlType("combo"); // 过滤控件类型为下拉
                    } else {
                        newProp = new TextProp();
                    }
                }
                // dbIgnore keeps these row values out of any table, so rows exist only in the
                // model.
                newProp.setDbIgnore(true);
                newProp.setDisplayName(new LocaleString(rowHeadFieldBo.getFieldName()));
                // The property name is the dotted field alias, the same string createEntryFieldAp
                // uses as column key and field key; that shared name binds each column to its
                // data.
                newProp.setName(rowHeadFieldBo.getFieldAliasWithDot());
                itemPropertyCollection.add(newProp);
            }
        }
        // 增加序号列
        final IntegerProp integerProp = new IntegerProp();
        integerProp.setName("seq");
        integerProp.setDbIgnore(true);
        itemPropertyCollection.add(integerProp);

        propertyCollection.add(entryPropNew);
    }

    @ExcludeFromJacocoGeneratedReport
    private EntryGrid newEntryGrid(final EntryGrid oldEntryGrid) {
        // Copies items, key, entry key and model of the built grid into a MsgShowEntryGrid, binds
        // it to this view and applies paging of 10 rows to match createEntryAp. The items list is
        // filled by adding the same control objects, not copies.
        final MsgShowEntryGrid newEntryGrid = new MsgShowEntryGrid();
        newEntryGrid.getItems().addAll(oldEntryGrid.getItems());
        newEntryGrid.setKey(oldEntryGrid.getKey());
        newEntryGrid.setEntryKey(oldEntryGrid.getEntryKey());
        newEntryGrid.setModel(oldEntryGrid.getModel());
        newEntryGrid.setView(this.getView());
        newEntryGrid.setSplitPage(true);
        newEntryGrid.setPageRow(10);
        return newEntryGrid;
    }

    @ExcludeFromJacocoGeneratedReport
    private EntryFieldAp createEntryFieldAp(final MsgDataHeadFieldBo rowHeadFieldBo) {
        // Builds one 100px column captioned with the field name, whose id, key and field id/key
        // all equal the dotted field alias. The field class follows the data type:
        // BOOLEAN→checkbox with show style 2; DATETIME→date or date-time field with the date mask;
        // BIGDECIMAL→decimal with the given precision, scale and zero display; LONG→big-int;
        // INTEGER→time or integer field; other types→combo or text.
        final EntryFieldAp entryFieldAp = new EntryFieldAp();
        entryFieldAp.setId(rowHeadFieldBo.getFieldAliasWithDot());
        // 此属性必须与EntryGrid实体的其他Field属性名称一致（或者带点的）
        entryFieldAp.setKey(rowHeadFieldBo.getFieldAliasWithDot());
        entryFieldAp.setWidth(new LocaleString("100px"));
        entryFieldAp.setName(new LocaleString(rowHeadFieldBo.getFieldName()));

        Field<? extends DynamicProperty> field = null;
        if (DataTypeEnum.BOOLEAN.getDataTypeKey().equals(rowHeadFieldBo.getDataType())) {
            final CheckBoxField checkBoxField = new CheckBoxField();
            checkBoxField.setShowStyle(2);
            field = checkBoxField;
        } else if (DataTypeEnum.DATETIME.getDataTypeKey().equals(rowHeadFieldBo.getDataType())) {
            final String controlType = rowHeadFieldBo.getControlType();
            if (FieldControlType.DATE_TIME.getValue().equals(controlType)) {
                field = new DateTimeField();
            } else if (FieldControlType.DATE.getValue().equals(controlType)) {
                field = new DateField();
            } else {
                field = new DateTimeField();
            }
            entryFieldAp.setMask(rowHeadFieldBo.getDateShowFormatMask());
        } else if (DataTypeEnum.BIGDECIMAL.getDataTypeKey().equals(rowHeadFieldBo.getDataType())) {
            final DecimalField decimalField = new DecimalField();
            decimalField.setPrecision(rowHeadFieldBo.getPrecision());
            decimalField.setScale(rowHeadFieldBo.getScale());
            decimalField.setZeroShow(rowHeadFieldBo.isZeroShow());
            field = decimalField;
        } else if (DataTypeEnum.LONG.getDataTypeKey().equals(rowHeadFieldBo.getDataType())) {
            field = new BigIntField();
        } else if (DataTypeEnum.INTEGER.getDataTypeKey().equals(rowHeadFieldBo.getDataType())) {
            // An INTEGER field with a TIME control is shown as a time field using the date mask,
            // while its data property in registerEntityType stays an IntegerProp.
            if (FieldControlType.TIME.getValue().equals(rowHeadFieldBo.getControlType())) {
                entryFieldAp.setMask(rowHeadFieldBo.getDateShowFormatMask());
                field = new TimeField();
            } else {
                field = new IntegerField();
            }
        } else {
            final String controlType = rowHeadFieldBo.getControlType();
            if (FieldControlType.COMBO.getValue().equals(controlType)) {
                field = new ComboField();

                final MainEntityType dataEntityType = EntityMetadataCache
                        .getDataEntityType(rowHeadFieldBo.getEntityNumber());
                final ComboProp property = (ComboProp) dataEntityType.getProperty(rowHeadFieldBo.getFieldPath());
                if (property != null) {
                    final List<ValueMapItem> comboItems = property.getComboItems();
                    final List<ComboItem> comboItemList = Lists.newArrayListWithExpectedSize(comboItems.size());
                    // Combo items are numbered from 0 in the order of the source property's items.
                    for (int index = 0; index < comboItems.size(); index++) {
                        final ValueMapItem comboItem = comboItems.get(index);
                        comboItemList.add(new ComboItem(index, comboItem.getName(),
                                comboItem.getName().getLocaleValue(), comboItem.getImageKey()));
                    }
                    ((ComboField) field).setItems(comboItemList);
                }
            } else {
                field = new TextField();
            }
        }
        // Set after the branch so every field type shares the alias that names its data property.
        field.setId(rowHeadFieldBo.getFieldAliasWithDot());
        field.setKey(rowHeadFieldBo.getFieldAliasWithDot());
        entryFieldAp.setField(field);
        return entryFieldAp;
    }

}
