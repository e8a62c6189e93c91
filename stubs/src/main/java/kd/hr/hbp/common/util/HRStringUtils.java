// Stand-in for the platform, for running the plug-ins here.
package kd.hr.hbp.common.util;

public class HRStringUtils {
    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }

    /** Compares the values as text; two nulls are equal. */
    public static boolean equals(Object left, Object right) {
        return left == null ? right == null : right != null && left.toString().equals(right.toString());
    }
}
