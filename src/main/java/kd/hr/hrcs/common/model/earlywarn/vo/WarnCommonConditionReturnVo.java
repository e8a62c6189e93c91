/*
 * What the common-condition control of a warning scene is sent: the fields it offers, the saved
 * conditions (on init), the languages, the operators per field kind and the page status.
 */
package kd.hr.hrcs.common.model.earlywarn.vo;

import java.util.List;
import java.util.Map;

import kd.bos.inte.api.EnabledLang;
import kd.hr.hrcs.common.model.earlywarn.WarnCalFieldBo;
import kd.hr.hrcs.common.model.earlywarn.WarnCommonConditionBo;
import kd.hr.hrcs.common.model.earlywarn.WarnQueryFieldBo;

/**
 * Holds values and has no logic. Each getter returns the held list or map itself, so a change made
 * through a getter shows in the object that is sent.
 */
public class WarnCommonConditionReturnVo {
    private String method;
    /**
     * True on the first send, the one that carries the saved conditions in conditionBos.
     */
    private boolean init;
    private List<WarnQueryFieldBo> queryFieldBos;
    /**
     * Calculated fields are offered next to the query fields, so they can be chosen too.
     */
    private List<WarnCalFieldBo> calFieldBos;
    private List<WarnCommonConditionBo> conditionBos;
    private List<EnabledLang> enabledLang;
    /**
     * Keyed by field kind. Each list holds the operators offered for fields of that kind.
     */
    private Map<String, List<WarnFilterOperatorVo>> operatorMap;
    private String status;
    private String time;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public boolean isInit() {
        return init;
    }

    public void setInit(boolean init) {
        this.init = init;
    }

    public List<WarnQueryFieldBo> getQueryFieldBos() {
        return queryFieldBos;
    }

    public void setQueryFieldBos(List<WarnQueryFieldBo> queryFieldBos) {
        this.queryFieldBos = queryFieldBos;
    }

    public List<WarnCalFieldBo> getCalFieldBos() {
        return calFieldBos;
    }

    public void setCalFieldBos(List<WarnCalFieldBo> calFieldBos) {
        this.calFieldBos = calFieldBos;
    }

    public List<WarnCommonConditionBo> getConditionBos() {
        return conditionBos;
    }

    public void setConditionBos(List<WarnCommonConditionBo> conditionBos) {
        this.conditionBos = conditionBos;
    }

    public List<EnabledLang> getEnabledLang() {
        return enabledLang;
    }

    public void setEnabledLang(List<EnabledLang> enabledLang) {
        this.enabledLang = enabledLang;
    }

    public Map<String, List<WarnFilterOperatorVo>> getOperatorMap() {
        return operatorMap;
    }

    public void setOperatorMap(Map<String, List<WarnFilterOperatorVo>> operatorMap) {
        this.operatorMap = operatorMap;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    /**
     * Stored as given; this class checks no format.
     */
    public void setTime(String time) {
        this.time = time;
    }
}
