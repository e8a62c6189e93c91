/*
 * Holds only a logger. By implementing WarnCalFieldConstants and WarnSceneComConditionConstants,
 * the class lets their constants be used without qualification inside it.
 */
package kd.hr.hrcs.formplugin.web.earlywarn.utils;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.business.util.ExcludeFromJacocoGeneratedReport;
import kd.hr.hrcs.common.constants.earlywarn.WarnCalFieldConstants;
import kd.hr.hrcs.common.constants.earlywarn.WarnSceneComConditionConstants;

/**
 * hr-hrcs-formplugin  预警场景字段计算控件工具类
 *
 */
@ExcludeFromJacocoGeneratedReport
public class WarnSceneComCdCalFieldPageUtil implements WarnCalFieldConstants, WarnSceneComConditionConstants {
    private static final Log LOG = LogFactory.getLog(WarnSceneComCdCalFieldPageUtil.class);
}
