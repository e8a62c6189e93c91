/*
 * Tests the PC view of a stored warning message. Labels are set from the record, one grid is built
 * per language from the record's column header, stored rows are paged into those grids, and the
 * form is made read-only. The receiver check is tried on both the PC and the mobile form. The
 * helpers record and sentTo are also used by the mobile test.
 */
package kd.hr.hrcs.formplugin.web.earlywarn.msgpersist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.Scenarios;

class MsgDataPersistEditTest {

    /** Grid key to its column keys, from the layouts sent. */
    static Map<String, List<String>> columns(List<JSONObject> steps) {
        // Each custom control meta wraps a single grid whose items are its columns. A duplicate
        // grid key would make toMap throw.
        return Scenarios.sent(steps, 0, "customControlMetas").get(0).getJSONArray("items").stream()
                .map(meta -> ((JSONObject) meta).getJSONArray("items").getJSONObject(0))
                .collect(Collectors.toMap(grid -> grid.getString("key"), grid -> grid.getJSONArray("items").stream()
                        .map(column -> ((JSONObject) column).getString("key")).collect(Collectors.toList())));
    }

    /**
     * Returns the first message of the action at step n aimed at the given control key. It returns
     * null when there is none, so callers can test for absence.
     */
    static JSONObject sentTo(List<JSONObject> steps, int n, String action, String key) {
        return Scenarios.sent(steps, n, action).stream().filter(message -> key.equals(message.getString("key")))
                .findFirst().orElse(null);
    }

    /**
     * The first warning-message record in the scenario data, edited in place before a run.
     */
    static JSONObject record(JSONObject scenario) {
        return scenario.getJSONObject("data").getJSONArray("hrcs_warnmsgpersist").getJSONObject(0);
    }

    @Test
    void receiverSeesLabelsAGridPerLanguageAndTheStoredRowsPageByPage() {
        JSONObject scenario = Scenarios.load("msgpersist");
        JSONArray storedRows = scenario.getJSONObject("data").getJSONArray("hrcs_warnmsgrowdata");
        // Copies the second stored row ten times, giving 12 rows, which fill two pages.
        for (int i = 0; i < 10; i++) {
            storedRows.add(storedRows.get(1));
        }
        // Step 1 asks for page 2 of the Chinese grid.
        scenario.put("events", Arrays.asList("gridPage showentity 2"));
        List<JSONObject> steps = Scenarios.run(scenario);

        assertEquals("入职预警", sentTo(steps, 0, "setText", "msgtitlelabel").getString("text"));
        assertEquals("HR", sentTo(steps, 0, "setText", "msgendenlabel").getString("text"));
        Map<String, List<String>> columns = columns(steps);
        // Columns follow the header order, with seq added last. The English grid uses nameen in
        // place of name.
        assertEquals(Arrays.asList("name", "regular", "hiredate", "salary", "ontime", "emp.status", "seq"), columns.get("showentity"));
        assertEquals(Arrays.asList("nameen", "regular", "hiredate", "salary", "ontime", "emp.status", "seq"), columns.get("showenentity"));

        JSONObject firstPage = sentTo(steps, 0, "entryRows", "showentity");
        // total counts all 12 stored rows, while a page carries at most 10.
        assertEquals(12, firstPage.getIntValue("total"));
        assertEquals(10, firstPage.getJSONArray("rows").size());
        JSONObject row = firstPage.getJSONArray("rows").getJSONObject(0);
        // Values keep their stored types on the PC grid: a boolean, epoch milliseconds, a decimal,
        // and 30600 seconds for the time.
        assertEquals("{\"name\":\"张三\",\"regular\":true,\"hiredate\":1780574400000,\"salary\":8000.50,\"ontime\":30600,"
                + "\"emp.status\":\"在职\",\"seq\":1}", row.toJSONString());
        assertEquals("Li Si", sentTo(steps, 0, "entryRows", "showenentity").getJSONArray("rows").getJSONObject(1).getString("nameen"));
        JSONArray secondPage = sentTo(steps, 1, "entryRows", "showentity").getJSONArray("rows");
        // Page 2 starts at the 11th row, so it holds seq 11 and 12.
        assertEquals(Arrays.asList(11, 12), secondPage.stream().map(r -> ((JSONObject) r).getInteger("seq")).collect(Collectors.toList()));

        // Only the close bar is made visible, and both the form and the bill go to VIEW.
        assertEquals(Arrays.asList("bar_close"), Scenarios.sent(steps, 0, "setVisible").get(0).getJSONArray("keys"));
        assertEquals("VIEW", Scenarios.sent(steps, 0, "setStatus").get(0).getString("status"));
        assertEquals("VIEW", Scenarios.sent(steps, 0, "setBillStatus").get(0).getString("status"));
    }

    /** Both views, PC and mobile, check the receivers their own way. */
    @Test
    void nonReceiverCannotOpenEitherView() {
        for (String form : new String[]{"hrcs_warnmsgpersist", "hrcs_warnmsgpersistmob"}) {
            // User 1003 is not among the record's receivers.
            JSONObject scenario = Scenarios.load("msgpersist").fluentPut("form", form).fluentPut("user", 1003);
            List<JSONObject> steps = Scenarios.run(scenario);
            // Opening is cancelled, so the run holds only the opening step.
            assertEquals(1, steps.size());
            assertEquals("禁止打开页面", Scenarios.sent(steps, 0, "cancelOpen").get(0).getString("message"));
        }
    }

    @Test
    void oneLanguageGivesOneGridAndAGridWithoutColumnsIsHidden() {
        JSONObject scenario = Scenarios.load("msgpersist");
        // Turning off bilingual and dropping params leaves only the Chinese grid.
        record(scenario).put("bilingual", false);
        scenario.remove("params");
        List<JSONObject> steps = Scenarios.run(scenario);
        // The single grid has eight columns here.
        assertEquals(8, columns(steps).get("showentity").size());
        assertEquals(1, columns(steps).size());
        assertEquals(1, Scenarios.sent(steps, 0, "entryRows").size());
        // In this run no setVisible is sent at all, not even for the close bar.
        assertTrue(Scenarios.sent(steps, 0, "setVisible").isEmpty());

        scenario = Scenarios.load("msgpersist");
        // A header with only a zh_CN column leaves the English grid with nothing but seq, so that
        // grid is hidden.
        record(scenario).put("datahead", "[{\"fieldAliasWithDot\":\"name\",\"fieldName\":\"姓名\",\"localId\":\"zh_CN\"}]");
        steps = Scenarios.run(scenario);
        assertEquals(Arrays.asList("seq"), columns(steps).get("showenentity"));
        assertEquals(Arrays.asList("showenentity"), Scenarios.sent(steps, 0, "setVisible").get(0).getJSONArray("keys"));
    }
}
