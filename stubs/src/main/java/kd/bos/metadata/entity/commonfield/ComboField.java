// Stand-in for the platform, for running the plug-ins here.
package kd.bos.metadata.entity.commonfield;

import java.util.List;

import kd.bos.entity.property.ComboProp;

public class ComboField extends Field<ComboProp> {
    public void setItems(List<ComboItem> items) {
        set("items", items);
    }
}
