/*
 * An entity joined into a warning scene's object: the main entity or a sub entity under its parent
 * (longNumber, parentLongNumber, level), where it comes from (source, sourceId) and, for a sub
 * entity, its relation to the rest.
 */
package kd.hr.hrcs.common.model.earlywarn;

import kd.hr.hbp.common.model.complexobj.labelandreport.JoinEntityCommonBo;

public class WarnJoinEntityBo extends JoinEntityCommonBo {
    private String id;
    private String type;
    private String source;
    private String sourceId;
    private String longNumber;
    private String parentLongNumber;
    private Integer level;
    private WarnEntityRelationBo entityRelation;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getLongNumber() {
        return longNumber;
    }

    public void setLongNumber(String longNumber) {
        this.longNumber = longNumber;
    }

    public String getParentLongNumber() {
        return parentLongNumber;
    }

    public void setParentLongNumber(String parentLongNumber) {
        this.parentLongNumber = parentLongNumber;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public WarnEntityRelationBo getEntityRelation() {
        return entityRelation;
    }

    public void setEntityRelation(WarnEntityRelationBo entityRelation) {
        this.entityRelation = entityRelation;
    }
}
