// Stand-in for the platform, for running the plug-ins here.
package kd.bos.form.control;

public class Html extends Control {
    public void setConent(String content) {
        send("setContent", "content", content);
    }
}
