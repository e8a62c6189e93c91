/*
 * Reads what a warning scheme holds that other pages need.
 */
package kd.hr.hrcs.bussiness.domain.service.earlywarn;

import java.util.ArrayList;
import java.util.List;

public class WarnSchemeService {

    /**
     * The languages a scheme sends its messages in, from its "localeid" value: the language
     * numbers separated by commas (",zh_CN,en_US,"), in that order, without empty parts.
     */
    public static List<String> getSchemeSelLangKeys(String localeId) {
        List<String> langKeys = new ArrayList<>();
        for (String langKey : localeId.split(",")) {
            if (!langKey.trim().isEmpty()) {
                langKeys.add(langKey.trim());
            }
        }
        return langKeys;
    }
}
