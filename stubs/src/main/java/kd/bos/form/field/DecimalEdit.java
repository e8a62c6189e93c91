// Stand-in for the platform, for running the plug-ins here.
package kd.bos.form.field;

public class DecimalEdit extends FieldEdit {
}
