// Stand-in for the platform, for running the plug-ins here.
package kd.bos.metadata.entity.businessfield;

import kd.bos.entity.property.UserProp;
import kd.bos.metadata.entity.commonfield.Field;

public class UserField extends Field<UserProp> {
}
