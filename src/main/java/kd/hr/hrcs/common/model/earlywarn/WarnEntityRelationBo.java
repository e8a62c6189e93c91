/*
 * How a joined entity of a warning scene relates to the rest: the join's entity (alias and id), its
 * type (LeftJoin, ...), where the relation comes from, and the conditions pairing a property on
 * the left with one on the right.
 */
package kd.hr.hrcs.common.model.earlywarn;

import java.util.ArrayList;
import java.util.List;

public class WarnEntityRelationBo {
    private String joinEntityAlias;
    private String joinEntityId;
    private String joinType;
    private String source;
    private String sourceId;
    private List<RelationCondition> conditions = new ArrayList<>();

    public String getJoinEntityAlias() {
        return joinEntityAlias;
    }

    public void setJoinEntityAlias(String joinEntityAlias) {
        this.joinEntityAlias = joinEntityAlias;
    }

    public String getJoinEntityId() {
        return joinEntityId;
    }

    public void setJoinEntityId(String joinEntityId) {
        this.joinEntityId = joinEntityId;
    }

    public String getJoinType() {
        return joinType;
    }

    public void setJoinType(String joinType) {
        this.joinType = joinType;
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

    public List<RelationCondition> getConditions() {
        return conditions;
    }

    public void setConditions(List<RelationCondition> conditions) {
        this.conditions = conditions;
    }

    /**
     * One condition of a relation: a property of one entity against a property of another, each
     * written "entityAlias.property".
     */
    public static class RelationCondition {
        private String leftProp;
        private String rightProp;

        public String getLeftProp() {
            return leftProp;
        }

        public void setLeftProp(String leftProp) {
            this.leftProp = leftProp;
        }

        public String getRightProp() {
            return rightProp;
        }

        public void setRightProp(String rightProp) {
            this.rightProp = rightProp;
        }
    }
}
