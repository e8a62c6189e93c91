// Stand-in for the platform, for running the plug-ins here.
package kd.bos.form.mcontrol.mobtable.events;

import kd.bos.form.mcontrol.mobtable.MobTablePackageDataHandler;

public class MobTablePackageDataHandlerEvent {
    private MobTablePackageDataHandler mobTablePackageDataHandler;

    public MobTablePackageDataHandler getMobTablePackageDataHandler() {
        return mobTablePackageDataHandler;
    }

    public void setMobTablePackageDataHandler(MobTablePackageDataHandler mobTablePackageDataHandler) {
        this.mobTablePackageDataHandler = mobTablePackageDataHandler;
    }
}
