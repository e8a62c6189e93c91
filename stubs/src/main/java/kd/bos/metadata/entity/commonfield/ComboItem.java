// Stand-in for the platform, for running the plug-ins here.
package kd.bos.metadata.entity.commonfield;

import kd.bos.dataentity.entity.LocaleString;

public class ComboItem {
    private final int seq;
    private final LocaleString caption;
    private final String value;
    private final String imageKey;

    public ComboItem(int seq, LocaleString caption, String value) {
        this(seq, caption, value, null);
    }

    public ComboItem(int seq, LocaleString caption, String value, String imageKey) {
        this.seq = seq;
        this.caption = caption;
        this.value = value;
        this.imageKey = imageKey;
    }

    public int getSeq() {
        return seq;
    }

    public LocaleString getCaption() {
        return caption;
    }

    public String getValue() {
        return value;
    }

    public String getImageKey() {
        return imageKey;
    }
}
