/*
 * The places of a warning scene, and of the schemes built on it, that can refer to the scene's
 * fields; WarnObjCommonProcessor gathers the referenced aliases per place.
 */
package kd.hr.hrcs.common.constants.earlywarn;

public enum WarnSceneControlSceneEnum {
    DATA_FILTER,
    SCENE_DATA_FILTER,
    COMMON_CONDITION,
    RC_AD_FILTER,
    RC_RELATION_SCHEME,
    MSG_SCHEME
}
