// Stand-in for the platform, for running the plug-ins here.
package kd.bos.ext.hr.metadata.edit;

import kd.bos.form.field.MulBasedataEdit;

public class MulHisModelBasedataEdit extends MulBasedataEdit {
    private String fieldKey;
    private boolean f7MultipleSelect;
    private String displayProp;

    public void setFieldKey(String fieldKey) {
        this.fieldKey = fieldKey;
    }

    public void setF7MultipleSelect(boolean f7MultipleSelect) {
        this.f7MultipleSelect = f7MultipleSelect;
    }

    public void setDisplayProp(String displayProp) {
        this.displayProp = displayProp;
    }
}
