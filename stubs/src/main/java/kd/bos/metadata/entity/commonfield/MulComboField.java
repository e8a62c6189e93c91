// Stand-in for the platform, for running the plug-ins here.
package kd.bos.metadata.entity.commonfield;

public class MulComboField extends ComboField {
}
