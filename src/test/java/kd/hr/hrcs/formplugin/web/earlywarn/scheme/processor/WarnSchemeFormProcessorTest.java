/*
 * Opens the warnschemestatus scenario with different pkId values and checks the setBillStatus
 * message sent at step 0 and the status left on the form show parameter. The scenario's own record
 * gives VIEW, pkId 2 gives EDIT and pkId 3 gives ADDNEW. A hbp_basedataconfig row marking
 * hrcs_warnscheme as audited means no message is sent.
 */
package kd.hr.hrcs.formplugin.web.earlywarn.scheme.processor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bos.bill.OperationStatus;
import standin.Scenarios;

class WarnSchemeFormProcessorTest {

    /** Opens the scheme bill through the runner; its plug-in sets the status once the record is bound. */
    private static String billStatusSent(JSONObject scenario) {
        return JSON.toJSONString(Scenarios.sent(Scenarios.run(scenario), 0, "setBillStatus"));
    }

    @Test
    void newRecordIsAddNewPresetIsViewOtherIsEdit() {
        JSONObject scenario = Scenarios.load("warnschemestatus");
        assertEquals("[{\"action\":\"setBillStatus\",\"status\":\"VIEW\"}]", billStatusSent(scenario));
        // Scenarios.root reaches the form this run opened, so the status is this run's.
        assertEquals(OperationStatus.VIEW, Scenarios.root().getFormShowParameter().getStatus());

        // The same scenario object is reused, so each put changes only the pkId.
        scenario.put("pkId", 2);
        assertEquals("[{\"action\":\"setBillStatus\",\"status\":\"EDIT\"}]", billStatusSent(scenario));
        assertEquals(OperationStatus.EDIT, Scenarios.root().getFormShowParameter().getStatus());

        scenario.put("pkId", 3);
        assertEquals("[{\"action\":\"setBillStatus\",\"status\":\"ADDNEW\"}]", billStatusSent(scenario));
    }

    @Test
    void auditedFormKeepsItsStatus() {
        JSONObject scenario = Scenarios.load("warnschemestatus");
        scenario.getJSONObject("data").put("hbp_basedataconfig", JSON.parseArray("[{\"formid\":\"hrcs_warnscheme\",\"audit\":true}]"));
        assertEquals("[]", billStatusSent(scenario));
        // With the audit row, the show parameter keeps EDIT even though no status was sent.
        assertEquals(OperationStatus.EDIT, Scenarios.root().getFormShowParameter().getStatus());
    }
}
