// Stand-in for the platform, for running the plug-ins here.
package kd.bos.metadata.entity;

import kd.bos.dataentity.entity.LocaleString;

public class EntryEntity {
    private String id;
    private String key;
    private LocaleString name;
    private int defaultRows;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public LocaleString getName() {
        return name;
    }

    public void setName(LocaleString name) {
        this.name = name;
    }

    public int getDefaultRows() {
        return defaultRows;
    }

    public void setDefaultRows(int defaultRows) {
        this.defaultRows = defaultRows;
    }
}
