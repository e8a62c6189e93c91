/*
 * Builds the rows of the message's mobile tables. It reads the record's "datahead" JSON to learn
 * each field's position and loads the stored row JSON for that record from hrcs_warnmsgrowdata.
 * For each column it picks the value at that field's position and turns it into display text,
 * using the type, date mask and control type that the edit plugin placed in the column's custom
 * properties. Any failure is logged, and a result without rows is returned.
 */
package kd.hr.hrcs.formplugin.web.earlywarn.msgpersist;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.mcontrol.mobtable.MobTablePackageDataHandler;
import kd.bos.form.mcontrol.mobtable.MobTableRowBuilder;
import kd.bos.form.mcontrol.mobtable.MobTableRowData;
import kd.bos.form.mcontrol.mobtable.events.MobTableHandleResult;
import kd.bos.form.mcontrol.mobtable.events.MobTablePackageDataHandlerArgs;
import kd.bos.form.mcontrol.mobtable.tablecolumn.MobTableColumn;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.business.util.ExcludeFromJacocoGeneratedReport;
import kd.hr.hbp.common.model.complexobj.DataTypeEnum;
import kd.hr.hbp.common.model.complexobj.FieldControlType;
import kd.hr.hbp.common.model.warn.MsgDataHeadFieldBo;
import kd.hr.hbp.common.model.warn.MsgDataRowBo;
import kd.hr.hbp.common.util.HRDateTimeUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hrcs.common.constants.msgpersist.MsgPersistConstants;

import org.joda.time.DateTime;

/**
 * @description 自定义行数据打包
 *
 */
@ExcludeFromJacocoGeneratedReport
class MyMobTablePackageDataHandler extends MobTablePackageDataHandler implements MsgPersistConstants{
    private static final Log LOGGER = LogFactory.getLog(MyMobTablePackageDataHandler.class);

    /**
     * 构造前端字段和打包字段下标map
     */
    private Map<String, Integer> getColumnIndexMap(String rowHeadFieldStr) {
        // Positions follow the order of the full head list, not the possibly locale-filtered
        // column list: with head fields a, b, c and columns a and c, column c reads index 2. A
        // repeated alias keeps its last position, and a null parse makes size() throw, which
        // handleData logs.
        List<MsgDataHeadFieldBo> msgDataHeadFieldBos = JSONArray.parseArray(rowHeadFieldStr,MsgDataHeadFieldBo.class);
        Map<String, Integer> columnIndexMap =new HashMap<>(msgDataHeadFieldBos.size());
        for(int i =0 ; i < msgDataHeadFieldBos.size(); i ++){
            MsgDataHeadFieldBo msgDataHeadFieldBo = msgDataHeadFieldBos.get(i);
            String key = msgDataHeadFieldBo.getFieldAliasWithDot();
            columnIndexMap.put(key,i);
        }
        return columnIndexMap;
    }

    public MobTableHandleResult handleData(MobTablePackageDataHandlerArgs args) {
        MobTableHandleResult mobTableHandleResult = new MobTableHandleResult();
        try{
            DynamicObject dataEntity = args.getView().getModel().getDataEntity(true);
            String rowHeadFieldStr = dataEntity.getString("datahead");
            //构造前端字段和打包字段下标map
            Map<String, Integer> columnIndexMap = getColumnIndexMap(rowHeadFieldStr);
            HRBaseServiceHelper helper = new HRBaseServiceHelper("hrcs_warnmsgrowdata");
            // Loads every stored row for this record; each "rowdata" holds JSON whose columnData
            // values are in head-field order.
            DynamicObject[] rowDataDys = helper.queryOriginalArray("rowdata", new QFilter[]{new QFilter("msgpersist", "=", dataEntity.getPkValue())});
            List<MobTableColumn> mobTableColumns = args.getMobTableColumns();
            List<MobTableRowData> mobTableRowDataList = new ArrayList<>();
            for(int index = 0; index < rowDataDys.length; ++index) {
                DynamicObject rowDataDy = rowDataDys[index];
                String rowDataStr = rowDataDy.getString("rowdata");
                // Empty rows are skipped, but the array index is still used as the template row
                // index, so row numbers can have gaps.
                if (!HRStringUtils.isEmpty(rowDataStr)) {
                    MsgDataRowBo msgDataRowBo = JSONObject.parseObject(rowDataStr, MsgDataRowBo.class);
                    List<String> columnData = msgDataRowBo.getColumnData();
                    MobTableRowData mobTableRowData = MobTableRowBuilder.buildTemplateRowData(index, mobTableColumns);

                    for(int i = 0; i < mobTableColumns.size(); ++i) {
                        MobTableColumn column = mobTableColumns.get(i);
                        String fieldKey = column.getFieldKey();
                        Map<String, Object> customProperties = column.getCustomProperties();
                        String dataType = String.valueOf(customProperties.get(MsgDataPersistMobileEdit.CUSTOM_PROPERTY_DATA_TYPE));
                        String dateFormat = String.valueOf(customProperties.get(MsgDataPersistMobileEdit.CUSTOM_PROPERTY_DATE_FORMAT));
                        String controlType = String.valueOf(customProperties.get(MsgDataPersistMobileEdit.CUSTOM_PROPERTY_CONTROL_TYPE));
                        //字段对应的值下标
                        int columnIndex = columnIndexMap.get(fieldKey);
                        String data = columnData.get(columnIndex);
                        //布尔类型单独处理
                        if (DataTypeEnum.BOOLEAN.getDataTypeKey().equals(dataType)) {
                            data = Boolean.parseBoolean(data) ? ResManager.loadKDString("是", "MyMobTablePackageDataHandler_0", "hrmp-hrcs-warn-formplugin") : ResManager.loadKDString("否", "MyMobTablePackageDataHandler_1", "hrmp-hrcs-warn-formplugin");
                        } else if (DataTypeEnum.DATETIME.getDataTypeKey().equals(dataType)) {
                            try {
                                if (HRStringUtils.isNotEmpty(dateFormat)) {
                                    data = HRDateTimeUtils.format(new Date(Long.parseLong(data)), dateFormat);
                                } else {
                                    data = HRDateTimeUtils.format(new Date(Long.parseLong(data)));
                                }
                            }catch (Exception exception){
                                //非时间戳时校验是否符合日期格式,不符合则显示格式串
                                if(HRStringUtils.isNotEmpty(dateFormat)
                                        && HRStringUtils.isNotEmpty(data)
                                        && !"yyyy-MM-dd".equals(dateFormat)) {
                                    // Non-numeric text is kept as it is when it parses with the
                                    // mask, when mask or data is empty, or when the mask is
                                    // "yyyy-MM-dd"; otherwise the mask itself is shown. Example:
                                    // text "abc" with mask "HH:mm" displays "HH:mm".
                                    try {
                                        HRDateTimeUtils.parseDate(data, dateFormat);
                                    } catch (Exception e) {
                                        data = dateFormat;
                                    }
                                }
                            }
                        } else {
                            // Time controls store seconds since midnight: 3600 with mask "HH:mm"
                            // becomes 01:00, and -1 marks no value and shows blank. Non-numeric
                            // text throws and ends packing.
                            if (FieldControlType.TIME.getValue().equals(controlType) && HRStringUtils.isNotEmpty(dateFormat) && HRStringUtils.isNotEmpty(data)){
                                int seconds = Integer.parseInt(data);
                                if(seconds != -1){
                                    // Anchored to today's start of day in the default time zone,
                                    // so only the time-of-day part reaches the mask.
                                    Date date = new DateTime().withTimeAtStartOfDay().withMillisOfDay(seconds * 1000).toDate();
                                    data = HRDateTimeUtils.format(date,dateFormat);
                                } else {
                                    data = "";
                                }
                            }
                        }
                        mobTableRowData.setValue(fieldKey, data);
                    }
                    mobTableRowDataList.add(mobTableRowData);
                }
            }
            mobTableHandleResult.setMobTableRowDataList(mobTableRowDataList);
            // Format info comes from the base handler. Like the row list, it is set only when
            // packing completed without an exception.
            mobTableHandleResult.setFmtInfo(this.getFmtInfo(args));
        }catch (Exception exception){
            LOGGER.error("handleData_error_",exception);
        }
        return mobTableHandleResult;
    }
}
