// Stand-in for the platform, for running the plug-ins here.
package kd.bos.form.mcontrol.mobtable.tablecolumn;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.IFormView;

public class MobTableColumn {
    private String id;
    private String fieldKey;
    private LocaleString caption;
    private int fontSize;
    private IDataModel model;
    private IFormView view;
    private final Map<String, Object> customProperties = new LinkedHashMap<>();

    public void setId(String id) {
        this.id = id;
    }

    public String getFieldKey() {
        return fieldKey;
    }

    public void setFieldKey(String fieldKey) {
        this.fieldKey = fieldKey;
    }

    public LocaleString getCaption() {
        return caption;
    }

    public void setCaption(LocaleString caption) {
        this.caption = caption;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setModel(IDataModel model) {
        this.model = model;
    }

    public void setView(IFormView view) {
        this.view = view;
    }

    public Map<String, Object> getCustomProperties() {
        return customProperties;
    }
}
