// Stand-in for the platform, for running the plug-ins here.
package kd.bos.entity.property;

public class UserProp extends BasedataProp {
}
