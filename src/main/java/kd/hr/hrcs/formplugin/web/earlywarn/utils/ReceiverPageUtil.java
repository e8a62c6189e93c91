package kd.hr.hrcs.formplugin.web.earlywarn.utils;

import kd.hr.hbp.business.util.ExcludeFromJacocoGeneratedReport;

/**
 * hr-hrcs-formplugin 接收人控件工具类
 *
 */
@ExcludeFromJacocoGeneratedReport
public class ReceiverPageUtil {
}
