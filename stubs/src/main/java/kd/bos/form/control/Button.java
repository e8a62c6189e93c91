// Stand-in for the platform, for running the plug-ins here.
package kd.bos.form.control;

public class Button extends Control {
}
