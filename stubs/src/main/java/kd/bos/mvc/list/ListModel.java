// Stand-in for the platform, for running the plug-ins here.
package kd.bos.mvc.list;

import kd.bos.entity.list.IListDataProvider;

public class ListModel {
    private IListDataProvider provider;

    public IListDataProvider getProvider() {
        return provider;
    }

    public void setProvider(IListDataProvider provider) {
        this.provider = provider;
    }
}
