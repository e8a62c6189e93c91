/*
 * Plays the warnscenefieldf7 scenario through Scenarios.run and checks what each step sent to the
 * client: tree nodes added, list rows, page resets, cleared fast filters and the data returned to
 * the parent. Step 0 is the opening, and each later step is one scenario event in order. After a
 * run, openedPageCache reads back the cache of the form the runner keeps under the key root.
 */
package kd.hr.hrcs.formplugin.web.earlywarn.scene;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSONObject;

import kd.bos.form.IPageCache;
import standin.Scenarios;
import standin.StandInView;

class WarnSceneFieldF7TreeListPluginTest {

    /** The page cache of the form the runner opened last. */
    private static IPageCache openedPageCache() {
        // The probe view has no metadata and is only a way to reach getViewNoPlugin; the cache
        // read is the root form's.
        return new StandInView("probe", null, null, null).getViewNoPlugin("root").getPageCache();
    }

    @Test
    void listsTheClickedEntitysFieldsAndReturnsTheSelectedOne() {
        List<JSONObject> steps = Scenarios.run(Scenarios.load("warnscenefieldf7"));
        // A child listed before its parent is a root.
        List<JSONObject> added = Scenarios.sent(steps, 0, "addNode");
        // Ids come in send order, so 1.2.1 is third and its node is the one checked at index 2
        // below.
        assertEquals(asList("1", "1.1", "1.2.1", "1.2"),
                added.stream().map(node -> node.getJSONObject("node").getString("id")).collect(Collectors.toList()));
        assertEquals("", added.get(2).getJSONObject("node").getString("parentid"));
        // On opening, all four rows, ids 0 to 3, are listed before any node or filter narrows
        // them.
        assertEquals(asList("0", "1", "2", "3"), Scenarios.listIds(steps, 0));
        // A search click goes back to page 1; a node click too, clearing the fast filters.
        assertEquals(1, Scenarios.sent(steps, 2, "listRows").get(0).getIntValue("page"));
        assertEquals(1, Scenarios.sent(steps, 4, "listRows").get(0).getIntValue("page"));
        assertEquals(1, Scenarios.sent(steps, 4, "clearFast").size());
        // The node click narrows the list to rows 1 and 2, and step 5 narrows it further to row 2.
        assertEquals(asList("1", "2"), Scenarios.listIds(steps, 4));
        assertEquals(asList("2"), Scenarios.listIds(steps, 5));
        assertEquals("dep.number", Scenarios.sent(steps, 7, "returnDataToParent").get(0).getJSONObject("data").getString("fieldNumber"));
        // After the full scenario the cached filter count is 0, unlike the 2 that a search click
        // alone leaves in the next test.
        assertEquals("0", openedPageCache().get("FILTER_SIZE"));
    }

    @Test
    void aSearchClickCachesTheFastFilters() {
        JSONObject scenario = Scenarios.load("warnscenefieldf7");
        // Keeping the first two events ends the run at the search click, step 2, before a node
        // click can clear the filters.
        scenario.put("events", scenario.getJSONArray("events").subList(0, 2));
        Scenarios.run(scenario);
        IPageCache cache = openedPageCache();
        // Two filters are counted, and one is stored as its JSON filter triple under
        // WARN_FIELD_FILTER_1.
        assertEquals("2", cache.get("FILTER_SIZE"));
        assertEquals("[\"valuetype\",\"=\",\"text\"]", cache.get("WARN_FIELD_FILTER_1"));
    }

    @Test
    void withoutTheParentsCacheShowsNothingAndReturnsNothing() {
        JSONObject scenario = Scenarios.load("warnscenefieldf7");
        scenario.getJSONObject("parent").remove("pageCache");
        // These events replace the scenario's: step 1 selects list row 0 and step 2 closes.
        scenario.put("events", asList("listSelect 0", "close"));
        List<JSONObject> steps = Scenarios.run(scenario);
        assertTrue(Scenarios.sent(steps, 0, "addNode").isEmpty());
        assertEquals(asList(), Scenarios.listIds(steps, 0));
        // With no rows listed, closing returns nothing to the parent.
        assertTrue(Scenarios.sent(steps, 2, "returnDataToParent").isEmpty());
    }
}
