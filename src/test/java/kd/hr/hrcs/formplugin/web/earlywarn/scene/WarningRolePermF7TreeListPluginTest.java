/*
 * Runs the warnroleperm scenario and checks the role picker: its caption, the group tree built
 * from hrcs_rolegrp, the roles the user can view, and the roles with the permission once the
 * onlyhasperm box is ticked. The other tests remove the rolePermEntity parameter or the data
 * tables to check what is shown without them.
 */
package kd.hr.hrcs.formplugin.web.earlywarn.scene;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSONObject;

import standin.Scenarios;

class WarningRolePermF7TreeListPluginTest {

    @Test
    void listsTheViewableRolesAndOnTickThoseWithThePermission() {
        List<JSONObject> steps = Scenarios.run(Scenarios.load("warnroleperm"));
        // The caption is sent per language, and only its zh_CN text is compared.
        assertEquals("只显示有预警方案权限的角色", Scenarios.sent(steps, 0, "setCaption").get(0).getJSONObject("caption").getString("zh_CN"));
        // Only the groups in hrcs_rolegrp.
        assertEquals(asList("1", "2"), Scenarios.sent(steps, 0, "addNode").stream()
                .map(node -> node.getJSONObject("node").getString("id")).collect(Collectors.toList()));
        // Created by the user (11) or held by it (12, 13); 14 is neither.
        assertEquals(asList("11", "12", "13"), Scenarios.listIds(steps, 0));
        // Step 1 is the tick; of the three viewable roles only 12 holds the permission.
        assertEquals(asList("12"), Scenarios.listIds(steps, 1));
    }

    @Test
    void withoutTheParametersTheBoxIsHiddenAndTickingKeepsTheViewableRoles() {
        JSONObject scenario = Scenarios.load("warnroleperm");
        // Without rolePermEntity the box is hidden on opening, and step 1 still lists the three
        // viewable roles.
        scenario.getJSONObject("params").remove("rolePermEntity");
        List<JSONObject> steps = Scenarios.run(scenario);
        JSONObject hidden = Scenarios.sent(steps, 0, "setVisible").get(0);
        assertEquals(asList("onlyhasperm"), hidden.getJSONArray("keys"));
        assertEquals(false, hidden.getBoolean("visible"));
        assertEquals(asList("11", "12", "13"), Scenarios.listIds(steps, 1));
    }

    @Test
    void withoutRoleGroupsOrPermissionsNothingIsShown() {
        JSONObject scenario = Scenarios.load("warnroleperm");
        // With both tables gone there are no groups to add and no roles left after the tick.
        scenario.getJSONObject("data").remove("hrcs_rolegrp");
        scenario.getJSONObject("data").remove("perm_roleperm");
        List<JSONObject> steps = Scenarios.run(scenario);
        assertTrue(Scenarios.sent(steps, 0, "addNode").isEmpty());
        assertEquals(asList(), Scenarios.listIds(steps, 1));
    }
}
