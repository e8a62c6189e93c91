/*
 * Marks the classes that work on the calculated-field pages; it declares nothing of its own.
 */
package kd.hr.hrcs.common.constants.earlywarn;

public interface WarnCalFieldConstants {
}
