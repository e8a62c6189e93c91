/*
 * Runs the warnrcrelationf7 scenario, whose params carry queryFields as JSON text. It checks that
 * the list shows one row per field with the alias as the row id, that paging slices those rows,
 * and that a run without params lists nothing.
 */
package kd.hr.hrcs.formplugin.web.earlywarn.scene;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.Scenarios;

class WarningRCRelationF7PluginTest {

    @Test
    void listsOneRowPerQueryFieldKeyedByItsAlias() {
        List<JSONObject> steps = Scenarios.run(Scenarios.load("warnrcrelationf7"));
        assertEquals(asList("emp.name", "dep.name", "pos.name"), Scenarios.listIds(steps, 0));
        JSONObject row = Scenarios.sent(steps, 0, "listRows").get(0).getJSONArray("rows").getJSONObject(1);
        assertEquals("部门名称", row.getString("fieldname"));
        assertEquals("haos_adminorg", row.getString("entitynumber"));
    }

    @Test
    void pagesTheFieldsAndListsNoneWithoutTheParameter() {
        JSONObject scenario = Scenarios.load("warnrcrelationf7");
        JSONArray fields = JSONArray.parseArray(scenario.getJSONObject("params").getString("queryFields"));
        // Three fields plus nine added make twelve, so page 2 holding only emp.f7 and emp.f8 means
        // ten rows a page.
        for (int i = 0; i < 9; i++) {
            fields.add(JSONObject.parseObject("{'fieldAlias':'emp.f" + i + "'}"));
        }
        scenario.getJSONObject("params").put("queryFields", fields.toJSONString());
        scenario.put("events", asList("listPage 2"));
        // Step 1 is the listPage event.
        assertEquals(asList("emp.f7", "emp.f8"), Scenarios.listIds(Scenarios.run(scenario), 1));

        scenario.remove("params");
        assertEquals(asList(), Scenarios.listIds(Scenarios.run(scenario), 0));
    }
}
