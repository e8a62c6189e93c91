/*
 * Checks that the log detail form turns its parent's execution result into grid rows, one per log
 * entry, and leaves the grid empty when that result is blank.
 */
package kd.hr.hrcs.formplugin.web.earlywarn.log;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.Scenarios;

class WarnLogDetailPluginTest {

    @Test
    void showsOneRowPerLogEntryOfTheParent() {
        List<JSONObject> steps = Scenarios.run(Scenarios.load("warnlogdetail"));
        JSONArray rows = Scenarios.sent(steps, 0, "gridRows").get(0).getJSONArray("rows");
        assertEquals(2, rows.size());
        // rk counts rows from 0, while seq keeps the entry's own number. So the second row has rk
        // 1 and seq 2.
        assertEquals(0, rows.getJSONObject(0).getIntValue("rk"));
        assertEquals("查询数据", rows.getJSONObject(0).getString("execstep"));
        assertEquals(1, rows.getJSONObject(1).getIntValue("rk"));
        assertEquals(2, rows.getJSONObject(1).getIntValue("seq"));
        assertEquals("2026-12-01 08:00:03", rows.getJSONObject(1).getString("starttime"));
        // The result text of each entry is carried over as written.
        assertEquals("成功，3条", rows.getJSONObject(1).getString("execresult"));
    }

    @Test
    void emptyResultLeavesTheGridEmpty() {
        JSONObject scenario = Scenarios.load("warnlogdetail");
        // Blanking execresult on the parent leaves no entries to turn into rows.
        scenario.getJSONObject("parent").getJSONObject("values").put("execresult", "");
        List<JSONObject> steps = Scenarios.run(scenario);
        assertTrue(Scenarios.sent(steps, 0, "gridRows").get(0).getJSONArray("rows").isEmpty());
    }
}
