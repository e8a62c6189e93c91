// Stand-in for the platform, for running the plug-ins here.
package kd.bos.metadata.form.control;

import kd.bos.form.control.Control;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.field.FieldEdit;
import kd.bos.metadata.entity.EntryEntity;
import kd.bos.metadata.form.ControlAp;

/** A grid's layout; its items are the columns. */
public class EntryAp extends ControlAp {
    private EntryEntity entry;

    public void setShowSeq(boolean showSeq) {
        set("showSeq", showSeq);
    }

    public void setSplitPage(boolean splitPage) {
        set("splitPage", splitPage);
    }

    public void setPageRow(int pageRow) {
        set("pageRow", pageRow);
    }

    public void setPageType(String pageType) {
        set("pageType", pageType);
    }

    public void setEntry(EntryEntity entry) {
        this.entry = entry;
        set("entryKey", entry.getKey());
    }

    /** The grid this layout makes, with an editor for each column. */
    public Control buildRuntimeControl() {
        EntryGrid grid = new EntryGrid();
        grid.setKey(getKey());
        grid.setEntryKey(entry == null ? getKey() : entry.getKey());
        for (ControlAp item : getItems()) {
            FieldEdit column = new FieldEdit();
            column.setKey(item.getKey());
            grid.getItems().add(column);
        }
        return grid;
    }
}
