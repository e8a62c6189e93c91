// Stand-in for the platform, for running the plug-ins here.
package kd.bos.metadata.form.control;

import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.metadata.form.ControlAp;
import kd.bos.metadata.form.Style;

public class FieldAp extends ControlAp {
    private Field<?> field;

    public void setField(Field<?> field) {
        this.field = field;
    }

    public void setFieldTextAlign(String fieldTextAlign) {
        set("fieldTextAlign", fieldTextAlign);
    }

    public void setLabelDirection(String labelDirection) {
        set("labelDirection", labelDirection);
    }

    public void setTextAlign(String textAlign) {
        set("textAlign", textAlign);
    }

    public void setLabelWidth(LocaleString labelWidth) {
        set("labelWidth", labelWidth);
    }

    public void setStyle(Style style) {
        set("style", style);
    }

    public void setForeColor(String foreColor) {
        set("foreColor", foreColor);
    }

    public void setFireUpdEvt(boolean fireUpdEvt) {
        set("fireUpdEvt", fireUpdEvt);
    }

    @Override
    public Map<String, Object> createControl() {
        Map<String, Object> control = super.createControl();
        if (field != null) {
            control.put("field", field.createControl());
        }
        return control;
    }
}
