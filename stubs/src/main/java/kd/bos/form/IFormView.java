// Stand-in for the platform, for running the plug-ins here.
package kd.bos.form;

import kd.bos.bill.OperationStatus;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.control.Control;

public interface IFormView {
    String getPageId();

    IDataModel getModel();

    <T extends Control> T getControl(String key);

    IPageCache getPageCache();

    IFormView getParentView();

    IFormView getViewNoPlugin(String pageId);

    FormShowParameter getFormShowParameter();

    <T> T getService(Class<T> type);

    void addCustomControls(String... keys);

    void setVisible(Boolean visible, String... keys);

    void setStatus(OperationStatus status);

    void updateView(String key);

    void showTipNotification(String message);

    void showErrorNotification(String message);

    void showMessage(String message);

    void showForm(FormShowParameter parameter);

    void returnDataToParent(Object data);

    void sendFormAction(IFormView view);

    void close();
}
