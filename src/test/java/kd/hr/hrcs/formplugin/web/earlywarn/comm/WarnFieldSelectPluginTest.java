/*
 * Checks the field picker used by warning scenes by running the "warnfieldselect" scenario and
 * reading the messages the form sends at each step. The first test uses the default events. On
 * opening it builds the tree. At step 1 it shows a tip asking for a field. At step 4 it returns
 * the chosen field, with its row index, to the parent and closes. The second test turns on
 * multiple selection and replaces the events, so a single confirm returns the checked query fields
 * and calculated fields as separate lists.
 */
package kd.hr.hrcs.formplugin.web.earlywarn.comm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.Scenarios;

class WarnFieldSelectPluginTest {

    /**
     * Collects the node ids in the order given, so comparing their string form also checks the
     * order.
     */
    private static List<String> ids(JSONArray nodes) {
        return nodes.stream().map(node -> ((JSONObject) node).getString("id")).collect(Collectors.toList());
    }

    @Test
    void returnsTheFocusedFieldUnderItsTreeName() {
        List<JSONObject> steps = Scenarios.run(Scenarios.load("warnfieldselect"));
        // Step 0 is the opening. The tree arrives as one root whose children are the groups: the
        // calculated-field root first, then one group per entity.
        JSONObject root = Scenarios.sent(steps, 0, "addNode").get(0).getJSONObject("node");
        JSONArray groups = root.getJSONArray("children");
        assertEquals("[calfieldroot, hrpi_employee]", ids(groups).toString());
        // the used field (number) and the id field with no sibling (dept.id) are gone; ordered as in the entity
        JSONArray fields = groups.getJSONObject(1).getJSONArray("children");
        // Group 1 is the employee entity. org.id stays because it has a sibling field, org.name,
        // which hangs under it as its child.
        assertEquals("[hrpi_employee.name, hrpi_employee.org.id, hrpi_employee.birthday]", ids(fields).toString());
        assertEquals("[hrpi_employee.org.name]", ids(fields.getJSONObject(1).getJSONArray("children")).toString());

        // Step 1 brings only a tip. Step 4 carries the returned choice and the close.
        assertEquals("请选择字段。", Scenarios.sent(steps, 1, "showTipNotification").get(0).getString("message"));
        JSONObject data = Scenarios.sent(steps, 4, "returnDataToParent").get(0).getJSONObject("data");
        // The row index the picker was opened for is passed back unchanged, so the parent knows
        // which row to fill.
        assertEquals("2", data.getString("rowIndex"));
        JSONObject field = data.getJSONArray("queryFieldBos").getJSONObject(0);
        assertEquals("hrpi_employee.name", field.getString("fieldAlias"));
        assertEquals("员工.姓名", field.getJSONObject("fieldName").getString("zh_CN"));
        // Exactly one close follows the return.
        assertEquals(1, Scenarios.sent(steps, 4, "close").size());
    }

    @Test
    void multipleSelectionTakesCheckedFieldsButNotTheirGroups() {
        JSONObject scenario = Scenarios.load("warnfieldselect");
        // Switches the picker to checkboxes, so confirming takes every checked node instead of the
        // focused one.
        scenario.getJSONObject("params").put("isMultiple", true);
        // Checks the entity group, org.id together with its child, and a calculated field. These
        // events replace the defaults, so step 2 is the confirm click.
        scenario.put("events", JSONArray.parseArray("[\"treeState queryfieldtree {checked: ['hrpi_employee', "
                + "'hrpi_employee.org.id', 'hrpi_employee.org.name', 'cal_age']}\", \"click btnok\"]"));
        JSONObject data = Scenarios.sent(Scenarios.run(scenario), 2, "returnDataToParent").get(0).getJSONObject("data");
        // Only org.name is returned: the entity group and org.id, which has a child under it, are
        // left out.
        assertEquals("[hrpi_employee.org.name]", data.getJSONArray("queryFieldBos").stream()
                .map(field -> ((JSONObject) field).getString("fieldAlias")).collect(Collectors.toList()).toString());
        // The checked calculated field is returned in its own list, keyed by its field number.
        assertEquals("cal_age", data.getJSONArray("calFieldBos").getJSONObject(0).getString("fieldNumber"));
    }
}
