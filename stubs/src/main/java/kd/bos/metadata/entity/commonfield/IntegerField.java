// Stand-in for the platform, for running the plug-ins here.
package kd.bos.metadata.entity.commonfield;

import kd.bos.entity.property.IntegerProp;

public class IntegerField extends Field<IntegerProp> {
}
