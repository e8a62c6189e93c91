// Stand-in for the platform, for running the plug-ins here.
package kd.hr.hbp.business.service.labelandreport;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.AmountProp;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.BigIntProp;
import kd.bos.entity.property.BooleanProp;
import kd.bos.entity.property.ComboProp;
import kd.bos.entity.property.DateProp;
import kd.bos.entity.property.DateTimeProp;
import kd.bos.entity.property.DecimalProp;
import kd.bos.entity.property.EntryProp;
import kd.bos.entity.property.IntegerProp;
import kd.bos.entity.property.LongProp;
import kd.bos.entity.property.MulComboProp;
import kd.bos.entity.property.OrgProp;
import kd.bos.entity.property.TimeProp;
import kd.bos.entity.property.UserProp;
import kd.hr.hbp.common.model.complexobj.FieldComplexType;
import kd.hr.hbp.common.model.complexobj.FieldControlType;
import kd.hr.hbp.common.model.complexobj.labelandreport.DataSourceCloudBo;
import kd.hr.hbp.common.model.complexobj.labelandreport.FieldTreeNode;
import kd.hr.hbp.common.model.complexobj.labelandreport.JoinEntityCommonBo;
import kd.hr.hbp.common.model.complexobj.labelandreport.QueryFieldCommonBo;

import standin.Store;

/**
 * The fields an analysis object offers, from the entities' metadata: per joined entity a node
 * holding a node per field (alias "entityAlias.field"); a base-data field holds its id, number and
 * name, an entry holds its fields.
 */
public class FieldDefineService {
    private boolean setComplexType;
    private boolean showHRPersonQuery;
    private boolean concatFieldDisplayName;

    public void setSetComplexType(boolean setComplexType) {
        this.setComplexType = setComplexType;
    }

    public void setShowHRPersonQuery(boolean showHRPersonQuery) {
        this.showHRPersonQuery = showHRPersonQuery;
    }

    public void setConcatFieldDisplayName(boolean concatFieldDisplayName) {
        this.concatFieldDisplayName = concatFieldDisplayName;
    }

    /** The fields already chosen (queryFields) and those referenced elsewhere come selected. */
    public List<FieldTreeNode> getEntityAllFields(List<JoinEntityCommonBo> joinEntities, List<QueryFieldCommonBo> queryFields,
                                                  Set<String> refFieldKeys) {
        Set<String> selected = new HashSet<>(refFieldKeys);
        queryFields.forEach(field -> selected.add(field.getFieldAlias()));
        List<FieldTreeNode> entityNodes = new ArrayList<>();
        for (JoinEntityCommonBo joinEntity : joinEntities) {
            MainEntityType type = EntityMetadataCache.getDataEntityType(joinEntity.getEntityNumber());
            if (type == null) {
                continue;
            }
            FieldTreeNode entityNode = node(joinEntity.getEntityAlias(), null, new LocaleString(joinEntity.getDisplayName()),
                    joinEntity.getEntityNumber(), joinEntity.getDisplayName());
            entityNode.setChildren(fieldNodes(type, joinEntity.getEntityAlias(), "", joinEntity, false, selected));
            entityNodes.add(entityNode);
        }
        return entityNodes;
    }

    private List<FieldTreeNode> fieldNodes(DynamicObjectType type, String parentAlias, String pathPrefix,
                                           JoinEntityCommonBo joinEntity, boolean inEntry, Set<String> selected) {
        List<FieldTreeNode> nodes = new ArrayList<>();
        for (IDataEntityProperty property : type.getProperties()) {
            String alias = parentAlias + "." + property.getName();
            String path = pathPrefix + property.getName();
            LocaleString name = property.getDisplayName() == null || property.getDisplayName().getLocaleValue() == null
                    ? new LocaleString(property.getName()) : property.getDisplayName();
            FieldTreeNode node = node(alias, path, name, joinEntity.getEntityNumber(), joinEntity.getDisplayName());
            node.setSelected(selected.contains(alias));
            if (property instanceof EntryProp) {
                node.setEntry(true);
                node.setChildren(fieldNodes(((EntryProp) property).getDynamicCollectionItemPropertyType(), alias,
                        path + ".", joinEntity, true, selected));
            } else if (property instanceof BasedataProp) {
                MainEntityType baseType = ((BasedataProp) property).getComplexType();
                List<FieldTreeNode> children = new ArrayList<>();
                for (String baseField : new String[]{"id", "number", "name"}) {
                    IDataEntityProperty baseProperty = baseType == null ? null : baseType.getProperty(baseField);
                    LocaleString baseName = baseProperty == null || baseProperty.getDisplayName() == null
                            || baseProperty.getDisplayName().getLocaleValue() == null
                            ? new LocaleString(baseField) : baseProperty.getDisplayName();
                    FieldTreeNode child = node(alias + "." + baseField, path + "." + baseField, baseName,
                            joinEntity.getEntityNumber(), joinEntity.getDisplayName());
                    child.setField(true);
                    child.setEntryField(inEntry);
                    child.setSelected(selected.contains(child.getFieldAlias()));
                    child.setValueType("id".equals(baseField) ? "long" : "string");
                    child.setControlType(controlType(property).getValue());
                    child.setBaseDataNum(baseType == null ? null : baseType.getName());
                    if (setComplexType) {
                        child.setComplexType(FieldComplexType.BASE_DATA.getValue());
                    }
                    children.add(child);
                }
                node.setChildren(children);
            } else {
                node.setField(true);
                node.setEntryField(inEntry);
                node.setValueType(valueType(property));
                node.setControlType(controlType(property).getValue());
                if (property instanceof ComboProp) {
                    node.setEnumEntityNum(joinEntity.getEntityNumber());
                }
            }
            nodes.add(node);
        }
        return nodes;
    }

    private FieldTreeNode node(String alias, String path, LocaleString name, String entityNumber, String entityName) {
        FieldTreeNode node = new FieldTreeNode();
        node.setKey(alias);
        node.setFieldAlias(alias);
        node.setFieldPath(path);
        node.setEntityNumber(entityNumber);
        node.setEntityName(entityName);
        String displayName = concatFieldDisplayName && path != null ? entityName + "." + name.getLocaleValue() : name.getLocaleValue();
        node.setName(new LocaleString(displayName));
        node.setOriginalName(name.getLocaleValue());
        node.setTitle(displayName + " | " + alias);
        return node;
    }

    private static String valueType(IDataEntityProperty property) {
        if (property instanceof BooleanProp) {
            return "boolean";
        } else if (property instanceof LongProp || property instanceof BigIntProp) {
            return "long";
        } else if (property instanceof IntegerProp || property instanceof TimeProp) {
            return "integer";
        } else if (property instanceof DecimalProp) {
            return "bigdecimal";
        } else if (property instanceof DateProp) {
            return "datetime";
        }
        return "string";
    }

    private static FieldControlType controlType(IDataEntityProperty property) {
        if (property instanceof OrgProp) {
            return FieldControlType.ORG;
        } else if (property instanceof UserProp) {
            return FieldControlType.USER;
        } else if (property instanceof BasedataProp) {
            return FieldControlType.BASE_DATA;
        } else if (property instanceof MulComboProp) {
            return FieldControlType.MUL_COMBO;
        } else if (property instanceof ComboProp) {
            return FieldControlType.COMBO;
        } else if (property instanceof BooleanProp) {
            return FieldControlType.CHECKBOX;
        } else if (property instanceof LongProp || property instanceof BigIntProp) {
            return FieldControlType.BIGINT;
        } else if (property instanceof IntegerProp) {
            return FieldControlType.INTEGER;
        } else if (property instanceof AmountProp) {
            return FieldControlType.AMOUNT;
        } else if (property instanceof DecimalProp) {
            return FieldControlType.DECIMAL;
        } else if (property instanceof DateTimeProp) {
            return FieldControlType.DATE_TIME;
        } else if (property instanceof DateProp) {
            return FieldControlType.DATE;
        } else if (property instanceof TimeProp) {
            return FieldControlType.TIME;
        }
        return FieldControlType.TEXT;
    }

    /** The clouds and their entities: the records of "hbp_datasource" (number, name, entitynumbers). */
    public List<DataSourceCloudBo> getDataSourceTree() {
        List<DataSourceCloudBo> clouds = new ArrayList<>();
        Store.query("hbp_datasource", null).forEach(record -> {
            DataSourceCloudBo cloud = new DataSourceCloudBo();
            cloud.setNumber(record.getString("number"));
            cloud.setName(record.getString("name"));
            List<String> entityNumbers = new ArrayList<>();
            ((List<?>) record.get("entitynumbers")).forEach(number -> entityNumbers.add(String.valueOf(number)));
            cloud.setEntityNumbers(entityNumbers);
            clouds.add(cloud);
        });
        return clouds;
    }

    /** Every entity of the clouds: its number and display name. */
    public List<Map<String, String>> getAllEntities(List<DataSourceCloudBo> clouds) {
        List<Map<String, String>> entities = new ArrayList<>();
        for (DataSourceCloudBo cloud : clouds) {
            for (String number : cloud.getEntityNumbers()) {
                MainEntityType type = EntityMetadataCache.getDataEntityType(number);
                Map<String, String> entity = new LinkedHashMap<>();
                entity.put("number", number);
                entity.put("name", type == null || type.getDisplayName() == null ? number : type.getDisplayName().getLocaleValue());
                entities.add(entity);
            }
        }
        return entities;
    }
}
