// Stand-in for the platform, for running the plug-ins here.
package kd.bos.list;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.list.IListDataProvider;
import kd.bos.form.control.Control;
import kd.bos.form.control.EntryState;
import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.events.CreateListDataProviderListener;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.mvc.list.ListDataProvider;
import kd.bos.mvc.list.ListModel;
import kd.bos.orm.query.QFilter;

import standin.StandInView;

/** The list of a list form: its provider, filters, page and selected rows. */
public class BillList extends Control {
    private static final int PAGE_ROW = 10;
    private final ListModel listModel = new ListModel();
    private final EntryState entryState = new EntryState();
    private final List<CreateListDataProviderListener> createListeners = new ArrayList<>();
    private ListSelectedRowCollection selectedRows = new ListSelectedRowCollection();
    private String entityId;
    private QFilter searchFilter;

    public void addCreateListDataProviderListener(CreateListDataProviderListener listener) {
        createListeners.add(listener);
    }

    public ListModel getListModel() {
        return listModel;
    }

    public EntryState getEntryState() {
        return entryState;
    }

    public ListSelectedRowCollection getSelectedRows() {
        return selectedRows;
    }

    public void setSelectedRows(ListSelectedRowCollection selectedRows) {
        this.selectedRows = selectedRows;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public void setSearchFilter(QFilter searchFilter) {
        this.searchFilter = searchFilter;
    }

    /**
     * Gets a provider when the list has none (from its listeners, else from the plug-ins, else the
     * entity's own), gathers the plug-ins' filters and the search, and sends the current page.
     */
    public void refresh() {
        List<AbstractFormPlugin> plugins = ((StandInView) getView()).getPlugins();
        if (listModel.getProvider() == null) {
            BeforeCreateListDataProviderArgs args = new BeforeCreateListDataProviderArgs(this);
            createListeners.forEach(listener -> listener.createListDataProvider(args));
            if (args.getListDataProvider() == null) {
                plugins.stream().filter(AbstractListPlugin.class::isInstance)
                        .forEach(plugin -> ((AbstractListPlugin) plugin).beforeCreateListDataProvider(args));
            }
            listModel.setProvider(args.getListDataProvider() == null ? new ListDataProvider() : args.getListDataProvider());
        }
        SetFilterEvent filterEvent = new SetFilterEvent(this);
        plugins.stream().filter(AbstractListPlugin.class::isInstance)
                .forEach(plugin -> ((AbstractListPlugin) plugin).setFilter(filterEvent));
        if (searchFilter != null) {
            filterEvent.getQFilters().add(searchFilter);
        }
        IListDataProvider provider = listModel.getProvider();
        if (provider instanceof ListDataProvider) {
            ((ListDataProvider) provider).setEntityId(entityId);
            ((ListDataProvider) provider).setQFilters(filterEvent.getQFilters());
        }
        int page = entryState.getCurrentPageIndex();
        List<Object> rows = provider.getData((page - 1) * PAGE_ROW, PAGE_ROW).stream()
                .map(DynamicObject::getValues).collect(Collectors.toList());
        send("listRows", "page", page, "rows", rows, "count", provider.getRealCount());
    }
}
