// Stand-in for the platform, for running the plug-ins here.
package kd.bos.dataentity.resource;

/** Gives the default text: no other language pack is loaded here. */
public class ResManager {
    public static String loadKDString(String text, String resourceId, String project, Object... args) {
        return text;
    }
}
