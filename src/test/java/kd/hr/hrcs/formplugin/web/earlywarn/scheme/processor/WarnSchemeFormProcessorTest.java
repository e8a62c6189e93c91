package kd.hr.hrcs.formplugin.web.earlywarn.scheme.processor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;
import standin.Scenarios;
import standin.StandInView;

class WarnSchemeFormProcessorTest {

    /** Opens the scheme bill and runs the processor on its plug-in, as a scheme bill plug-in does. */
    private static List<Map<String, Object>> updateFormStatus(JSONObject scenario) {
        Scenarios.run(scenario);
        StandInView view = Scenarios.root();
        new WarnSchemeFormProcessor((HRDataBaseEdit) view.getPlugins().get(0)).updateFormStatus();
        return view.takeSent();
    }

    @Test
    void newRecordIsAddNewPresetIsViewOtherIsEdit() {
        JSONObject scenario = Scenarios.load("warnschemestatus");
        assertEquals("[{\"action\":\"setBillStatus\",\"status\":\"VIEW\"}]", JSON.toJSONString(updateFormStatus(scenario)));
        BillShowParameter parameter = (BillShowParameter) Scenarios.root().getFormShowParameter();
        assertEquals("VIEW", parameter.getBillStatus().name());
        assertEquals(OperationStatus.VIEW, parameter.getStatus());

        scenario.put("pkId", 2);
        assertEquals("[{\"action\":\"setBillStatus\",\"status\":\"EDIT\"}]", JSON.toJSONString(updateFormStatus(scenario)));
        parameter = (BillShowParameter) Scenarios.root().getFormShowParameter();
        assertEquals("EDIT", parameter.getBillStatus().name());
        assertEquals(OperationStatus.EDIT, parameter.getStatus());

        scenario.put("pkId", 3);
        assertEquals("[{\"action\":\"setBillStatus\",\"status\":\"ADDNEW\"}]", JSON.toJSONString(updateFormStatus(scenario)));
    }

    @Test
    void auditedFormKeepsItsStatus() {
        JSONObject scenario = Scenarios.load("warnschemestatus");
        scenario.getJSONObject("data").put("hbp_basedataconfig", JSON.parseArray("[{\"formid\":\"hrcs_warnscheme\",\"audit\":true}]"));
        assertTrue(updateFormStatus(scenario).isEmpty());
        assertEquals(OperationStatus.EDIT, Scenarios.root().getFormShowParameter().getStatus());
    }
}
