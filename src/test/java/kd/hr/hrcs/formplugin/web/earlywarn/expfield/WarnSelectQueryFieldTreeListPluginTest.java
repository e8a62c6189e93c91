/*
 * Exercises the query-field picker, which shows entities as a tree and their fields as a paged
 * list. Both are fed from the selectFields held in the parent form's page cache. The tests cover
 * building the tree from nodes given out of order, narrowing the list by node, searching by name
 * in the current language or by alias, paging ten rows at a time, and the empty case when the
 * parent has no cache. listIds(steps, n) gives the ids of the fields listed at step n.
 */
package kd.hr.hrcs.formplugin.web.earlywarn.expfield;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.Scenarios;

class WarnSelectQueryFieldTreeListPluginTest {

    @Test
    void listsTheClickedEntitysFieldsAndReturnsTheSelectedOne() {
        List<JSONObject> steps = Scenarios.run(Scenarios.load("warnselectqueryfield"));
        // Children come before their parents in the input; the root still holds them all.
        List<JSONObject> added = Scenarios.sent(steps, 0, "addNode");
        // A single root is added, carrying the whole tree, rather than one call per node.
        assertEquals(1, added.size());
        JSONObject root = added.get(0).getJSONObject("node");
        assertEquals("1", root.getString("id"));
        JSONArray children = root.getJSONArray("children");
        assertEquals("1.1", children.getJSONObject(0).getString("id"));
        assertEquals("1.2.1", children.getJSONObject(1).getJSONArray("children").getJSONObject(0).getString("id"));
        // On opening the root is both focused and expanded, so its fields are listed at once.
        assertEquals("1", Scenarios.sent(steps, 0, "focusNode").get(0).getString("id"));
        assertEquals("1", Scenarios.sent(steps, 0, "expand").get(0).getString("id"));
        // Node "0" at first: fields not starting with their own entity number.
        assertEquals(asList("0", "1", "2", "3"), Scenarios.listIds(steps, 0));
        assertEquals(asList("1", "2"), Scenarios.listIds(steps, 1));
        assertEquals(asList("2"), Scenarios.listIds(steps, 2));
        // The pager counts only the fields the node lists.
        assertEquals(1, Scenarios.sent(steps, 2, "listRows").get(0).getIntValue("count"));
        // Step 4 returns the selected field's number to the parent.
        assertEquals("dep.number", Scenarios.sent(steps, 4, "returnDataToParent").get(0).getJSONObject("data").getString("fieldNumber"));
    }

    @Test
    void searchesTheNameInTheCurrentLanguageOrTheAlias() {
        JSONObject scenario = Scenarios.load("warnselectqueryfield");
        scenario.put("lang", "en_US");
        // Each event is "listSearch keys#text". Under en_US the name is matched in English, so the
        // Chinese text at step 2 finds nothing, while step 3 matches on either the name or the
        // alias.
        scenario.put("events", asList("listSearch fieldname#code", "listSearch fieldname#编码",
                "listSearch fieldname,fieldalias#pos", "listSearch fieldalias#emp#x"));
        List<JSONObject> steps = Scenarios.run(scenario);
        // Step 1 finds field 2 by its English name.
        assertEquals(asList("2"), Scenarios.listIds(steps, 1));
        assertEquals(asList(), Scenarios.listIds(steps, 2));
        assertEquals(asList("3"), Scenarios.listIds(steps, 3));
        // A text that is not "keys#text" filters nothing.
        assertEquals(asList("0", "1", "2", "3"), Scenarios.listIds(steps, 4));
    }

    @Test
    void pagesTheFieldsAndShowsNothingPastTheEnd() {
        JSONObject scenario = Scenarios.load("warnselectqueryfield");
        JSONArray fields = scenario.getJSONObject("parent").getJSONObject("pageCache").getJSONArray("selectFields");
        // Adds eight employee fields to the scenario's four, making twelve rows in all.
        for (int i = 0; i < 8; i++) {
            fields.add(JSONObject.parseObject("{'fieldNumber':'emp.f" + i + "','entityNumber':'hrpi_employee','fieldName':{}}"));
        }
        scenario.put("events", asList("listPage 2", "listPage 3"));
        List<JSONObject> steps = Scenarios.run(scenario);
        // The first page holds ten rows. Page 2 holds the last two, ids 11 and 12. Page 3 lies
        // past the end and lists nothing.
        assertEquals(10, Scenarios.listIds(steps, 0).size());
        assertEquals(asList("11", "12"), Scenarios.listIds(steps, 1));
        assertEquals(asList(), Scenarios.listIds(steps, 2));
    }

    @Test
    void withoutTheParentsCacheShowsNothingAndReturnsNothing() {
        JSONObject scenario = Scenarios.load("warnselectqueryfield");
        // Removing the parent's page cache leaves the picker with no source of fields.
        scenario.getJSONObject("parent").remove("pageCache");
        // Selects row 0 and then closes, to check that nothing is returned.
        scenario.put("events", asList("listSelect 0", "close"));
        List<JSONObject> steps = Scenarios.run(scenario);
        // With no cache, no tree node is added and the list stays empty.
        assertTrue(Scenarios.sent(steps, 0, "addNode").isEmpty());
        assertEquals(asList(), Scenarios.listIds(steps, 0));
        // Closing after the selection sends nothing back to the parent.
        assertTrue(Scenarios.sent(steps, 2, "returnDataToParent").isEmpty());
    }
}
