// Stand-in for the platform, for running the plug-ins here.
package kd.bos.lang;

public enum Lang {
    zh_CN, en_US, zh_TW;

    public String getLangTag() {
        return name().replace('_', '-');
    }
}
