/*
 * Marks the classes that work on the query-field picker; it declares nothing of its own.
 */
package kd.hr.hrcs.common.constants.earlywarn;

public interface WarnSelectQueryFieldConstants {
}
