/*
 * Shows a warning scheme's business must-conditions as fields of the form, built at run time. The
 * fields come as the custom parameter "mustConditionFields", a JSON list of WarnQueryFieldBo. Each
 * gets its property (FieldPropUtils), its layout in the "mustconditionflex" panel (FieldApUtils, with
 * the "allcbx_" checkbox beside base-data, org and user fields) and its editor (FieldUtils). A
 * base-data field of an entity on the history model offers only current versions.
 */
package kd.hr.hrcs.formplugin.web.earlywarn.scheme;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.events.GetEntityTypeEventArgs;
import kd.bos.entity.property.MulBasedataProp;
import kd.bos.form.control.Control;
import kd.bos.form.events.LoadCustomControlMetasArgs;
import kd.bos.form.events.OnGetControlArgs;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.metadata.form.container.FlexPanelAp;
import kd.bos.metadata.form.control.FieldAp;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.common.model.complexobj.FieldComplexType;
import kd.hr.hbp.common.model.complexobj.FieldControlType;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;
import kd.hr.hrcs.common.model.earlywarn.WarnQueryFieldBo;
import kd.hr.hrcs.formplugin.web.earlywarn.utils.FieldApUtils;
import kd.hr.hrcs.formplugin.web.earlywarn.utils.FieldPropUtils;
import kd.hr.hrcs.formplugin.web.earlywarn.utils.FieldUtils;
import kd.sdk.hr.hbp.business.helper.history.HisModelServiceHelper;

/**
 * 预警方案业务必选条件展示
 */
public class WarnSchemeBizMustConditionShowEditPlugin extends HRDataBaseEdit implements BeforeF7SelectListener {

    private static final String CONTROL_FIELD_FLEX = "mustconditionflex";

    private List<WarnQueryFieldBo> getMustConditionFields() {
        String fieldsStr = (String) this.getView().getFormShowParameter().getCustomParam("mustConditionFields");
        if (HRStringUtils.isEmpty(fieldsStr)) {
            return Collections.emptyList();
        }
        return JSON.parseArray(fieldsStr, WarnQueryFieldBo.class);
    }

    /**
     * Registers each field's property, and the "allcbx_" flag where it has one, on a copy of the
     * form's entity type.
     */
    @Override
    public void getEntityType(GetEntityTypeEventArgs eventArgs) {
        MainEntityType newMainType = (MainEntityType) eventArgs.getOriginalEntityType().clone();
        for (WarnQueryFieldBo queryFieldBo : getMustConditionFields()) {
            FieldPropUtils.getProp(queryFieldBo, newMainType);
        }
        eventArgs.setNewEntityType(newMainType);
    }

    /**
     * Sends one row panel into the flex container, holding each field's layout and, after a field
     * that has one, its "allcbx_" checkbox.
     */
    @Override
    public void loadCustomControlMetas(LoadCustomControlMetasArgs metasArgs) {
        FlexPanelAp rowFlexPanelAp = FieldApUtils.createRowFlexPanelAp("mustconditionrow", 1, "row", "stretch", true);
        for (WarnQueryFieldBo queryFieldBo : getMustConditionFields()) {
            FieldAp fieldAp = new FieldAp();
            fieldAp.setKey(queryFieldBo.getFieldAlias());
            fieldAp.setId(queryFieldBo.getFieldAlias());
            fieldAp.setName(queryFieldBo.getFieldName());
            fieldAp.setField(getField(queryFieldBo));
            rowFlexPanelAp.getItems().add(fieldAp);
            if (hasUnLimitCheckBox(queryFieldBo)) {
                rowFlexPanelAp.getItems().add(FieldApUtils.createCheckBoxField("allcbx_" + queryFieldBo.getFieldAlias(),
                        queryFieldBo.getFieldName().getLocaleValue(), null));
            }
        }
        Map<String, Object> mapEntry = Maps.newHashMapWithExpectedSize(2);
        mapEntry.put("id", CONTROL_FIELD_FLEX);
        mapEntry.put("items", Lists.newArrayList(rowFlexPanelAp.createControl()));
        metasArgs.getItems().add(mapEntry);
    }

    /**
     * The field for the control type, as FieldPropUtils registers its property: a text field of
     * base data (or admin org, or history base data) is a base-data field.
     */
    private static Field<?> getField(WarnQueryFieldBo queryFieldBo) {
        String complexType = queryFieldBo.getComplexType();
        switch (FieldControlType.getFieldControlTypeByValue(queryFieldBo.getControlType())) {
            case TEXT:
            case LARGE_TEXT:
            case MUL_LANG_TEXT:
                if (FieldComplexType.HIS_BASE_DATA.getValue().equals(complexType)) {
                    return FieldApUtils.customMulHisBaseDataControlAp(queryFieldBo);
                } else if (FieldComplexType.BASE_DATA.getValue().equals(complexType)
                        || FieldComplexType.ADMIN_ORG.getValue().equals(complexType)) {
                    return FieldApUtils.customMuleBaseDataControlAp(queryFieldBo);
                }
                return FieldApUtils.customTextControlAp(queryFieldBo);
            case INTEGER:
            case BIGINT:
                return FieldApUtils.customLongControlAp(queryFieldBo);
            case DECIMAL:
                return FieldApUtils.customNumberControlAp(queryFieldBo);
            case AMOUNT:
                return FieldApUtils.customAmountControlAp(queryFieldBo);
            case ORG:
                return FieldApUtils.customOrgControlAp(queryFieldBo);
            case USER:
                return FieldApUtils.customUserControlAp(queryFieldBo);
            case ADMIN_DIVISION:
                return FieldApUtils.customAdminDivisionControlAp(queryFieldBo);
            case MUL_COMBO:
            case COMBO:
                return FieldApUtils.customMulComboControlAp(queryFieldBo);
            case BASE_DATA:
            case HR_USER:
                return FieldApUtils.customMuleBaseDataControlAp(queryFieldBo);
            case HIS_BASE_DATA:
                return FieldApUtils.customMulHisBaseDataControlAp(queryFieldBo);
            case DATE:
                return FieldApUtils.customDateControlAp(queryFieldBo);
            case DATE_TIME:
                return FieldApUtils.customDateTimeControlAp(queryFieldBo);
            case TIME:
                return FieldApUtils.customTimeControlAp(queryFieldBo);
            case CHECKBOX:
                return FieldApUtils.customBooleanControlAp(queryFieldBo);
            default:
                return null;
        }
    }

    /**
     * Whether FieldPropUtils registers an "allcbx_" flag for the field.
     */
    private static boolean hasUnLimitCheckBox(WarnQueryFieldBo queryFieldBo) {
        FieldControlType controlType = FieldControlType.getFieldControlTypeByValue(queryFieldBo.getControlType());
        String complexType = queryFieldBo.getComplexType();
        if (controlType == FieldControlType.TEXT || controlType == FieldControlType.LARGE_TEXT
                || controlType == FieldControlType.MUL_LANG_TEXT) {
            return FieldComplexType.BASE_DATA.getValue().equals(complexType)
                    || FieldComplexType.HIS_BASE_DATA.getValue().equals(complexType)
                    || FieldComplexType.ADMIN_ORG.getValue().equals(complexType);
        }
        return controlType == FieldControlType.ORG || controlType == FieldControlType.USER
                || controlType == FieldControlType.BASE_DATA || controlType == FieldControlType.HIS_BASE_DATA
                || controlType == FieldControlType.HR_USER;
    }

    @Override
    public void onGetControl(OnGetControlArgs controlArgs) {
        for (WarnQueryFieldBo queryFieldBo : getMustConditionFields()) {
            if (queryFieldBo.getFieldAlias().equals(controlArgs.getKey())) {
                controlArgs.setControl(FieldUtils.getEdit(queryFieldBo, this));
            }
        }
    }

    /**
     * A base-data field of an entity on the history model lists only the current versions.
     */
    @Override
    public void beforeF7Select(BeforeF7SelectEvent event) {
        IDataEntityProperty property = this.getModel().getProperty(((Control) event.getSource()).getKey());
        if (property instanceof MulBasedataProp
                && HisModelServiceHelper.isInheritHisModelTemplate(((MulBasedataProp) property).getBaseEntityId())) {
            event.addCustomQFilter(new QFilter("iscurrentversion", "=", Boolean.TRUE));
        }
    }
}
