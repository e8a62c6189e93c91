/*
 * A calculated field of a warning scene: its number (the id it has in trees and conditions), title,
 * the scene fields and other calculated fields its expression uses, and whether it is selected or
 * locked (disabled) on the page.
 */
package kd.hr.hrcs.common.model.earlywarn;

import java.util.ArrayList;
import java.util.List;

public class WarnCalFieldBo {
    private String id;
    private String key;
    private String fieldNumber;
    private String title;
    private String sourceId;
    private boolean selected;
    private Boolean disabled;
    private List<String> refEntityFields = new ArrayList<>();
    private List<WarnCalFieldBo> refCalculateFields = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getFieldNumber() {
        return fieldNumber;
    }

    public void setFieldNumber(String fieldNumber) {
        this.fieldNumber = fieldNumber;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Boolean getDisabled() {
        return disabled;
    }

    public void setDisabled(Boolean disabled) {
        this.disabled = disabled;
    }

    public List<String> getRefEntityFields() {
        return refEntityFields;
    }

    public void setRefEntityFields(List<String> refEntityFields) {
        this.refEntityFields = refEntityFields;
    }

    public List<WarnCalFieldBo> getRefCalculateFields() {
        return refCalculateFields;
    }

    public void setRefCalculateFields(List<WarnCalFieldBo> refCalculateFields) {
        this.refCalculateFields = refCalculateFields;
    }
}
