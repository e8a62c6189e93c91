/*
 * Runs the warnschememustcond scenario, whose params give mustConditionFields as JSON text, and
 * checks the field built for each entry. For each it checks the property class registered in the
 * data entity type, the editor control and the field type in the layout sent with
 * customControlMetas. Multi-basedata, org and user fields also get an allcbx_ checkbox property.
 * Both tests read the result through fields, which joins the three by property name, and the first
 * also checks that history-model F7s open with a current-version filter.
 */
package kd.hr.hrcs.formplugin.web.earlywarn.scheme;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.property.MulBasedataProp;
import kd.bos.form.control.Control;
import standin.Scenarios;
import standin.StandInView;

class WarnSchemeBizMustConditionShowEditPluginTest {

    /** Per registered property: name, property class, editor class (- for none), layout field type. */
    private static List<String> fields(List<JSONObject> steps) {
        // The field items sit three levels down: the first item, its first item, then that item's
        // items.
        JSONArray layout = Scenarios.sent(steps, 0, "customControlMetas").get(0).getJSONArray("items").getJSONObject(0)
                .getJSONArray("items").getJSONObject(0).getJSONArray("items");
        // toMap throws on a duplicate key, so two layout items with the same key fail the test.
        Map<String, String> fieldTypes = layout.stream().map(JSONObject.class::cast)
                .collect(Collectors.toMap(ap -> ap.getString("key"), ap -> ap.getJSONObject("field").getString("type")));
        StandInView view = Scenarios.root();
        List<String> rows = new ArrayList<>();
        // Rows follow the order of the registered properties, not the layout order.
        for (IDataEntityProperty property : view.getModel().getDataEntityType().getProperties()) {
            // A property without a control gives - in its row, as the allcbx_ checkboxes do.
            Control edit = view.getControl(property.getName());
            rows.add(property.getName() + " " + property.getClass().getSimpleName() + " "
                    + (edit == null ? "-" : edit.getClass().getSimpleName()) + " " + fieldTypes.get(property.getName()));
        }
        // The number of layout items must equal the number of registered properties.
        assertEquals(layout.size(), rows.size());
        return rows;
    }

    private static String idType(String alias) {
        // The collection item's fbasedataid_id property shows the id type used for the referenced
        // basedata.
        MulBasedataProp prop = (MulBasedataProp) Scenarios.root().getModel().getProperty(alias);
        return prop.getDynamicCollectionItemPropertyType().getProperty("fbasedataid_id").getClass().getSimpleName();
    }

    @Test
    void registersLaysOutAndEditsEachFieldAndKeepsHistoryF7ToCurrentVersions() {
        List<JSONObject> steps = Scenarios.run(Scenarios.load("warnschememustcond"));
        assertEquals(Arrays.asList("ename TextProp TextEdit TextField",
                "job MulBasedataProp MulHisModelBasedataEdit MulHisModelBasedataField", "allcbx_job BooleanProp - CheckBoxField",
                "college MulBasedataProp MulBasedataEdit MulBasedataField", "allcbx_college BooleanProp - CheckBoxField",
                "entrydate DateProp DateEdit DateField", "gender MulComboProp MulComboEdit MulComboField",
                "org OrgProp OrgEdit OrgField", "allcbx_org BooleanProp - CheckBoxField",
                "ismain BooleanProp FieldEdit CheckBoxField"), fields(steps));
        // job refers to basedata with long ids, and college to basedata with text ids.
        assertEquals("LongProp VarcharProp", idType("job") + " " + idType("college"));
        // Step 1's F7 carries the iscurrentversion filter, serialised as a JSON array of filter
        // strings; step 2's F7 carries none.
        assertEquals("[\"[\\\"iscurrentversion\\\",\\\"=\\\",true]\"]", Scenarios.sent(steps, 1, "showF7").get(0).getString("filters"));
        assertEquals("[]", Scenarios.sent(steps, 2, "showF7").get(0).getString("filters"));
    }

    @Test
    void mapsTheOtherControlTypes() {
        JSONObject scenario = Scenarios.load("warnschememustcond");
        JSONArray fields = new JSONArray();
        // Each entry is a controlType, optionally followed by a space and a complexType.
        for (String field : new String[]{"integer", "decimal", "amount", "user", "admindivision", "datetime", "time",
                "text adminorg", "text hisbasedata"}) {
            String[] types = field.split(" ");
            // Aliases are f0 to f8 by position, and every field names the same baseDataNum,
            // hbjm_jobhr.
            fields.add(new JSONObject().fluentPut("fieldAlias", "f" + fields.size()).fluentPut("fieldName", new JSONObject().fluentPut("zh_CN", field))
                    .fluentPut("controlType", types[0]).fluentPut("complexType", types.length > 1 ? types[1] : null).fluentPut("baseDataNum", "hbjm_jobhr"));
        }
        scenario.getJSONObject("params").put("mustConditionFields", fields.toJSONString());
        // With no events, only the opening is run.
        scenario.remove("events");
        // integer maps to BigInt, user gets a checkbox, and text becomes multi-basedata with
        // adminorg or the history-model kind with hisbasedata, each with a checkbox.
        assertEquals(Arrays.asList("f0 BigIntProp IntegerEdit BigIntField", "f1 DecimalProp DecimalEdit DecimalField",
                "f2 AmountProp AmountEdit AmountField", "f3 UserProp UserEdit UserField", "allcbx_f3 BooleanProp - CheckBoxField",
                "f4 AdminDivisionProp AdminDivisionEdit AdminDivisionField", "f5 DateTimeProp DateTimeEdit DateTimeField",
                "f6 TimeProp TimeEdit TimeField", "f7 MulBasedataProp MulBasedataEdit MulBasedataField", "allcbx_f7 BooleanProp - CheckBoxField",
                "f8 MulBasedataProp MulHisModelBasedataEdit MulHisModelBasedataField", "allcbx_f8 BooleanProp - CheckBoxField"),
                fields(Scenarios.run(scenario)));
    }
}
