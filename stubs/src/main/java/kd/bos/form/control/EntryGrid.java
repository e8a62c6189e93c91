// Stand-in for the platform, for running the plug-ins here.
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.container.Container;
import kd.bos.form.control.events.CellClickEvent;
import kd.bos.form.control.events.CellClickListener;

/** A grid over one entry of the model; its items are its columns. */
public class EntryGrid extends Container {
    private String entryKey;
    private IDataModel model;
    private boolean splitPage;
    private int pageRow;
    private final EntryState entryState = new EntryState();
    private final List<CellClickListener> cellClickListeners = new ArrayList<>();

    public String getEntryKey() {
        return entryKey;
    }

    public void setEntryKey(String entryKey) {
        this.entryKey = entryKey;
    }

    public IDataModel getModel() {
        return model;
    }

    public void setModel(IDataModel model) {
        this.model = model;
    }

    public void setSplitPage(boolean splitPage) {
        this.splitPage = splitPage;
    }

    public void setPageRow(int pageRow) {
        this.pageRow = pageRow;
    }

    public EntryState getEntryState() {
        return entryState;
    }

    public void addCellClickListener(CellClickListener listener) {
        cellClickListeners.add(listener);
    }

    /** The user clicks a cell. */
    public void cellClick(int row, String fieldKey) {
        for (CellClickListener listener : new ArrayList<>(cellClickListeners)) {
            listener.cellClick(new CellClickEvent(this));
        }
    }

    /** Sends the rows of the model's entry. */
    public void bindData() {
        IDataModel dataModel = model != null ? model : getView().getModel();
        DynamicObjectCollection rows = dataModel.getDataEntity()
                .getDynamicObjectCollection(entryKey != null ? entryKey : getKey());
        sendRows(rows == null ? new ArrayList<>() : rows);
    }

    /**
     * Sends the rows, only the current page's when the grid is split into pages, and of each row
     * only its columns' values when the grid has columns.
     */
    protected void sendRows(List<DynamicObject> rows) {
        int page = entryState.getCurrentPageIndex();
        int from = splitPage ? Math.min((page - 1) * pageRow, rows.size()) : 0;
        int to = splitPage ? Math.min(from + pageRow, rows.size()) : rows.size();
        Set<String> columns = getItems().stream().map(Control::getKey).collect(Collectors.toSet());
        send("entryRows", "page", page, "total", rows.size(), "rows", rows.subList(from, to).stream().map(row -> {
            Map<String, Object> cells = new LinkedHashMap<>(row.getValues());
            cells.keySet().removeIf(name -> !columns.isEmpty() && !columns.contains(name));
            return cells;
        }).collect(Collectors.toList()));
    }
}
