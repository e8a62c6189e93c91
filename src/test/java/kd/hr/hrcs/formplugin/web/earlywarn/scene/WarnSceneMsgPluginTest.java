/*
 * Runs the warnscenemsg scenario and checks the message editor: the placeholder trees and language
 * rows sent on opening, the title's display text and field list, tips on clicks, and the alias
 * form of each text kept in the root page cache under msgCollection, by language and then control
 * key. The second test drops queryFields from the parent's cache to check that only system
 * parameters are offered.
 */
package kd.hr.hrcs.formplugin.web.earlywarn.scene;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.Scenarios;

class WarnSceneMsgPluginTest {

    @Test
    void insertsPlaceholdersIntoTheFocusedTextAndKeepsThemByAlias() {
        List<JSONObject> steps = Scenarios.run(Scenarios.load("warnscenemsg"));
        assertEquals(4, Scenarios.sent(steps, 0, "addNodes").get(0).getJSONArray("nodes").size());
        JSONArray rows = Scenarios.sent(steps, 0, "entryRows").get(1).getJSONArray("rows");
        assertEquals("English", rows.getJSONObject(1).getString("langname"));
        JSONObject title = Scenarios.sent(steps, 0, "setData").get(0).getJSONObject("data");
        // The title shows placeholders by display name, and its fields also carry the
        // English-suffixed name.
        assertEquals("[员工.姓名]的合同将到期", title.getString("displayContent"));
        assertTrue(title.getJSONArray("fields").contains("[员工.昵称_English]"));

        assertEquals(1, Scenarios.sent(steps, 1, "showTipNotification").size());
        // The insertion at step 3 goes to msgmain, the focused text, as the display name of the
        // English nickname field.
        JSONObject inserted = Scenarios.sent(steps, 3, "setData").get(0);
        assertEquals("msgmain", inserted.getString("key"));
        assertEquals("[员工.昵称_English]", inserted.getJSONObject("data").getString("displayContent"));
        // The cached text keeps aliases, with @ before a system parameter such as total and #
        // before a query field alias.
        assertEquals("共[@total]人，[#hrpi_employee.name]", JSONObject.parseObject(Scenarios.root().getPageCache()
                .get("msgCollection")).getJSONObject("zh_CN").getString("msgmain"));
        // the cell click cleared the focus
        assertEquals(1, Scenarios.sent(steps, 6, "showTipNotification").size());
    }

    @Test
    void withoutQueryFieldsOnlySystemParametersAreOffered() {
        JSONObject scenario = Scenarios.load("warnscenemsg");
        scenario.getJSONObject("parent").getJSONObject("pageCache").remove("queryFields");
        List<JSONObject> steps = Scenarios.run(scenario);
        assertTrue(Scenarios.sent(steps, 0, "addNode").isEmpty());
        // The second setData lists four fields, all of them system parameters here.
        assertEquals(4, Scenarios.sent(steps, 0, "setData").get(1).getJSONObject("data").getJSONArray("fields").size());
    }
}
