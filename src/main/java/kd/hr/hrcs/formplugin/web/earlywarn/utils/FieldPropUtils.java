/*
 * Turns one early-warning query field into a dynamic entity property that is registered on a
 * caller-supplied MainEntityType. getProp is the entry point: it resolves the field's localized
 * name and control type, picks one of the factory methods below, and registers the result as a
 * simple, complex or collection property. Base-data, org and user fields also get a companion
 * boolean property named "allcbx_" plus the field alias. Every property built here is named by the
 * field alias, is flagged with setDbIgnore(true), and carries the localized name as its display
 * name.
 */
package kd.hr.hrcs.formplugin.web.earlywarn.utils;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.AdminDivisionProp;
import kd.bos.entity.property.AmountProp;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.BigIntProp;
import kd.bos.entity.property.BooleanProp;
import kd.bos.entity.property.DateProp;
import kd.bos.entity.property.DateTimeProp;
import kd.bos.entity.property.DecimalProp;
import kd.bos.entity.property.LongProp;
import kd.bos.entity.property.MulBasedataProp;
import kd.bos.entity.property.MulComboProp;
import kd.bos.entity.property.OrgProp;
import kd.bos.entity.property.PKFieldProp;
import kd.bos.entity.property.TextProp;
import kd.bos.entity.property.TimeProp;
import kd.bos.entity.property.UserProp;
import kd.bos.entity.property.VarcharProp;
import kd.hr.hbp.business.util.ExcludeFromJacocoGeneratedReport;
import kd.hr.hbp.common.model.complexobj.FieldComplexType;
import kd.hr.hbp.common.model.complexobj.FieldControlType;
import kd.hr.hrcs.common.model.earlywarn.WarnQueryFieldBo;

@ExcludeFromJacocoGeneratedReport
public class FieldPropUtils {

    /**
     * Each single-type factory below works the same way: name the property after apKey, wrap
     * displayName in a LocaleString, and set dbIgnore to true; a new instance is built on every
     * call, so nothing is shared between registrations.
     */
    public static OrgProp getOrgProp(String apKey, String displayName){
        OrgProp orgProp = new OrgProp();
        orgProp.setName(apKey);
        orgProp.setDisplayName(new LocaleString(displayName));
        orgProp.setDbIgnore(true);
        return orgProp;
    }

    public static UserProp getUserProp(String apKey, String displayName) {
        UserProp userProp = new UserProp();
        userProp.setName(apKey);
        userProp.setDisplayName(new LocaleString(displayName));
        userProp.setDbIgnore(true);
        return userProp;
    }

    public static AdminDivisionProp getAdminDivisionProp(String apKey, String displayName) {
        AdminDivisionProp adminDivisionProp = new AdminDivisionProp();
        adminDivisionProp.setName(apKey);
        adminDivisionProp.setDisplayName(new LocaleString(displayName));
        adminDivisionProp.setDbIgnore(true);
        return adminDivisionProp;
    }

    public static MulComboProp getMulComboProp(String apKey, String displayName) {
        MulComboProp mulComboProp = new MulComboProp();
        mulComboProp.setName(apKey);
        mulComboProp.setDisplayName(new LocaleString(displayName));
        mulComboProp.setDbIgnore(true);
        return mulComboProp;
    }

    public static BooleanProp getBooleanProp(String apKey, String displayName) {
        BooleanProp booleanProp = new BooleanProp();
        booleanProp.setName(apKey);
        booleanProp.setDisplayName(new LocaleString(displayName));
        booleanProp.setDbIgnore(true);
        return booleanProp;
    }

    public static TimeProp getTimeProp(String apKey, String displayName) {
        TimeProp timeProp = new TimeProp();
        timeProp.setName(apKey);
        timeProp.setDisplayName(new LocaleString(displayName));
        timeProp.setDbIgnore(true);
        return timeProp;
    }

    public static DateProp getDateProp(String apKey, String displayName) {
        DateProp dateProp = new DateProp();
        dateProp.setName(apKey);
        dateProp.setDisplayName(new LocaleString(displayName));
        dateProp.setDbIgnore(true);
        return dateProp;
    }

    public static DateTimeProp getDateTimeProp(String apKey, String displayName) {
        DateTimeProp dateTimeProp = new DateTimeProp();
        dateTimeProp.setName(apKey);
        dateTimeProp.setDisplayName(new LocaleString(displayName));
        dateTimeProp.setDbIgnore(true);
        return dateTimeProp;
    }

    public static BigIntProp getBigIntProp(String apKey, String displayName) {
        BigIntProp bigIntProp = new BigIntProp();
        bigIntProp.setName(apKey);
        bigIntProp.setDisplayName(new LocaleString(displayName));
        bigIntProp.setDbIgnore(true);
        return bigIntProp;
    }

    public static TextProp getTextProp(String apKey, String displayName) {
        TextProp textProp = new TextProp();
        textProp.setName(apKey);
        textProp.setDisplayName(new LocaleString(displayName));
        textProp.setDbIgnore(true);
        return textProp;
    }

    /**
     * Numeric properties get a fixed scale of 2 and a null default, so an empty condition stays
     * null rather than taking a default value.
     */
    public static DecimalProp getDecimalProp(String apKey, String displayName) {
        DecimalProp decimalProp = new DecimalProp();
        decimalProp.setName(apKey);
        decimalProp.setDisplayName(new LocaleString(displayName));
        decimalProp.setDbIgnore(true);
        decimalProp.setScale(2);
        decimalProp.setDefaultValue(null);
        return decimalProp;
    }

    /**
     * Same scale and null default as getDecimalProp.
     */
    public static AmountProp getAmountProp(String apKey, String displayName) {
        AmountProp amountProp = new AmountProp();
        amountProp.setName(apKey);
        amountProp.setDisplayName(new LocaleString(displayName));
        amountProp.setDbIgnore(true);
        amountProp.setScale(2);
        amountProp.setDefaultValue(null);
        return amountProp;
    }

    /**
     * Builds a multi-select base-data property whose items form a small dynamic type with three
     * properties: "pkid", the reference "fbasedataid" (typed by the target entity, showing and
     * searching by "name"), and its id column "fbasedataid_id". The base data number on
     * queryFieldBo is used both as the base entity id and to load the target entity's metadata, so
     * it must name an entity that exists.
     */
    public static MulBasedataProp getMulBaseDataProp(WarnQueryFieldBo queryFieldBo, String displayName) {
        MulBasedataProp mulBasedataProp = new MulBasedataProp();
        mulBasedataProp.setDbIgnore(true);
        mulBasedataProp.setBaseEntityId(queryFieldBo.getBaseDataNum());
        mulBasedataProp.setName(queryFieldBo.getFieldAlias());
        // Metadata for the referenced entity; its primary key decides the id property type below.
        MainEntityType dataEntityType = EntityMetadataCache.getDataEntityType(queryFieldBo.getBaseDataNum());
        BasedataProp basedataProp = new BasedataProp();
        basedataProp.setComplexType(dataEntityType);
        basedataProp.setDisplayProp("name");
        basedataProp.setEditSearchProp("name");
        basedataProp.setName("fbasedataid");
        PKFieldProp fbasedataIdProp;
        PKFieldProp pkIdProp;

        // 判断数据指向实体是bigint还是varchar
        if (dataEntityType.getPrimaryKey() instanceof LongProp){
            // For example, if the target entity's primary key is a LongProp, both "pkid" and
            // "fbasedataid_id" become LongProp; any other key type, such as a varchar code, makes
            // both VarcharProp, so the item ids always match the target's key type.
            fbasedataIdProp = new LongProp();
            pkIdProp = new LongProp();
        }else{
            fbasedataIdProp = new VarcharProp();
            pkIdProp = new VarcharProp();
        }
        // 字段名
        fbasedataIdProp.setName("fbasedataid_id");
        pkIdProp.setName("pkid");

        // The item type is named after the field alias, the same name given to the collection
        // property itself.
        DynamicObjectType dynamicObjectType = new DynamicObjectType(queryFieldBo.getFieldAlias());
        dynamicObjectType.addProperty(pkIdProp);
        dynamicObjectType.addProperty(basedataProp);
        dynamicObjectType.addProperty(fbasedataIdProp);
        mulBasedataProp.setItemType(dynamicObjectType);
        mulBasedataProp.setDisplayName(new LocaleString(displayName));
        return mulBasedataProp;
    }

    /**
     * Registers on newMainType the property or properties for one query field; nothing is
     * returned, and calling it twice for the same field registers the properties again.
     */
    public static void getProp(WarnQueryFieldBo queryFieldBo, MainEntityType newMainType) {
        // The name resolved from this LocaleString becomes the display name of every property
        // created for the field, including the "allcbx_" checkbox.
        LocaleString fieldNameLocale = queryFieldBo.getFieldName();
        // 得到当前语言下的字段名称
        final String name = fieldNameLocale.get(RequestContext.get().getLang().name());

        String controlType = queryFieldBo.getControlType();
        // If this lookup yields null for an unknown control type string, the switch below throws
        // NullPointerException, because Java cannot switch on a null enum.
        FieldControlType fieldControlType =
                FieldControlType.getFieldControlTypeByValue(controlType);

        String complexType = queryFieldBo.getComplexType();

        //基础数据相关控件标识是否为不限
        final BooleanProp f7UnLimitCheckBoxProp = getBooleanProp("allcbx_" + queryFieldBo.getFieldAlias(), name);

        // 按控件类型注册对应属性
        switch (fieldControlType){
            case TEXT:
            case LARGE_TEXT:
            case MUL_LANG_TEXT:
                // A text control backed by base data, historical base data or an admin org becomes
                // a multi-select base-data collection plus the "allcbx_" flag; any other complex
                // type falls back to a plain text property.
                if (FieldComplexType.BASE_DATA.getValue().equals(complexType)
                        || FieldComplexType.HIS_BASE_DATA.getValue().equals(complexType)
                        || FieldComplexType.ADMIN_ORG.getValue().equals(complexType)) {
                    newMainType.registerCollectionProperty(getMulBaseDataProp(queryFieldBo, name));
                    newMainType.registerSimpleProperty(f7UnLimitCheckBoxProp);
                } else {
                    //不是基础数据处理为text
                    TextProp textProp = getTextProp(queryFieldBo.getFieldAlias(), name);
                    newMainType.registerSimpleProperty(textProp);
                }
                break;
            // INTEGER and BIGINT share BigIntProp.
            case INTEGER:
            case BIGINT:
                BigIntProp bigIntProp = getBigIntProp(queryFieldBo.getFieldAlias(), name);
                newMainType.registerSimpleProperty(bigIntProp);
                break;
            case DECIMAL:
                DecimalProp decimalProp = getDecimalProp(queryFieldBo.getFieldAlias(), name);
                newMainType.registerSimpleProperty(decimalProp);
                break;
            case AMOUNT:
                AmountProp amountProp = getAmountProp(queryFieldBo.getFieldAlias(), name);
                newMainType.registerSimpleProperty(amountProp);
                break;
            // Org and user references are registered as complex properties, each with its own
            // "allcbx_" flag.
            case ORG:
                OrgProp orgProp = getOrgProp(queryFieldBo.getFieldAlias(), name);
                newMainType.registerComplexProperty(orgProp);
                newMainType.registerSimpleProperty(f7UnLimitCheckBoxProp);
                break;
            case USER:
                UserProp userProp = getUserProp(queryFieldBo.getFieldAlias(), name);
                newMainType.registerComplexProperty(userProp);
                newMainType.registerSimpleProperty(f7UnLimitCheckBoxProp);
                break;
            case ADMIN_DIVISION:
                AdminDivisionProp adminDivisionProp = getAdminDivisionProp(queryFieldBo.getFieldAlias(), name);
                newMainType.registerSimpleProperty(adminDivisionProp);
                break;
            // COMBO is treated as multi-select too, so a condition on a single-choice field can
            // hold several values.
            case MUL_COMBO:
            case COMBO:
                MulComboProp mulComboProp = getMulComboProp(queryFieldBo.getFieldAlias(), name);
                newMainType.registerSimpleProperty(mulComboProp);
                break;
            case CHECKBOX:
                BooleanProp booleanProp = getBooleanProp(queryFieldBo.getFieldAlias(), name);
                newMainType.registerSimpleProperty(booleanProp);
                break;
            case DATE:
                DateProp dateProp = getDateProp(queryFieldBo.getFieldAlias(), name);
                newMainType.registerSimpleProperty(dateProp);
                break;
            case DATE_TIME:
                DateTimeProp dateTimeProp = getDateTimeProp(queryFieldBo.getFieldAlias(), name);
                newMainType.registerSimpleProperty(dateTimeProp);
                break;
            case TIME:
                TimeProp timeProp = getTimeProp(queryFieldBo.getFieldAlias(), name);
                newMainType.registerSimpleProperty(timeProp);
                break;
            // These control types always use the multi-select base-data collection, whatever the
            // complex type, and get the "allcbx_" flag as well.
            case BASE_DATA:
            case HIS_BASE_DATA:
            case HR_USER:
                MulBasedataProp mulBaseDataProp = getMulBaseDataProp(queryFieldBo, name);
                newMainType.registerCollectionProperty(mulBaseDataProp);
                newMainType.registerSimpleProperty(f7UnLimitCheckBoxProp);
                break;
            // Any other control type registers nothing.
            default:
        }
    }

}
