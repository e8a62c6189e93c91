/*
 * Marks the classes that work on the scene's common conditions; it declares nothing of its own.
 */
package kd.hr.hrcs.common.constants.earlywarn;

public interface WarnSceneComConditionConstants {
}
