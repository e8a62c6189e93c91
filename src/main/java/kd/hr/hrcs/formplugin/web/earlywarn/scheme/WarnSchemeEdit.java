/*
 * The edit plug-in of a warning scheme. Once the record is bound it has WarnSchemeFormProcessor
 * set the bill's status: new, view for a system-preset record, or edit.
 */
package kd.hr.hrcs.formplugin.web.earlywarn.scheme;

import java.util.EventObject;

import kd.hr.hbp.formplugin.web.HRDataBaseEdit;
import kd.hr.hrcs.formplugin.web.earlywarn.scheme.processor.WarnSchemeFormProcessor;

/**
 * 预警方案编辑
 */
public class WarnSchemeEdit extends HRDataBaseEdit {

    @Override
    public void afterBindData(EventObject e) {
        super.afterBindData(e);
        new WarnSchemeFormProcessor(this).updateFormStatus();
    }
}
