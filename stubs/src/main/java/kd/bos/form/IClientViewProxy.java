// Stand-in for the platform, for running the plug-ins here.
package kd.bos.form;

public interface IClientViewProxy {
    void addAction(String action, Object param);
}
