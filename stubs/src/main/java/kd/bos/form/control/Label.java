// Stand-in for the platform, for running the plug-ins here.
package kd.bos.form.control;

public class Label extends Control {
    public void setText(String text) {
        send("setText", "text", text);
    }
}
