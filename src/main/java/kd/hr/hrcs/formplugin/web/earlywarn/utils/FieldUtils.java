/*
 * Builds the form editor control for one early-warning query field, keyed by the field alias so
 * that it pairs with the property that FieldPropUtils registers under the same name. getEdit maps
 * the field's control type, and for text fields its complex type, to one of the factory methods
 * below. Each factory creates a new editor, sets its key and binds it to the plugin's view.
 * Base-data editors also register the plugin as their before-F7-select listener, so the plugin is
 * called before a selection list opens.
 */
package kd.hr.hrcs.formplugin.web.earlywarn.utils;

import kd.bos.ext.hr.metadata.edit.MulHisModelBasedataEdit;
import kd.bos.form.field.AdminDivisionEdit;
import kd.bos.form.field.AmountEdit;
import kd.bos.form.field.DateEdit;
import kd.bos.form.field.DateTimeEdit;
import kd.bos.form.field.DecimalEdit;
import kd.bos.form.field.FieldEdit;
import kd.bos.form.field.IntegerEdit;
import kd.bos.form.field.MulBasedataEdit;
import kd.bos.form.field.MulComboEdit;
import kd.bos.form.field.OrgEdit;
import kd.bos.form.field.TextEdit;
import kd.bos.form.field.TimeEdit;
import kd.bos.form.field.UserEdit;
import kd.hr.hbp.business.util.ExcludeFromJacocoGeneratedReport;
import kd.hr.hbp.common.model.complexobj.FieldComplexType;
import kd.hr.hbp.common.model.complexobj.FieldControlType;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;
import kd.hr.hrcs.common.model.earlywarn.WarnQueryFieldBo;
import kd.hr.hrcs.formplugin.web.earlywarn.scheme.WarnSchemeBizMustConditionShowEditPlugin;

@ExcludeFromJacocoGeneratedReport
public class FieldUtils {

    /**
     * Returns the editor for queryFieldBo; it is never null when the control type is known,
     * because unmatched types keep the generic FieldEdit created first.
     */
    public static FieldEdit getEdit(WarnQueryFieldBo queryFieldBo, WarnSchemeBizMustConditionShowEditPlugin plugin) {
        // This generic editor is the fallback. CHECKBOX, for example, has no case below, so such
        // fields get this plain FieldEdit.
        FieldEdit fieldEdit = getFieldEdit(queryFieldBo.getFieldAlias(), plugin);
        String controlType = queryFieldBo.getControlType();
        String complexType = queryFieldBo.getComplexType();
        FieldControlType fieldControlType =
                FieldControlType.getFieldControlTypeByValue(controlType);

        switch (fieldControlType){
            case TEXT:
            case LARGE_TEXT:
            case MUL_LANG_TEXT:
                // Unlike FieldPropUtils, historical base data gets its own editor here, while base
                // data and admin org share the multi-select base-data editor.
                if (FieldComplexType.BASE_DATA.getValue().equals(complexType) || FieldComplexType.ADMIN_ORG.getValue().equals(complexType)){
                    fieldEdit = getMulBaseDataEdit(queryFieldBo, plugin);
                } else if(FieldComplexType.HIS_BASE_DATA.getValue().equals(complexType)){
                    fieldEdit = getMulHisModelBaseDataEdit(queryFieldBo, plugin);
                }else{
                    fieldEdit = getTextEdit(queryFieldBo.getFieldAlias(), plugin);
                }
                break;
            case INTEGER:
            case BIGINT:
                fieldEdit = getIntegerEdit(queryFieldBo.getFieldAlias(), plugin);
                break;
            case DECIMAL:
                fieldEdit = getDecimalEdit(queryFieldBo.getFieldAlias(), plugin);
                break;
            case AMOUNT:
                fieldEdit = getAmountEdit(queryFieldBo.getFieldAlias(), plugin);
                break;
            // Org and user editors take the whole field object but use only its alias as the key.
            case ORG:
                fieldEdit = getOrgEdit(queryFieldBo, plugin);
                break;
            case USER:
                fieldEdit = getUserEdit(queryFieldBo, plugin);
                break;
            case ADMIN_DIVISION:
                fieldEdit = getAdminDivisionEdit(queryFieldBo.getFieldAlias(), plugin);
                break;
            // Both combo kinds use the multi-select combo editor, matching the MulComboProp
            // registered for them.
            case MUL_COMBO:
            case COMBO:
                fieldEdit = getMulComboEdit(queryFieldBo.getFieldAlias(), plugin);
                break;
            // HR_USER shares the ordinary multi-select base-data editor.
            case BASE_DATA:
            case HR_USER:
                fieldEdit = getMulBaseDataEdit(queryFieldBo, plugin);
                break;
            case HIS_BASE_DATA:
                fieldEdit = getMulHisModelBaseDataEdit(queryFieldBo, plugin);
                break;
            case DATE:
                fieldEdit = getDateEdit(queryFieldBo.getFieldAlias(), plugin);
                break;
            case DATE_TIME:
                fieldEdit = getDateTimeEdit(queryFieldBo.getFieldAlias(), plugin);
                break;
            case TIME:
                fieldEdit = getTimeEdit(queryFieldBo.getFieldAlias(), plugin);
                break;
            // Leaves the generic FieldEdit from the start of the method in place.
            default:
                break;
        }

        return fieldEdit;
    }

    public static OrgEdit getOrgEdit(WarnQueryFieldBo queryFieldBo, WarnSchemeBizMustConditionShowEditPlugin plugin){
        OrgEdit orgEdit = new OrgEdit();
        orgEdit.setKey(queryFieldBo.getFieldAlias());
        orgEdit.setView(plugin.getView());
        return orgEdit;
    }

    public static UserEdit getUserEdit(WarnQueryFieldBo queryFieldBo, WarnSchemeBizMustConditionShowEditPlugin plugin){
        UserEdit userEdit = new UserEdit();
        userEdit.setKey(queryFieldBo.getFieldAlias());
        userEdit.setView(plugin.getView());
        return userEdit;
    }

    public static AdminDivisionEdit getAdminDivisionEdit(String key, WarnSchemeBizMustConditionShowEditPlugin plugin){
        AdminDivisionEdit adminDivisionEdit = new AdminDivisionEdit();
        adminDivisionEdit.setKey(key);
        adminDivisionEdit.setView(plugin.getView());
        return adminDivisionEdit;
    }

    public static MulComboEdit getMulComboEdit(String key, WarnSchemeBizMustConditionShowEditPlugin plugin){
        MulComboEdit mulComboEdit = new MulComboEdit();
        mulComboEdit.setKey(key);
        mulComboEdit.setView(plugin.getView());
        return mulComboEdit;
    }

    /**
     * Creates the generic fallback editor used when no specific control type matches.
     */
    public static FieldEdit getFieldEdit(String key,  WarnSchemeBizMustConditionShowEditPlugin plugin){
        FieldEdit fieldEdit = new FieldEdit();
        fieldEdit.setKey(key);
        fieldEdit.setView(plugin.getView());
        return fieldEdit;
    }


    public static DateEdit getDateEdit(String key, WarnSchemeBizMustConditionShowEditPlugin plugin){
        DateEdit dateEdit = new DateEdit();
        dateEdit.setKey(key);
        dateEdit.setView(plugin.getView());
        return dateEdit;
    }

    public static DateTimeEdit getDateTimeEdit(String key, WarnSchemeBizMustConditionShowEditPlugin plugin){
        DateTimeEdit dateTimeEdit = new DateTimeEdit();
        dateTimeEdit.setKey(key);
        dateTimeEdit.setView(plugin.getView());
        return dateTimeEdit;
    }

    public static TimeEdit getTimeEdit(String key, WarnSchemeBizMustConditionShowEditPlugin plugin) {
        TimeEdit timeEdit = new TimeEdit();
        timeEdit.setKey(key);
        timeEdit.setView(plugin.getView());
        return timeEdit;
    }

    /**
     * Declared with the broader HRDataBaseEdit parameter; getEdit passes its
     * WarnSchemeBizMustConditionShowEditPlugin here, which it can only do because that plugin is
     * usable as an HRDataBaseEdit.
     */
    public static DecimalEdit getDecimalEdit(String key, HRDataBaseEdit plugin){
        DecimalEdit decimalEdit = new DecimalEdit();
        decimalEdit.setKey(key);
        decimalEdit.setView(plugin.getView());
        return decimalEdit;
    }

    public static AmountEdit getAmountEdit(String key, HRDataBaseEdit plugin) {
        AmountEdit amountEdit = new AmountEdit();
        amountEdit.setKey(key);
        amountEdit.setView(plugin.getView());
        return amountEdit;
    }

    public static IntegerEdit getIntegerEdit(String key, HRDataBaseEdit plugin){
        IntegerEdit integerEdit = new IntegerEdit();
        integerEdit.setKey(key);
        integerEdit.setView(plugin.getView());
        return integerEdit;
    }

    /**
     * Only the alias and the view are set here; the target base-data entity is not set on the
     * editor.
     */
    public static MulBasedataEdit getMulBaseDataEdit(WarnQueryFieldBo queryFieldBo, WarnSchemeBizMustConditionShowEditPlugin plugin){
        MulBasedataEdit mulBasedataEdit = new MulBasedataEdit();
        mulBasedataEdit.setKey(queryFieldBo.getFieldAlias());
        mulBasedataEdit.setView(plugin.getView());
        // Adds the plugin as a before-F7-select listener, so the plugin is called before this
        // editor's selection list opens.
        mulBasedataEdit.addBeforeF7SelectListener(plugin);
        return mulBasedataEdit;
    }

    public static TextEdit getTextEdit(String key, WarnSchemeBizMustConditionShowEditPlugin plugin){
        TextEdit textEdit = new TextEdit();
        textEdit.setKey(key);
        textEdit.setView(plugin.getView());
        return textEdit;
    }

    /**
     * Key and field key are both the field alias, and display prop "name" matches the display prop
     * of the BasedataProp built in FieldPropUtils.
     */
    public static MulHisModelBasedataEdit getMulHisModelBaseDataEdit(WarnQueryFieldBo queryFieldBo, WarnSchemeBizMustConditionShowEditPlugin plugin){
        MulHisModelBasedataEdit mulHisModelBasedataEdit = new MulHisModelBasedataEdit();
        mulHisModelBasedataEdit.setKey(queryFieldBo.getFieldAlias());
        mulHisModelBasedataEdit.setFieldKey(queryFieldBo.getFieldAlias());
        // Although this is a multi-base-data editor type, its F7 selection is set to single
        // select.
        mulHisModelBasedataEdit.setF7MultipleSelect(false);
        mulHisModelBasedataEdit.setDisplayProp("name");
        mulHisModelBasedataEdit.setView(plugin.getView());
        mulHisModelBasedataEdit.addBeforeF7SelectListener(plugin);
        return mulHisModelBasedataEdit;
    }
}
