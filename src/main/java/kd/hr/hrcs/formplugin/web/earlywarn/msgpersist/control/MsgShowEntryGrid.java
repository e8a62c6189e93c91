/*
 * The run-time grid of a stored warning message. When bound it shows the message's stored rows
 * (hrcs_warnmsgrowdata: msgpersist, rowdata = JSON whose columnData follow the record's head
 * fields) a page at a time, each value held as its column's property type holds it.
 */
package kd.hr.hrcs.formplugin.web.earlywarn.msgpersist.control;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kd.bos.bill.BillShowParameter;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.property.BigIntProp;
import kd.bos.entity.property.DateProp;
import kd.bos.entity.property.DecimalProp;
import kd.bos.entity.property.EntryProp;
import kd.bos.entity.property.IntegerProp;
import kd.bos.form.control.EntryGrid;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.model.warn.MsgDataHeadFieldBo;
import kd.hr.hbp.common.model.warn.MsgDataRowBo;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hrcs.common.constants.msgpersist.MsgPersistConstants;

public class MsgShowEntryGrid extends EntryGrid implements MsgPersistConstants {

    /**
     * Builds a row of the grid's entry for each stored row that has data, numbered from 1 in
     * "seq", and sends the current page.
     */
    @Override
    public void bindData() {
        Object pkId = ((BillShowParameter) getView().getFormShowParameter()).getPkId();
        List<MsgDataHeadFieldBo> headFields = JSONArray.parseArray(getMsgDataHeadFields(getView(), pkId), MsgDataHeadFieldBo.class);
        DynamicObjectType rowType = ((EntryProp) getView().getModel().getProperty(getEntryKey()))
                .getDynamicCollectionItemPropertyType();
        DynamicObject[] storedRows = new HRBaseServiceHelper("hrcs_warnmsgrowdata").queryOriginalArray("rowdata",
                new QFilter[]{new QFilter("msgpersist", "=", Long.parseLong(String.valueOf(pkId)))});
        List<DynamicObject> rows = new ArrayList<>(storedRows.length);
        for (DynamicObject storedRow : storedRows) {
            String rowData = storedRow.getString("rowdata");
            if (HRStringUtils.isEmpty(rowData) || headFields == null) {
                continue;
            }
            List<String> columnData = JSONObject.parseObject(rowData, MsgDataRowBo.class).getColumnData();
            DynamicObject row = new DynamicObject(rowType);
            for (int i = 0; i < headFields.size() && i < columnData.size(); i++) {
                DynamicProperty property = (DynamicProperty) rowType.getProperty(headFields.get(i).getFieldAliasWithDot());
                property.setValue(row, toValue(property, columnData.get(i)));
            }
            row.set("seq", rows.size() + 1);
            rows.add(row);
        }
        sendRows(rows);
    }

    /**
     * The stored text as the property holds it: a date from its milliseconds, a number as a number;
     * text that is not a number stays text, and a boolean reads its text itself.
     */
    private static Object toValue(DynamicProperty property, String text) {
        if (HRStringUtils.isEmpty(text)) {
            return null;
        }
        boolean isWhole = text.matches("-?\\d+");
        if (property instanceof DateProp && isWhole) {
            return new Date(Long.parseLong(text));
        } else if (property instanceof DecimalProp && text.matches("-?\\d+(\\.\\d+)?")) {
            return new BigDecimal(text);
        } else if (property instanceof BigIntProp && isWhole) {
            return Long.valueOf(text);
        } else if (property instanceof IntegerProp && isWhole) {
            return Integer.valueOf(text);
        }
        return text;
    }
}
