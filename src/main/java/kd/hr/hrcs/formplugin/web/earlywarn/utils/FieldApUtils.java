/*
 * Builds form metadata objects for a warning query's input fields at runtime. Each
 * custom...ControlAp method turns a WarnQueryFieldBo into one field type, keyed by its field alias
 * and labelled with its field name, and most mark the field as required. The other helpers build
 * layout pieces, a flex panel and a labelled checkbox FieldAp, for arranging those fields. No
 * method keeps state or adds anything to a form; the caller places the returned objects.
 */
package kd.hr.hrcs.formplugin.web.earlywarn.utils;

import com.alibaba.fastjson.JSONArray;
import com.google.common.collect.Lists;

import java.util.List;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.ValueMapItem;
import kd.bos.ext.hr.metadata.field.MulHisModelBasedataField;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.entity.businessfield.AmountField;
import kd.bos.metadata.entity.businessfield.MulBasedataField;
import kd.bos.metadata.entity.businessfield.OrgField;
import kd.bos.metadata.entity.businessfield.UserField;
import kd.bos.metadata.entity.commonfield.AdminDivisionField;
import kd.bos.metadata.entity.commonfield.BigIntField;
import kd.bos.metadata.entity.commonfield.CheckBoxField;
import kd.bos.metadata.entity.commonfield.ComboItem;
import kd.bos.metadata.entity.commonfield.DateField;
import kd.bos.metadata.entity.commonfield.DateTimeField;
import kd.bos.metadata.entity.commonfield.DecimalField;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.metadata.entity.commonfield.MulComboField;
import kd.bos.metadata.entity.commonfield.TextField;
import kd.bos.metadata.entity.commonfield.TimeField;
import kd.bos.metadata.form.Margin;
import kd.bos.metadata.form.Style;
import kd.bos.metadata.form.container.FlexPanelAp;
import kd.bos.metadata.form.control.FieldAp;
import kd.hr.hbp.business.util.ExcludeFromJacocoGeneratedReport;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hrcs.common.model.earlywarn.WarnQueryFieldBo;

@ExcludeFromJacocoGeneratedReport
public class FieldApUtils {
    /**
     * Points the field at the base-data entity given by getBaseDataNum, uses the alias as both id
     * and key, shows and searches by "name", and disallows null.
     */
    public static Field customMulHisBaseDataControlAp(WarnQueryFieldBo queryFieldBo) {
        MulHisModelBasedataField mulHisModelBasedataField = new MulHisModelBasedataField();
        mulHisModelBasedataField.setBaseEntityId(queryFieldBo.getBaseDataNum());
        mulHisModelBasedataField.setName(queryFieldBo.getFieldName());
        mulHisModelBasedataField.setId(queryFieldBo.getFieldAlias());
        mulHisModelBasedataField.setKey(queryFieldBo.getFieldAlias());
        mulHisModelBasedataField.setDisplayProp("name");
        mulHisModelBasedataField.setEditSearchProp("name");
        mulHisModelBasedataField.setMustInput(true);
        mulHisModelBasedataField.setEnableNull(false);
        return mulHisModelBasedataField;
    }

    /**
     * Decimal input with a scale of two that displays a zero value instead of hiding it.
     */
    public static Field customNumberControlAp(WarnQueryFieldBo queryFieldBo) {
        DecimalField decimalField = new DecimalField();
        decimalField.setKey(queryFieldBo.getFieldAlias());
        decimalField.setName(queryFieldBo.getFieldName());
        decimalField.setMustInput(true);
        decimalField.setScale(2);
        decimalField.setZeroShow(true);
        return decimalField;
    }

    /**
     * Same settings as customNumberControlAp but built as an AmountField, so the two differ only
     * in field type.
     */
    public static Field customAmountControlAp(WarnQueryFieldBo queryFieldBo) {
        AmountField amountField = new AmountField();
        amountField.setKey(queryFieldBo.getFieldAlias());
        amountField.setName(queryFieldBo.getFieldName());
        amountField.setMustInput(true);
        amountField.setScale(2);
        amountField.setZeroShow(true);
        return amountField;
    }

    /**
     * grow, direction, alignSelf and wrap come from the caller; items are always centred and the
     * font size is always 12.
     */
    public static FlexPanelAp createRowFlexPanelAp(String flexKey, Integer grow, String direction, String alignSelf, boolean isWrap) {
        FlexPanelAp flexPanelAp = new FlexPanelAp();
        flexPanelAp.setKey(flexKey);
        flexPanelAp.setWrap(isWrap);
        flexPanelAp.setDirection(direction);
        flexPanelAp.setFontSize(12);
        flexPanelAp.setAlignSelf(alignSelf);
        flexPanelAp.setAlignItems("center");
        flexPanelAp.setGrow(grow);
        return flexPanelAp;
    }

    /**
     * Whole-number counterpart of customNumberControlAp: required, zero shown, no scale set.
     */
    public static Field customLongControlAp(WarnQueryFieldBo queryFieldBo) {
        BigIntField bigIntField = new BigIntField();
        bigIntField.setKey(queryFieldBo.getFieldAlias());
        bigIntField.setName(queryFieldBo.getFieldName());
        bigIntField.setMustInput(true);
        bigIntField.setZeroShow(true);
        return bigIntField;
    }

    /**
     * Only key and name are set, so unlike most builders here the checkbox is not marked required.
     */
    public static Field customBooleanControlAp(WarnQueryFieldBo queryFieldBo) {
        CheckBoxField checkBoxField = new CheckBoxField();
        checkBoxField.setKey(queryFieldBo.getFieldAlias());
        checkBoxField.setName(queryFieldBo.getFieldName());
        return checkBoxField;
    }

    /**
     * Builds a complete FieldAp wrapping its own CheckBoxField with the same key and id. The
     * checkbox starts unchecked, sits left-aligned beside a horizontal label, and fires update
     * events.
     */
    public static FieldAp createCheckBoxField(String key, String name, String fieldWidth) {

        FieldAp fieldAp = new FieldAp();
        fieldAp.setKey(key);
        fieldAp.setId(key);
        String shortName = name;
        // Names longer than 16 characters are cut to their first 14 plus "……", so a 20-character
        // name becomes 14 characters and the ellipsis; a name of exactly 16 is kept whole.
        if (name.length() > 16) {
            shortName = name.substring(0, 14) + "……";
        }
        // The width is set only for a non-empty fieldWidth; otherwise none is assigned.
        if (HRStringUtils.isNotEmpty(fieldWidth)) {
            fieldAp.setWidth(new LocaleString(fieldWidth));
        }
        fieldAp.setFieldTextAlign("center");
        CheckBoxField checkBoxField = new CheckBoxField();
        checkBoxField.setKey(key);
        checkBoxField.setId(key);
        checkBoxField.setShowStyle(2);
        checkBoxField.setName(new LocaleString(shortName));
        checkBoxField.setDefValue(false);
        fieldAp.setField(checkBoxField);
        fieldAp.setLabelDirection("h");
        fieldAp.setName(new LocaleString(shortName));
        // The style's right and bottom margins separate this checkbox from neighbours in the same
        // container.
        Style style = new Style();
        Margin margin = new Margin();
        margin.setRight("30px");
        margin.setBottom("22px");
        style.setMargin(margin);
        fieldAp.setTextAlign("left");
        fieldAp.setLabelWidth(new LocaleString("135px"));
        fieldAp.setStyle(style);
        fieldAp.setForeColor("#666");
        // Makes toggling the checkbox raise a value-update event that plugins on the form can
        // react to.
        fieldAp.setFireUpdEvt(true);
        return fieldAp;
    }

    /**
     * Multi-select base-data field for the entity given by getBaseDataNum. The alias serves as id,
     * key, field name and org function, and lookup lists are cached for auto-listing.
     */
    public static Field customMuleBaseDataControlAp(WarnQueryFieldBo queryFieldBo) {
        MulBasedataField baseDataField = new MulBasedataField();
        baseDataField.setBaseEntityId(queryFieldBo.getBaseDataNum());
        baseDataField.setName(queryFieldBo.getFieldName());
        baseDataField.setId(queryFieldBo.getFieldAlias());
        baseDataField.setKey(queryFieldBo.getFieldAlias());
        baseDataField.setAllowAutoList(true);
        baseDataField.setFieldName(queryFieldBo.getFieldAlias());
        baseDataField.setCacheLookUpList(true);
        baseDataField.setLableHyperlink(false);
        baseDataField.setMustInput(true);
        baseDataField.setAllowAutoList(true);
        EntityMetadata entityMetadata = new EntityMetadata();
        baseDataField.setEntityMetadata(entityMetadata);
        baseDataField.setOrgFuncs(queryFieldBo.getFieldAlias());
        return baseDataField;
    }

    /**
     * Required text input capped at 255 characters.
     */
    public static Field customTextControlAp(WarnQueryFieldBo queryFieldBo) {
        TextField textField = new TextField();
        textField.setKey(queryFieldBo.getFieldAlias());
        textField.setMustInput(true);
        textField.setName(queryFieldBo.getFieldName());
        textField.setMaxLength(255);
        return textField;
    }

    /**
     * The time, date and date-time builders differ only in field type; each sets key, name and
     * required.
     */
    public static Field customTimeControlAp(WarnQueryFieldBo queryFieldBo) {
        TimeField timeField = new TimeField();
        timeField.setKey(queryFieldBo.getFieldAlias());
        timeField.setMustInput(true);
        timeField.setName(queryFieldBo.getFieldName());
        return timeField;
    }

    public static Field customDateControlAp(WarnQueryFieldBo queryFieldBo) {
        DateField dateField = new DateField();
        dateField.setKey(queryFieldBo.getFieldAlias());
        dateField.setName(queryFieldBo.getFieldName());
        dateField.setMustInput(true);
        return dateField;
    }

    public static Field customDateTimeControlAp(WarnQueryFieldBo queryFieldBo) {
        DateTimeField dateTimeField = new DateTimeField();
        dateTimeField.setKey(queryFieldBo.getFieldAlias());
        dateTimeField.setName(queryFieldBo.getFieldName());
        dateTimeField.setMustInput(true);
        return dateTimeField;
    }

    /**
     * The administrative-division and org builders follow the same key, name and required pattern.
     */
    public static Field customAdminDivisionControlAp(WarnQueryFieldBo queryFieldBo) {
        AdminDivisionField adminDivisionField = new AdminDivisionField();
        adminDivisionField.setKey(queryFieldBo.getFieldAlias());
        adminDivisionField.setMustInput(true);
        adminDivisionField.setName(queryFieldBo.getFieldName());
        return adminDivisionField;
    }

    public static Field customOrgControlAp(WarnQueryFieldBo queryFieldBo) {
        OrgField orgField = new OrgField();
        orgField.setKey(queryFieldBo.getFieldAlias());
        orgField.setMustInput(true);
        orgField.setName(queryFieldBo.getFieldName());
        return orgField;
    }

    /**
     * Turns the JSON array in getData into combo items numbered by position, so two entries give
     * items with sequence 0 and 1. With a null bo or empty data, the field comes back bare, with
     * no key, name or items.
     */
    public static MulComboField customMulComboControlAp(WarnQueryFieldBo queryFieldBo) {
        MulComboField mulComboField = new MulComboField();
        if (queryFieldBo != null && HRStringUtils.isNotEmpty(queryFieldBo.getData())) {
            List<ValueMapItem> items = JSONArray.parseArray(queryFieldBo.getData(), ValueMapItem.class);
            List<ComboItem> comboItems = Lists.newArrayListWithExpectedSize(items.size());
            for (int i = 0; i < items.size(); i++) {
                ValueMapItem valueMapItem = items.get(i);
                ComboItem comboItem = new ComboItem(i, valueMapItem.getName(), valueMapItem.getValue());
                comboItems.add(comboItem);
            }
            mulComboField.setItems(comboItems);
            mulComboField.setKey(queryFieldBo.getFieldAlias());
            mulComboField.setName(queryFieldBo.getFieldName());
            mulComboField.setMustInput(true);
        }
        return mulComboField;
    }

    /**
     * A user field with only key and name set, so unlike most builders here it is not required.
     */
    public static Field customUserControlAp(WarnQueryFieldBo queryFieldBo) {
        UserField userField = new UserField();
        userField.setKey(queryFieldBo.getFieldAlias());
        userField.setName(queryFieldBo.getFieldName());
        return userField;
    }
}
