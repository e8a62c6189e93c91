// Stand-in for the platform, for running the plug-ins here.
package kd.bos.servicehelper.inte;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.inte.api.EnabledLang;

import standin.Store;

/** The languages enabled on the host: the records of "inte_enabledlang" (number, name). */
public class InteServiceHelper {
    public static List<EnabledLang> getEnabledLang() {
        return Store.query("inte_enabledlang", null).stream().map(record -> {
            EnabledLang lang = new EnabledLang();
            lang.setNumber(record.getString("number"));
            lang.setName(record.getString("name"));
            return lang;
        }).collect(Collectors.toList());
    }

    public static List<EnabledLang> getMultiLangEnabledLang() {
        return getEnabledLang();
    }
}
