/*
 * Marks the classes that work on the scene's fields; it declares nothing of its own.
 */
package kd.hr.hrcs.common.constants.earlywarn;

public interface WarnSceneFieldConstants {
}
