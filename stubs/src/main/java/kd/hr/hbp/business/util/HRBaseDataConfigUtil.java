// Stand-in for the platform, for running the plug-ins here.
package kd.hr.hbp.business.util;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

import standin.Store;

/** A form's base-data settings, kept in "hbp_basedataconfig" (formid, audit). */
public class HRBaseDataConfigUtil {
    /** Whether the form's records go through audit; a form with no settings does not. */
    public static boolean getAudit(String formId) {
        return Store.query("hbp_basedataconfig", new QFilter[]{new QFilter("formid", "=", formId)}).stream()
                .findFirst().map(config -> config.getBoolean("audit")).orElse(false);
    }
}
