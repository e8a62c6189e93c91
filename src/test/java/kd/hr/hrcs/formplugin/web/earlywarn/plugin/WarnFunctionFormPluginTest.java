/*
 * Tests the expression editor form, which has a function tree, a field tree, an expression control
 * fed through setData messages, and a float list of a field's values. The default scenario inserts
 * operators, functions, fields and values, searches the values, and moves focus between the trees.
 * The other tests check VIEW status, field tokens built from the original tree, paging of values
 * twenty at a time, and enum values taken from the parent's page cache first.
 */
package kd.hr.hrcs.formplugin.web.earlywarn.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.Scenarios;

class WarnFunctionFormPluginTest {

    /**
     * Replaces the scenario's events with the given ones and runs it.
     */
    private static List<JSONObject> run(JSONObject scenario, String... events) {
        scenario.put("events", Arrays.asList(events));
        return Scenarios.run(scenario);
    }

    /**
     * The text inserted into the expression at step n.
     */
    private static String inserted(List<JSONObject> steps, int n) {
        return Scenarios.sent(steps, n, "setData").get(0).getJSONObject("data").getString("displayExpression");
    }

    /**
     * The data of the first setData message at step n.
     */
    private static JSONObject data(List<JSONObject> steps, int n) {
        return Scenarios.sent(steps, n, "setData").get(0).getJSONObject("data");
    }

    /**
     * The showKey of each listed value, in order.
     */
    private static List<String> keys(JSONObject data) {
        return data.getJSONArray("listItem").stream().map(item -> ((JSONObject) item).getString("showKey"))
                .collect(Collectors.toList());
    }

    @Test
    void editsAnExpressionFromTreesButtonsAndValues() {
        List<JSONObject> steps = Scenarios.run(Scenarios.load("warnfunction"));
        JSONObject functions = Scenarios.sent(steps, 0, "addNode").get(0).getJSONObject("node");
        JSONArray groups = functions.getJSONArray("children");
        // One function group, holding only f1.
        assertEquals(1, groups.size());
        assertEquals("f1", groups.getJSONObject(0).getJSONArray("children").getJSONObject(0).getString("id"));
        assertEquals(1, groups.getJSONObject(0).getJSONArray("children").size());

        // Step 1 initializes the control with the stored expression and all six field tokens.
        JSONObject init = data(steps, 1);
        assertEquals("init", init.getString("method"));
        assertEquals("[年龄(整数)]+1", init.getString("displayExpression"));
        assertEquals(6, init.getJSONArray("fields").size());
        // Operators, functions and fields are inserted padded with spaces on both sides.
        assertEquals(" + ", inserted(steps, 2));
        assertEquals(" LEFT(text,n) ", inserted(steps, 3));
        assertEquals(" [职位_名称(文本)] ", inserted(steps, 4));
        // Step 6 sends the whole expression again, using method insert and an empty field list.
        JSONObject again = data(steps, 6);
        assertEquals("insert", again.getString("method"));
        assertEquals("LEFT([职位_名称(文本)],1)", again.getString("displayExpression"));
        assertTrue(again.getJSONArray("fields").isEmpty());

        // Step 7 shows the chosen function's description.
        assertEquals("取左边n个字符", Scenarios.sent(steps, 7, "setContent").get(0).getString("content"));
        // Steps 8 to 10 list a field's values and then search them; search results are flagged
        // with isSearchInit.
        assertEquals(Arrays.asList("经理", "专员"), keys(data(steps, 8)));
        assertEquals(Arrays.asList("经理"), keys(data(steps, 9)));
        assertEquals("true", data(steps, 9).getString("isSearchInit"));
        assertEquals(Arrays.asList("专员"), keys(data(steps, 10)));
        // Step 11 hides the value list, and step 12 lists two enum values.
        assertFalse(Scenarios.sent(steps, 11, "setVisible").get(0).getBooleanValue("visible"));
        assertEquals(Arrays.asList("男", "女"), keys(data(steps, 12)));
        // A value is inserted in double quotes, without the padding that operators get.
        assertEquals("\"男\"", inserted(steps, 13));
        // Steps 14 and 15 move focus to a field node and then to a function node.
        assertEquals("job.name", Scenarios.sent(steps, 14, "focusNode").get(0).getString("id"));
        assertEquals("f1", Scenarios.sent(steps, 15, "focusNode").get(0).getString("id"));
    }

    @Test
    void viewStatusInsertsNoOperatorOrFunction() {
        JSONObject scenario = Scenarios.load("warnfunction");
        // In VIEW status, neither the plus button nor a double-clicked function sends setData.
        scenario.getJSONObject("params").put("status", "VIEW");
        List<JSONObject> steps = run(scenario, "click btnplus", "treeNodeDoubleClick functree f1");
        assertTrue(Scenarios.sent(steps, 1, "setData").isEmpty());
        assertTrue(Scenarios.sent(steps, 2, "setData").isEmpty());
    }

    @Test
    void tokensJoinTheAncestorNamesAndNeedTheOriginalTree() {
        JSONObject scenario = Scenarios.load("warnfunction");
        List<JSONObject> steps = run(scenario, "customEvent expressioncontrol initExpressionTextDataEvent");
        // Each token joins a field's name to its ancestors' names with an underscore and adds its
        // type in brackets. Top nodes such as [职位] are tokens too.
        assertEquals(new HashSet<>(Arrays.asList("[职位]", "[职位_名称(文本)]", "[部门]", "[部门_编码(文本)]", "[性别(枚举)]",
                "[年龄(整数)]")), new HashSet<>(data(steps, 1).getJSONArray("fields").toJavaList(String.class)));

        // An empty allFieldTreeNodesOriginal yields no tokens and no field tree.
        scenario.getJSONObject("params").put("allFieldTreeNodesOriginal", "");
        steps = run(scenario, "customEvent expressioncontrol initExpressionTextDataEvent");
        assertTrue(data(steps, 1).getJSONArray("fields").isEmpty());
        assertTrue(Scenarios.sent(steps, 0, "addNode").stream().noneMatch(node -> "fieldtree".equals(node.getString("key"))));
    }

    @Test
    void valuesComeTwentyAtATime() {
        JSONObject scenario = Scenarios.load("warnfunction");
        JSONArray jobs = scenario.getJSONObject("data").getJSONArray("hbjm_jobhr");
        // Adds twenty current jobs, ids 4 to 23. With the two scenario jobs that are listed, this
        // makes 22 values.
        for (int i = 4; i < 24; i++) {
            jobs.add(JSON.parseObject("{\"id\":" + i + ",\"number\":\"N" + i + "\",\"name\":\"岗" + i + "\",\"iscurrentversion\":true}"));
        }
        List<JSONObject> steps = run(scenario, "treeNodeClick fieldtree job.name",
                "customEvent float appendLoadData {\"start\":20,\"nodeId\":\"job.name\",\"isAppend\":\"true\"}");
        JSONObject first = data(steps, 1);
        // The first page stops at 20 items, with nextStart 20 and isEnd false.
        assertEquals(20, first.getJSONArray("listItem").size());
        assertEquals("经理", keys(first).get(0));
        assertEquals("false", first.getString("isEnd"));
        assertEquals(20, first.getIntValue("nextStart"));
        JSONObject next = data(steps, 2);
        // Starting at 20, only two values remain, so isEnd turns true, nextStart becomes 22, and
        // isAppend is echoed back.
        assertEquals(Arrays.asList("岗22", "岗23"), keys(next));
        assertEquals("true", next.getString("isEnd"));
        assertEquals(22, next.getIntValue("nextStart"));
        assertEquals("true", next.getString("isAppend"));
    }

    @Test
    void enumValuesComeFromTheParentBeforeTheMetadata() {
        JSONObject scenario = Scenarios.load("warnfunction");
        // The parent's enumItemMap gives gender three values, which are used in place of the
        // metadata's two.
        scenario.put("parent", JSON.parseObject("{\"pageCache\":{\"enumItemMap\":{\"gender\":[\"男性\",\"女性\",\"未知\"]}}}"));
        List<JSONObject> steps = run(scenario, "treeNodeClick fieldtree gender",
                "customEvent float searchListItem {\"start\":0,\"nodeId\":\"gender\",\"searchValue\":\"性\"}",
                "treeNodeClick fieldtree age");
        assertEquals(Arrays.asList("男性", "女性", "未知"), keys(data(steps, 1)));
        // Searching 性 keeps the two values that contain it.
        assertEquals(Arrays.asList("男性", "女性"), keys(data(steps, 2)));
        // Clicking age, which is not an enum, hides the value list.
        assertFalse(Scenarios.sent(steps, 3, "setVisible").get(0).getBooleanValue("visible"));
        // A parent map without the field leaves its values to the metadata.
        scenario.put("parent", JSON.parseObject("{\"pageCache\":{\"enumItemMap\":{\"age\":[\"1\"]}}}"));
        // The metadata values 男 and 女 are used again.
        assertEquals(Arrays.asList("男", "女"), keys(data(run(scenario, "treeNodeClick fieldtree gender"), 1)));
    }
}
