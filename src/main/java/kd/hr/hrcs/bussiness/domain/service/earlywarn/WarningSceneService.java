/*
 * Loads what a warning scene is built of. Its join entities (hrcs_warnjoinentity) and their
 * relations (hrcs_warnentityrelation) are records of their own that name the scene by sourceid;
 * schemes (hrcs_warnscheme) name the scene they use by warnscene.
 */
package kd.hr.hrcs.bussiness.domain.service.earlywarn;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hrcs.common.model.earlywarn.WarnEntityRelationBo;
import kd.hr.hrcs.common.model.earlywarn.WarnJoinEntityBo;

/**
 * Builds the parts of a warning scene from their own records, which are found by the scene's
 * primary key stored in their sourceid, and tells whether any scheme uses the scene. Every call
 * queries the store again; nothing is kept between calls.
 */
public class WarningSceneService {
    /**
     * The class keeps no other fields, so the one shared instance carries no state from one caller
     * to the next.
     */
    private static final WarningSceneService INSTANCE = new WarningSceneService();

    public static WarningSceneService getInstance() {
        return INSTANCE;
    }

    /**
     * The scene's join entities; one without a display name of its own shows its entity's.
     */
    public List<WarnJoinEntityBo> queryAllJoinEntitiesAndAssemble(DynamicObject scene) {
        // Picks the scene's join entity records by sourceid equal to the scene's primary key. Only
        // the listed columns are selected, and each one read below is among them.
        DynamicObject[] records = new HRBaseServiceHelper("hrcs_warnjoinentity").queryOriginalArray(
                "id,source,sourceid,entitynumber,entityalias,displayname,type,longnumber,parentlongnumber,level",
                new QFilter[]{new QFilter("sourceid", "=", scene.getPkValue())});
        // Sized to the record count. One object is built for each record, in the order the query
        // returns the records.
        List<WarnJoinEntityBo> joinEntities = new ArrayList<>(records.length);
        for (DynamicObject record : records) {
            WarnJoinEntityBo joinEntity = new WarnJoinEntityBo();
            joinEntity.setId(record.getString("id"));
            joinEntity.setSource(record.getString("source"));
            joinEntity.setSourceId(record.getString("sourceid"));
            joinEntity.setEntityNumber(record.getString("entitynumber"));
            joinEntity.setEntityAlias(record.getString("entityalias"));
            joinEntity.setType(record.getString("type"));
            joinEntity.setLongNumber(record.getString("longnumber"));
            joinEntity.setParentLongNumber(record.getString("parentlongnumber"));
            // The null check keeps an unset level as null instead of a number. A set level is read
            // as a long and narrowed to int, so a stored 2 becomes Integer 2.
            joinEntity.setLevel(record.get("level") == null ? null : (int) record.getLong("level"));
            String displayName = record.getString("displayname");
            // Looks up the metadata by the stored entity number. The result can be null, so the
            // next line checks it before use.
            MainEntityType entityType = EntityMetadataCache.getDataEntityType(joinEntity.getEntityNumber());
            // Falls back only when the stored name is empty and the metadata has a display name.
            // For example, displayname "" on an entity whose display name is "Employee" in the
            // current locale gives "Employee". A name that is set is always kept.
            if (HRStringUtils.isEmpty(displayName) && entityType != null && entityType.getDisplayName() != null) {
                displayName = entityType.getDisplayName().getLocaleValue();
            }
            joinEntity.setDisplayName(displayName);
            joinEntities.add(joinEntity);
        }
        return joinEntities;
    }

    /**
     * The relations of the scene's join entities, each with its conditions (leftprop, rightprop).
     */
    public List<WarnEntityRelationBo> queryAllEntityRelationsAndAssemble(DynamicObject scene) {
        // Uses the same sourceid filter as the join entity query. Conditions are a collection
        // field of each relation record.
        DynamicObject[] records = new HRBaseServiceHelper("hrcs_warnentityrelation").queryOriginalArray(
                "id,source,sourceid,joinentityalias,joinentityid,jointype,conditions",
                new QFilter[]{new QFilter("sourceid", "=", scene.getPkValue())});
        List<WarnEntityRelationBo> relations = new ArrayList<>(records.length);
        for (DynamicObject record : records) {
            WarnEntityRelationBo relation = new WarnEntityRelationBo();
            relation.setSource(record.getString("source"));
            relation.setSourceId(record.getString("sourceid"));
            relation.setJoinEntityAlias(record.getString("joinentityalias"));
            relation.setJoinEntityId(record.getString("joinentityid"));
            relation.setJoinType(record.getString("jointype"));
            DynamicObjectCollection conditions = record.getDynamicObjectCollection("conditions");
            // With no collection, the relation keeps the empty list it was created with.
            if (conditions != null) {
                for (DynamicObject conditionRecord : conditions) {
                    WarnEntityRelationBo.RelationCondition condition = new WarnEntityRelationBo.RelationCondition();
                    condition.setLeftProp(conditionRecord.getString("leftprop"));
                    condition.setRightProp(conditionRecord.getString("rightprop"));
                    // Adds to the list the relation already holds, so no list has to be set here.
                    relation.getConditions().add(condition);
                }
            }
            relations.add(relation);
        }
        return relations;
    }

    /**
     * Whether any warning scheme is built on the scene.
     */
    public boolean isWarnObjRefByScheme(Object sceneId) {
        // Selects only ids. One matching scheme is enough to return true, and no match returns
        // false.
        return new HRBaseServiceHelper("hrcs_warnscheme").queryOriginalArray("id",
                new QFilter[]{new QFilter("warnscene", "=", sceneId)}).length > 0;
    }
}
