// Stand-in for the platform, for running the plug-ins here.
package kd.bos.metadata.entity.businessfield;

import kd.bos.entity.property.OrgProp;
import kd.bos.metadata.entity.commonfield.Field;

public class OrgField extends Field<OrgProp> {
}
