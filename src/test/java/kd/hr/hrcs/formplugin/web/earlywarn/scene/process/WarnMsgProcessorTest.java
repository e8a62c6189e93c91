/*
 * Drives WarnMsgProcessor directly against a StandInView that declares its two trees,
 * queryfieldtree and sysparamtree, as TreeView controls. The helper view first runs warnscenemsg
 * without events and with the given entity metadata, so that the host knows the entities. Each
 * test then fills the page-cache keys the processor reads and checks the tree nodes it sends or
 * the name and alias maps it builds.
 */
package kd.hr.hrcs.formplugin.web.earlywarn.scene.process;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import kd.bos.form.FormShowParameter;
import standin.Scenarios;
import standin.StandInView;

class WarnMsgProcessorTest {

    /** A view of the message editor's trees, once the host knows the entities. */
    private static StandInView view(String entities) {
        JSONObject scenario = Scenarios.load("warnscenemsg");
        // OrderedField keeps entities and properties in their written order, which the sorting
        // test relies on.
        scenario.put("entities", JSON.parseObject(entities, Feature.OrderedField));
        scenario.remove("events");
        Scenarios.run(scenario);
        return new StandInView("msg", JSON.parseObject("{controls: {queryfieldtree: 'kd.bos.form.control.TreeView',"
                + " sysparamtree: 'kd.bos.form.control.TreeView'}}"), new FormShowParameter(), null);
    }

    @Test
    void sortsFieldsByEntityOrderWithEntryFieldsLastAndMakesMissingParents() {
        StandInView view = view("{hrpi_employee: {properties: {name: 'Text', org: 'Basedata'},"
                + " entries: {edu: {displayName: '教育经历', properties: {school: 'Text'}}}}}");
        String field = "{entityNumber: 'hrpi_employee', entityName: '员工', fieldName: {zh_CN: 'F'}, fieldAlias: 'hrpi_employee.";
        view.getPageCache().put("queryFields", "[" + field + "edu.school'}, " + field + "xyz'}, " + field + "org.name'}, "
                + field + "name'}]");
        view.getPageCache().put("allFieldTreeNodes", "[{fieldAlias: 'hrpi_employee.org.id', originalName: '组织'},"
                + " {entry: true, children: [{entryField: true, fieldAlias: 'hrpi_employee.edu.school'}]}]");
        new WarnMsgProcessor(view).initQueryFieldTreeControl(null);
        // The second sent message carries the tree; the children of its first child are the field
        // nodes compared below.
        JSONArray nodes = ((JSONObject) JSON.toJSON(view.takeSent().get(1).get("node"))).getJSONArray("children")
                .getJSONObject(0).getJSONArray("children");
        // name comes before org.id because name is listed first in properties, and xyz, which is
        // not a property, follows. org.name is not shown itself but gives the parent org.id, named
        // by originalName. The entry field edu.school gives edu.id, named by the entry's
        // displayName.
        assertEquals("[hrpi_employee.name: F | name, hrpi_employee.org.id: 组织 | hrpi_employee.org.id, "
                + "hrpi_employee.xyz: F | xyz, hrpi_employee.edu.id: 教育经历]", nodes.stream()
                .map(node -> ((JSONObject) node).getString("id") + ": " + ((JSONObject) node).getString("text"))
                .collect(Collectors.toList()).toString());
    }

    @Test
    void systemParametersGoByTheirNamesOnceThereIsAQueryTree() {
        StandInView view = view("{}");
        // Only the id-to-name map is set here, so there is no queryFieldTreeCache yet.
        view.getPageCache().put("allFieldTreeIdNameMap", "{\"e.name\": \"姓名\"}");
        WarnMsgProcessor processor = new WarnMsgProcessor(view);
        processor.initSysParamTree();
        // Without a query tree, both the system parameter and the field are mapped with a #
        // prefix.
        Map<String, String> withoutTree = processor.getNameToAlias();
        assertEquals("#total", withoutTree.get("总数据条数"));
        assertEquals("#e.name", withoutTree.get("姓名"));

        // Removing the cached map makes getNameToAlias rebuild it. Once queryFieldTreeCache
        // exists, system parameters switch to @ while fields keep #.
        view.getPageCache().remove("cache_key_nameToAlias");
        view.getPageCache().put("queryFieldTreeCache", "[]");
        assertEquals("@total", processor.getNameToAlias().get("总数据条数"));
        assertEquals("总数据条数", processor.getAliasToName().get("@total"));
        assertEquals("姓名", processor.getAliasToName().get("#e.name"));
    }
}
