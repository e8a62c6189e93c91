/*
 * Tests the warning scene editor: what it sends to the field control, the data filter and the
 * scene control on opening, and how it answers their events. The default scenario opens the field
 * picker, adds and edits a calculated field, tries to delete fields that are in use, and then
 * deletes others. A second test marks the scene system-preset and expects every part in VIEW.
 */
package kd.hr.hrcs.formplugin.web.earlywarn.scene;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.Scenarios;

class WarnSceneCommonEditTest {

    /**
     * The data of the setData sent to the given control at that step. get() fails the test if none
     * was sent.
     */
    private static JSONObject data(List<JSONObject> steps, int step, String key) {
        return Scenarios.sent(steps, step, "setData").stream().filter(message -> key.equals(message.getString("key")))
                .findFirst().get().getJSONObject("data");
    }

    @Test
    void feedsTheControlsAndAnswersTheirEvents() {
        List<JSONObject> steps = Scenarios.run(Scenarios.load("warnscene"));
        JSONObject fields = data(steps, 0, "customcontrolap");
        assertEquals("EDIT", fields.getString("status"));
        // Two field tree nodes reach the control.
        assertEquals(2, fields.getJSONArray("fieldTreeNode").size());
        // used by the conditions, a scheme's relation or message, or a calculated field; not by the data filter
        assertEquals("[hrpi_contract.enddate, hrpi_employee.gender, hrpi_employee.name, hrpi_employee.org.name]",
                fields.getJSONArray("filterFieldAliasList").stream().sorted().collect(java.util.stream.Collectors.toList()).toString());
        JSONObject filter = data(steps, 0, "hrfilterap");
        // The filter receives two values for gender.
        assertEquals(2, filter.getJSONObject("valueParam").getJSONArray("hrpi_employee.gender").size());
        assertEquals("EDIT", filter.getString("pageState"));
        JSONArray conditions = data(steps, 0, "hrwarnscene").getJSONArray("conditionBos");
        // u1 is used by a scheme, u2 is not
        assertEquals(true, conditions.getJSONObject(0).getBoolean("lock"));
        assertEquals(false, conditions.getJSONObject(1).getBoolean("lock"));

        // Step 1 opens the picker and passes the fields already chosen, so the picker can leave
        // them out.
        JSONObject picker = Scenarios.sent(steps, 1, "showForm").get(0);
        assertEquals("hrcs_warnfieldselect", picker.getString("formId"));
        assertEquals("[\"hrpi_employee.name\",\"hrpi_employee.gender\"]", picker.getJSONObject("params").getString("selectFieldSet"));
        // Step 2 hands the picked field to the scene control.
        assertEquals("hrpi_contract.enddate", data(steps, 2, "hrwarnscene").getJSONObject("data")
                .getJSONArray("queryFieldBos").getJSONObject(0).getString("fieldAlias"));

        // Adding a calculated field opens the dialog in ADDNEW, along with the existing calculated
        // fields and the joined entities.
        JSONObject addDialog = Scenarios.sent(steps, 3, "showForm").get(0);
        assertEquals("ADDNEW", addDialog.getString("status"));
        assertTrue(addDialog.getJSONObject("params").getString("calFields").contains("cal_days"));
        assertTrue(addDialog.getJSONObject("params").getString("joinEntities").contains("hrpi_contract"));
        // Editing passes EDIT and the current calculated field as JSON.
        JSONObject editParams = Scenarios.sent(steps, 4, "showForm").get(0).getJSONObject("params");
        assertEquals("EDIT", editParams.getString("status"));
        assertEquals("cal_days", JSONObject.parseObject(editParams.getString("currentCalField")).getString("fieldNumber"));

        // Deleting fields that are in use is refused with one message naming them and the scheme,
        // but not the unused enddate.
        String refused = Scenarios.sent(steps, 5, "showErrorNotification").get(0).getString("message");
        assertTrue(refused.contains("hrpi_employee.name") && refused.contains("hrpi_employee.org.number")
                && !refused.contains("enddate") && refused.endsWith("[试用期预警]"), refused);
        // Step 6 tells the control to delete fields, and step 7 sends the new list of fields in
        // use.
        assertEquals("delFields", data(steps, 6, "customcontrolap").getString("method"));
        assertEquals("[\"hrpi_employee.name\",\"hrpi_contract.enddate\",\"hrpi_employee.org.name\"]",
                data(steps, 7, "customcontrolap").getJSONArray("filterFieldAliasList").toJSONString());
        // the picker now leaves out only the field of the new conditions
        assertEquals("[\"hrpi_contract.enddate\"]",
                Scenarios.sent(steps, 8, "showForm").get(0).getJSONObject("params").getString("selectFieldSet"));
    }

    @Test
    void presetSceneInEditIsShownAsView() {
        JSONObject scenario = Scenarios.load("warnscene");
        // Marks the scene system-preset while the scenario still opens it for editing.
        scenario.getJSONObject("data").getJSONArray("hrcs_warnscene").getJSONObject(0).put("issyspreset", true);
        scenario.put("events", JSONArray.parseArray("[\"customEvent customcontrolap editCalField cal_days\"]"));
        List<JSONObject> steps = Scenarios.run(scenario);
        JSONObject fields = data(steps, 0, "customcontrolap");
        assertEquals("VIEW", fields.getString("status"));
        // Calculated fields are disabled, and the edit dialog opened at step 1 is in VIEW.
        assertEquals(true, fields.getJSONArray("calFields").getJSONObject(0).getBoolean("disabled"));
        assertEquals("VIEW", data(steps, 0, "hrfilterap").getString("pageState"));
        assertEquals("VIEW", data(steps, 0, "hrwarnscene").getString("status"));
        JSONObject dialog = Scenarios.sent(steps, 1, "showForm").get(0);
        assertEquals("VIEW", dialog.getString("status"));
        assertEquals("VIEW", dialog.getJSONObject("params").getString("status"));
    }
}
