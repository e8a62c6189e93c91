// Stand-in for the platform, for running the plug-ins here.
package kd.hr.hbp.business.service.formula.entity.item;

import java.util.List;

public class FunctionItem {
    private String id;
    private String name;
    private String funkey;
    private String funcFullName;
    private String funcDescription;
    private List<FunctionItem> children;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFunkey() {
        return funkey;
    }

    public void setFunkey(String funkey) {
        this.funkey = funkey;
    }

    public String getFuncFullName() {
        return funcFullName;
    }

    public void setFuncFullName(String funcFullName) {
        this.funcFullName = funcFullName;
    }

    public String getFuncDescription() {
        return funcDescription;
    }

    public void setFuncDescription(String funcDescription) {
        this.funcDescription = funcDescription;
    }

    public List<FunctionItem> getChildren() {
        return children;
    }

    public void setChildren(List<FunctionItem> children) {
        this.children = children;
    }
}
