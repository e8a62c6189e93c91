/*
 * Opens the "hrcs_warncalconfig" page as a modal dialog for adding or editing a calculated field
 * of a warning scheme. Both entry points build a FormShowParameter from the caller's view and pass
 * field lists and join entities as custom parameters, with the lists serialized to JSON. Both then
 * share setCommonParameter for the close callback and the existing calculated fields. Results come
 * back only through the supplied CloseCallBack, and a failure to open is logged and swallowed.
 */
package kd.hr.hrcs.formplugin.web.earlywarn.utils;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.business.util.ExcludeFromJacocoGeneratedReport;
import kd.hr.hrcs.common.constants.earlywarn.WarnCalFieldConstants;
import kd.hr.hrcs.common.model.earlywarn.WarnCalFieldBo;

public class ExpressionFieldPageUtil implements WarnCalFieldConstants {
    private static final Log LOG = LogFactory.getLog(ExpressionFieldPageUtil.class);

    /**
     * Opens the dialog in ADDNEW status; no "currentCalField" or "status" parameter is sent in
     * this case.
     */
    @ExcludeFromJacocoGeneratedReport
    public static void showFormForAddNewForAnObj(IFormView view, List<Map<String, Object>> fields, List<WarnCalFieldBo> expFields,
                                                 Set<String> hideFields, String joinEntityStr, CloseCallBack closeCallBack) {
        try {
            FormShowParameter parameter = new FormShowParameter();
            parameter.setFormId("hrcs_warncalconfig");
            parameter.setStatus(OperationStatus.ADDNEW);
            parameter.getOpenStyle().setShowType(ShowType.Modal);
            //设置个性化隐藏字段
            parameter.setCustomParam("hideFields", hideFields);
            // The field list and the cached original tree nodes are sent together, and only when
            // fields is non-null; with null, neither key is set.
            if (fields != null) {
                parameter.setCustomParam("fields", SerializationUtils.toJsonString(fields));
                // Reads from the caller's page cache, so the caller must have stored the original
                // tree nodes under this key beforehand.
                parameter.setCustomParam("allFieldTreeNodesOriginal", view.getPageCache().get("allFieldTreeNodesOriginal"));
            }
            parameter.setCustomParam("joinEntities", joinEntityStr);
            parameter.setAppId("hrcs");
            setCommonParameter(parameter, expFields, closeCallBack);
            view.showForm(parameter);
        } catch (Exception e) {
            LOG.error("error:", e);
        }
    }


    /**
     * Opens the dialog for an existing field, inheriting the caller's status and sending the field
     * as "currentCalField".
     */
    @ExcludeFromJacocoGeneratedReport
    public static void showFormForEditForAnObj(IFormView view, WarnCalFieldBo currentExpField, List<Map<String, Object>> fields, List<WarnCalFieldBo> expFields,
                                               Set<String> hideFields, String joinEntityStr, CloseCallBack closeCallBack) {
        try {
            FormShowParameter parameter = new FormShowParameter();
            parameter.setFormId("hrcs_warncalconfig");
            parameter.setStatus(view.getFormShowParameter().getStatus());
            parameter.getOpenStyle().setShowType(ShowType.Modal);
            //设置个性化隐藏字段
            parameter.setCustomParam("hideFields", hideFields);

            if (fields != null) {
                parameter.setCustomParam("fields", SerializationUtils.toJsonString(fields));
                parameter.setCustomParam("allFieldTreeNodesOriginal", view.getPageCache().get("allFieldTreeNodesOriginal"));
            }
            parameter.setCustomParam("currentCalField", SerializationUtils.toJsonString(currentExpField));
            // The status is sent twice: as the dialog's real status and as a "status" string
            // parameter. A caller in EDIT on a preset record is lowered to VIEW in both, so EDIT
            // with issyspreset true gives "VIEW", while ADDNEW or VIEW pass through unchanged.
            OperationStatus status = view.getFormShowParameter().getStatus();
            String statusParam = status.toString();
            if (status == OperationStatus.EDIT) {
                Boolean isSysPreset = (Boolean) view.getModel().getValue("issyspreset");
                if (isSysPreset) {
                    statusParam = OperationStatus.VIEW.toString();
                    parameter.setStatus(OperationStatus.VIEW);
                }
            }
            parameter.setCustomParam("status", statusParam);
            parameter.setCustomParam("joinEntities", joinEntityStr);
            parameter.setAppId("hrcs");
            setCommonParameter(parameter, expFields, closeCallBack);
            view.showForm(parameter);
        } catch (Exception e) {
            LOG.error("error:", e);
        }
    }


    /**
     * Attaches the close callback when one is given, and sends "calFields" only for a non-empty
     * list, so an empty list and null both leave that key unset.
     */
    @ExcludeFromJacocoGeneratedReport
    private static void setCommonParameter(FormShowParameter parameter, List<WarnCalFieldBo> expField, CloseCallBack closeCallBack) {
        if (closeCallBack != null) {
            parameter.setCloseCallBack(closeCallBack);
        }
        if (expField != null && !expField.isEmpty()) {
            parameter.setCustomParam("calFields", SerializationUtils.toJsonString(expField));
        }
    }
}
