/*
 * Sets a warning-scheme bill's operation status from its data. A record not loaded from the
 * database opens as new. When the form's audit setting is off, a system-preset record is forced to
 * view and any other record stays editable. The processor holds the owning plugin and reads the
 * view and model through it on every call, so it can only be used once the plugin has a view.
 */
package kd.hr.hrcs.formplugin.web.earlywarn.scheme.processor;

import java.util.Objects;

import kd.bos.bill.BillOperationStatus;
import kd.bos.bill.BillShowParameter;
import kd.bos.bill.IBillView;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.IFormView;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.business.util.HRBaseDataConfigUtil;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;

public class WarnSchemeFormProcessor {
    private static final Log LOGGER = LogFactory.getLog(WarnSchemeFormProcessor.class);
    /**
     * The plugin whose view and model the processor works on; it is fixed at construction.
     */
    private final HRDataBaseEdit plugin;

    public WarnSchemeFormProcessor(HRDataBaseEdit plugin) {
        this.plugin = plugin;
    }

    public void updateFormStatus() {
        String formId = getView().getModel().getDataEntityType().getName();
        IDataEntityProperty property = getModel().getProperty("status");
        // Forms whose entity has no "status" property are left unchanged.
        if (Objects.nonNull(property)) {
            LOGGER.info("HRBaseDataTplEdit getStatus:" + getView().getFormShowParameter().getStatus());
            LOGGER.info("HRBaseDataTplEdit getValue:" + getModel().getValue("status"));

            boolean bFromDb = getModel().getDataEntity().getDataEntityState().getFromDatabase();
            // A new record gets ADDNEW and returns here, before the preset check.
            if (!bFromDb) {
                ((IBillView) getView()).setBillStatus(BillOperationStatus.ADDNEW);
                return;
            }

            // When getAudit returns true, no status is set here, so the bill keeps the status it
            // was opened with.
            if (!HRBaseDataConfigUtil.getAudit(formId)) {
                Boolean isSysPreSet = (Boolean) getModel().getValue("issyspreset");
                if (isSysPreSet != null && isSysPreSet) {
                    ((IBillView) getView()).setBillStatus(BillOperationStatus.VIEW);
                    ((BillShowParameter) getView().getFormShowParameter()).setBillStatus(BillOperationStatus.VIEW);
                    // Only the preset path also sets the show parameter's general status to VIEW;
                    // the edit path changes the bill status alone.
                    getView().getFormShowParameter().setStatus(OperationStatus.VIEW);
                } else {
                    ((IBillView) getView()).setBillStatus(BillOperationStatus.EDIT);
                    ((BillShowParameter) getView().getFormShowParameter()).setBillStatus(BillOperationStatus.EDIT);
                }
            }
        }
    }

    public IFormView getView() {
        return plugin.getView();
    }

    public IDataModel getModel() {
        return plugin.getView().getModel();
    }

}
