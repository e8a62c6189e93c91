// Stand-in for the platform, for running the plug-ins here.
package kd.bos.form.mcontrol.mobtable.events;

import java.util.List;

import kd.bos.form.IFormView;
import kd.bos.form.mcontrol.mobtable.tablecolumn.MobTableColumn;

public class MobTablePackageDataHandlerArgs {
    private final IFormView view;
    private final List<MobTableColumn> mobTableColumns;

    public MobTablePackageDataHandlerArgs(IFormView view, List<MobTableColumn> mobTableColumns) {
        this.view = view;
        this.mobTableColumns = mobTableColumns;
    }

    public IFormView getView() {
        return view;
    }

    public List<MobTableColumn> getMobTableColumns() {
        return mobTableColumns;
    }
}
