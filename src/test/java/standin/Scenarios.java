package standin;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.stream.Collectors;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

/** Opens the test scenarios through the runner and reads what the client was sent. */
public final class Scenarios {
    private Scenarios() {
    }

    /** The scenario file under src/test/resources/scenarios, to run as it is or changed. */
    public static JSONObject load(String name) {
        try (InputStream in = Scenarios.class.getResourceAsStream("/scenarios/" + name + ".json")) {
            return JSON.parseObject(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next(), Feature.OrderedField);
        } catch (IOException e) {
            throw new IllegalStateException(name, e);
        }
    }

    public static List<JSONObject> run(JSONObject scenario) {
        return FormRunner.run(scenario.toJSONString());
    }

    /** The form the last run opened, to reach its plug-ins and model as the host would. */
    public static StandInView root() {
        return (StandInView) new StandInView("probe", null, null, null).getViewNoPlugin("root");
    }

    /** What step n sent with the action, in order. */
    @SuppressWarnings("unchecked")
    public static List<JSONObject> sent(List<JSONObject> steps, int n, String action) {
        return ((List<Map<String, Object>>) steps.get(n).get("sent")).stream()
                .filter(message -> action.equals(message.get("action"))).map(JSONObject::new).collect(Collectors.toList());
    }

    /** The ids of the list rows step n sent last, as text. */
    public static List<String> listIds(List<JSONObject> steps, int n) {
        List<JSONObject> lists = sent(steps, n, "listRows");
        return lists.get(lists.size() - 1).getJSONArray("rows").stream()
                .map(row -> ((JSONObject) row).getString("id")).collect(Collectors.toList());
    }
}
