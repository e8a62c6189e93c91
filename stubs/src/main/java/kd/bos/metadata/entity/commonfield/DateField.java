// Stand-in for the platform, for running the plug-ins here.
package kd.bos.metadata.entity.commonfield;

import kd.bos.entity.property.DateProp;

public class DateField extends Field<DateProp> {
}
