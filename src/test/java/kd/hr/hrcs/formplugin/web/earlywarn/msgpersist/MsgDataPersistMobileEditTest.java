/*
 * Tests the mobile view of a stored warning message. The body is split into a short preview and a
 * hidden rest, with open and close labels for each language. Each language gets its own mobile
 * table, and row values are turned into display text. Dates that are not timestamps are checked
 * against the column's mask, and the body's split point is checked at its edges.
 */
package kd.hr.hrcs.formplugin.web.earlywarn.msgpersist;

import static kd.hr.hrcs.formplugin.web.earlywarn.msgpersist.MsgDataPersistEditTest.record;
import static kd.hr.hrcs.formplugin.web.earlywarn.msgpersist.MsgDataPersistEditTest.sentTo;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.Scenarios;

class MsgDataPersistMobileEditTest {

    /**
     * The shared scenario, opened on the mobile form.
     */
    static JSONObject mobile() {
        return Scenarios.load("msgpersist").fluentPut("form", "hrcs_warnmsgpersistmob");
    }

    /**
     * Joins each setVisible sent at step n as keys=visible, in the order sent, so one string
     * checks both order and values.
     */
    static String visibility(List<JSONObject> steps, int n) {
        return Scenarios.sent(steps, n, "setVisible").stream()
                .map(message -> message.getJSONArray("keys") + "=" + message.getBoolean("visible")).collect(Collectors.joining(" "));
    }

    /**
     * The rows sent at opening to the given mobile table.
     */
    static JSONArray rows(List<JSONObject> steps, String table) {
        return sentTo(steps, 0, "mobTableRows", table).getJSONArray("rows");
    }

    @Test
    void receiverSeesPreviewsTablesPerLanguageAndFormattedRows() {
        JSONObject scenario = mobile();
        // Steps 1 to 4 open and close the Chinese body, then the English one.
        scenario.put("events", Arrays.asList("operation openmain", "operation closemain", "operation openmainen", "operation closemainen"));
        List<JSONObject> steps = Scenarios.run(scenario);

        assertEquals("入职预警", sentTo(steps, 0, "setText", "msgtitlelabel").getString("text"));
        assertEquals("今日预警", sentTo(steps, 0, "setText", "msgmainlabel").getString("text"));
        assertEquals("共2人入职", sentTo(steps, 0, "setText", "msgmainextlabel").getString("text"));
        // The English body has no early newline, so it is cut after 30 characters and the rest
        // goes to the ext label.
        assertEquals("Two people joined today, see t", sentTo(steps, 0, "setText", "msgmainenlabel").getString("text"));
        assertEquals("he list below.", sentTo(steps, 0, "setText", "msgmainextenlabel").getString("text"));
        assertEquals("HR", sentTo(steps, 0, "setText", "msgendenlabel").getString("text"));
        // On opening, each preview shows its open label and hides both the rest and the close
        // label.
        assertEquals("[\"openlabel\"]=true [\"msgmainextlabel\",\"closelabel\"]=false "
                + "[\"openlabelen\"]=true [\"msgmainextenlabel\",\"closelabelen\"]=false", visibility(steps, 0));
        // Opening shows the rest and the close label and hides the open label; closing reverses
        // this.
        assertEquals("[\"msgmainextlabel\",\"closelabel\"]=true [\"openlabel\"]=false", visibility(steps, 1));
        assertEquals("[\"msgmainextlabel\",\"closelabel\"]=false [\"openlabel\"]=true", visibility(steps, 2));
        assertEquals("[\"msgmainextenlabel\",\"closelabelen\"]=true [\"openlabelen\"]=false", visibility(steps, 3));
        assertEquals("[\"msgmainextenlabel\",\"closelabelen\"]=false [\"openlabelen\"]=true", visibility(steps, 4));

        assertEquals("name", sentTo(steps, 0, "mobTableColumns", "showentitymobiletable").getJSONArray("columns").getJSONObject(0).getString("fieldKey"));
        // The English table's caption is read under zh_CN but holds the English name.
        assertEquals("Name", sentTo(steps, 0, "mobTableColumns", "showenentitymobiletable").getJSONArray("columns").getJSONObject(0)
                .getJSONObject("caption").getString("zh_CN"));
        // Every value becomes text. true becomes 是, the timestamp follows the yyyy-MM-dd mask, the
        // decimal stays 8000.50, and 30600 seconds becomes 08:30.
        assertEquals("{\"name\":\"张三\",\"regular\":\"是\",\"hiredate\":\"2026-06-04\",\"salary\":\"8000.50\",\"ontime\":\"08:30\","
                + "\"emp.status\":\"在职\"}", rows(steps, "showentitymobiletable").getJSONObject(0).toJSONString());
        // A false boolean shows 否, and in this row the salary and time come out as empty text.
        assertEquals("{\"nameen\":\"Li Si\",\"regular\":\"否\",\"hiredate\":\"2026-06-04\",\"salary\":\"\",\"ontime\":\"\","
                + "\"emp.status\":\"离职\"}", rows(steps, "showenentitymobiletable").getJSONObject(1).toJSONString());
    }

    /** A date that is no timestamp stays when it fits the mask, else the mask shows; yyyy-MM-dd keeps any text. */
    @Test
    void datesThatAreNoTimestampsFollowTheMask() {
        // yyyy-MM-dd is the mask the scenario's header already uses; the replace swaps the other
        // mask into the datahead.
        for (String mask : new String[]{"yyyy/MM/dd", "yyyy-MM-dd"}) {
            JSONObject scenario = mobile();
            JSONObject record = record(scenario);
            record.put("datahead", record.getString("datahead").replace("yyyy-MM-dd", mask));
            JSONArray storedRows = scenario.getJSONObject("data").getJSONArray("hrcs_warnmsgrowdata");
            // Appends two rows copied from the second one, with its timestamp replaced by plain
            // text.
            for (String date : new String[]{"2026/06/05", "tomorrow"}) {
                storedRows.add(new JSONObject().fluentPut("msgpersist", 1)
                        .fluentPut("rowdata", storedRows.getJSONObject(1).getString("rowdata").replace("1780574400000", date)));
            }
            JSONArray rows = rows(Scenarios.run(scenario), "showentitymobiletable");
            // With yyyy/MM/dd, text that fits the mask stays and "tomorrow" is shown as the mask
            // itself. With yyyy-MM-dd, both texts stay as written.
            String expected = mask.equals("yyyy-MM-dd") ? "[2026-06-04, 2026-06-04, 2026/06/05, tomorrow]" : "[2026/06/04, 2026/06/04, 2026/06/05, yyyy/MM/dd]";
            assertEquals(expected, rows.stream().map(row -> ((JSONObject) row).getString("hiredate")).collect(Collectors.toList()).toString());
        }
    }

    /** The preview ends at a newline at index 1 to 29, else after 30 characters; shorter text is whole. */
    @Test
    void bodySplitsIntoPreviewAndRest() {
        // Each case gives the body, the expected preview, the expected rest (null when none is
        // sent), and whether the open label shows.
        String thirty = "123456789012345678901234567890";
        // A newline at index 0 does not split, so the preview is 30 characters and the rest is
        // "0". A newline at index 29 splits with nothing after it, so there is no rest. Exactly 30
        // characters with no newline stay whole.
        String[][] cases = {
            {"\n" + thirty, "\n" + thirty.substring(0, 29), "0", "true"},
            {thirty.substring(0, 29) + "\n", thirty.substring(0, 29), null, "false"},
            {thirty, thirty, null, "false"},
        };
        for (String[] example : cases) {
            JSONObject scenario = mobile();
            record(scenario).put("msgmain", example[0]);
            List<JSONObject> steps = Scenarios.run(scenario);
            assertEquals(example[1], sentTo(steps, 0, "setText", "msgmainlabel").getString("text"));
            JSONObject rest = sentTo(steps, 0, "setText", "msgmainextlabel");
            assertEquals(example[2], rest == null ? null : rest.getString("text"));
            // Only the first visibility entry, the open label's, is compared.
            assertEquals("[\"openlabel\"]=" + example[3], visibility(steps, 0).split(" ")[0]);
        }
    }
}
