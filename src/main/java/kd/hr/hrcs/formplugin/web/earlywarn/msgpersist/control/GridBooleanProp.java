/*
 * The property of a boolean column in a stored message's grid. The stored rows keep their values
 * as text, so a value set through it is read as "true" or "false".
 */
package kd.hr.hrcs.formplugin.web.earlywarn.msgpersist.control;

import kd.bos.entity.property.BooleanProp;

public class GridBooleanProp extends BooleanProp {

    @Override
    public void setValue(Object dataEntity, Object value) {
        super.setValue(dataEntity, value == null ? null : Boolean.parseBoolean(value.toString()));
    }
}
