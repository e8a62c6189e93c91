// Stand-in for the platform, for running the plug-ins here.
package kd.bos.form.mcontrol.mobtable.events;

public interface IBeforeCreateMobTableColumnsListener {
    void beforeCreateMobTableColumns(BeforeCreateMobTableColumnsEvent event);
}
