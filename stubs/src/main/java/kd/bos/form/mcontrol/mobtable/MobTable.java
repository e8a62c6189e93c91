// Stand-in for the platform, for running the plug-ins here.
package kd.bos.form.mcontrol.mobtable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.form.control.Control;
import kd.bos.form.mcontrol.mobtable.events.BeforeCreateMobTableColumnsEvent;
import kd.bos.form.mcontrol.mobtable.events.IBeforeCreateMobTableColumnsListener;
import kd.bos.form.mcontrol.mobtable.events.MobTableHandleResult;
import kd.bos.form.mcontrol.mobtable.events.MobTablePackageDataHandlerArgs;
import kd.bos.form.mcontrol.mobtable.events.MobTablePackageDataHandlerEvent;
import kd.bos.form.mcontrol.mobtable.events.MobTablePackageDataHandlerListener;
import kd.bos.form.mcontrol.mobtable.tablecolumn.MobTableColumn;

public class MobTable extends Control {
    private final List<IBeforeCreateMobTableColumnsListener> columnsListeners = new ArrayList<>();
    private final List<MobTablePackageDataHandlerListener> handlerListeners = new ArrayList<>();

    public void addBeforeCreateMobTableColumnsListener(IBeforeCreateMobTableColumnsListener listener) {
        columnsListeners.add(listener);
    }

    public void addMobTablePackageDataHandlerListener(MobTablePackageDataHandlerListener listener) {
        handlerListeners.add(listener);
    }

    /** Gets the columns from the listeners and sends them, then the rows the handler packs. */
    public void bindData() {
        List<MobTableColumn> columns = new ArrayList<>();
        columnsListeners.forEach(listener -> listener.beforeCreateMobTableColumns(new BeforeCreateMobTableColumnsEvent(this, columns)));
        send("mobTableColumns", "columns", columns.stream().map(column -> {
            Map<String, Object> sent = new LinkedHashMap<>();
            sent.put("fieldKey", column.getFieldKey());
            sent.put("caption", column.getCaption());
            return sent;
        }).collect(Collectors.toList()));
        MobTablePackageDataHandlerEvent handlerEvent = new MobTablePackageDataHandlerEvent();
        handlerListeners.forEach(listener -> listener.getMobTablePackageDataHandler(handlerEvent));
        MobTablePackageDataHandler handler = handlerEvent.getMobTablePackageDataHandler() == null
                ? new MobTablePackageDataHandler() : handlerEvent.getMobTablePackageDataHandler();
        MobTableHandleResult result = handler.handleData(new MobTablePackageDataHandlerArgs(getView(), columns));
        send("mobTableRows", "rows", result.getMobTableRowDataList().stream().map(MobTableRowData::getValues)
                .collect(Collectors.toList()), "fmtInfo", result.getFmtInfo());
    }
}
