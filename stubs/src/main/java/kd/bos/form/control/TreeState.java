// Stand-in for the platform, for running the plug-ins here.
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TreeState {
    private Map<String, Object> focusNode;
    private List<Map<String, Object>> checkedNodes = new ArrayList<>();

    public Map<String, Object> getFocusNode() {
        return focusNode;
    }

    public void setFocusNode(Map<String, Object> focusNode) {
        this.focusNode = focusNode;
    }

    public List<Map<String, Object>> getCheckedNodes() {
        return checkedNodes;
    }

    public void setCheckedNodes(List<Map<String, Object>> checkedNodes) {
        this.checkedNodes = checkedNodes;
    }
}
