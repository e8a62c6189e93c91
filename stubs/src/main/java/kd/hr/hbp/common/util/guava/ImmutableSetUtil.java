// Stand-in for the platform, for running the plug-ins here.
package kd.hr.hbp.common.util.guava;

import java.util.Set;

import com.google.common.collect.ImmutableSet;

public class ImmutableSetUtil {
    @SafeVarargs
    public static <T> Set<T> of(T... items) {
        return ImmutableSet.copyOf(items);
    }
}
