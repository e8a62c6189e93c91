/*
 * Marks the classes that work on the warning scene; it declares nothing of its own.
 */
package kd.hr.hrcs.common.constants.earlywarn;

public interface WarningSceneConstants {
}
