/*
 * Runs the warnpoketestresult scenario, whose params hold taskData as JSON text and whose cache
 * seeds the hrcs_warnmessage region. It checks the result form: the counts shown, the download
 * action, the sending of the kept messages and the close. taskData is parsed, changed and written
 * back as text, because the scenario passes it as a string.
 */
package kd.hr.hrcs.formplugin.web.earlywarn.scheme;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bos.cache.CacheFactory;
import standin.Scenarios;

class WarnPokeTestResultPluginTest {

    private static JSONObject taskData(JSONObject scenario) {
        return JSON.parseObject(scenario.getJSONObject("params").getString("taskData"));
    }

    @Test
    void showsCountsDownloadsSendsTheKeptMessagesAndReleasesTheKey() {
        List<JSONObject> steps = Scenarios.run(Scenarios.load("warnpoketestresult"));
        // Step 0 sets three labels, to 5, 2 and 2 in that order.
        assertEquals("[\"5\",\"2\",\"2\"]", JSON.toJSONString(Scenarios.sent(steps, 0, "setText").stream().map(m -> m.get("text")).toArray()));
        assertEquals("/download?id=7&a=t", Scenarios.sent(steps, 1, "addAction").get(0).getString("param"));
        assertEquals("成功发送消息2条", Scenarios.sent(steps, 2, "showMessage").get(0).getString("message"));
        assertEquals(1, Scenarios.sent(steps, 2, "close").size());
        // After a successful send, the messages cached under test-7 are gone from the region.
        assertNull(CacheFactory.getCommonCacheFactory().getDistributeSessionlessCache("hrcs_warnmessage").get("test-7"));
    }

    @Test
    void refusedSendAndMissingUrlShowTheErrors() {
        JSONObject scenario = Scenarios.load("warnpoketestresult");
        JSONObject taskData = taskData(scenario);
        // Without downloadurl, step 1 reports that the detail failed; the second cached message
        // with no userIds makes the send fail with the receiver error.
        taskData.remove("downloadurl");
        scenario.getJSONObject("params").put("taskData", taskData.toJSONString());
        scenario.getJSONObject("cache").getJSONObject("hrcs_warnmessage").getJSONArray("test-7").getJSONObject(1).put("userIds", new int[0]);
        List<JSONObject> steps = Scenarios.run(scenario);
        assertEquals("明细生成失败", Scenarios.sent(steps, 1, "showErrorNotification").get(0).getString("message"));
        assertEquals("发送消息失败，错误信息：“消息接收人不能为空。”。", Scenarios.sent(steps, 2, "showErrorNotification").get(0).getString("message"));
        // A failed send hides the send button and leaves the form open.
        assertEquals("{\"action\":\"setVisible\",\"keys\":[\"btnsendmsg\"],\"visible\":false}", Scenarios.sent(steps, 2, "setVisible").get(0).toJSONString());
        assertEquals(0, Scenarios.sent(steps, 2, "close").size());
    }

    @Test
    void noMessagesGiveTheTips() {
        JSONObject scenario = Scenarios.load("warnpoketestresult");
        JSONObject taskData = taskData(scenario);
        // A msgcount of 0 turns both the download and the send into tips.
        taskData.put("msgcount", 0);
        scenario.getJSONObject("params").put("taskData", taskData.toJSONString());
        List<JSONObject> steps = Scenarios.run(scenario);
        assertEquals("无可下载的数据。", Scenarios.sent(steps, 1, "showTipNotification").get(0).getString("message"));
        assertEquals("无可发送的消息。", Scenarios.sent(steps, 2, "showTipNotification").get(0).getString("message"));
    }
}
