/*
 * One step of a warning run's log: its number, start time, what the step did and what came of it.
 */
package kd.hr.hrcs.common.model.earlywarn.log;

public class EarlyWarnDetailLog {
    private int seq;
    private String enStartTime;
    private String execStep;
    private String result;

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getEnStartTime() {
        return enStartTime;
    }

    public void setEnStartTime(String enStartTime) {
        this.enStartTime = enStartTime;
    }

    public String getExecStep() {
        return execStep;
    }

    public void setExecStep(String execStep) {
        this.execStep = execStep;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
