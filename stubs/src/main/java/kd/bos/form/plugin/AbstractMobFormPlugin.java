// Stand-in for the platform, for running the plug-ins here.
package kd.bos.form.plugin;

public class AbstractMobFormPlugin extends AbstractFormPlugin {
}
