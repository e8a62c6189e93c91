/*
 * Builds the catalogue of comparison operators offered by early-warning filter conditions, grouped
 * by field kind: text, single and multi-valued base data, admin org, single and multi-valued enum,
 * date, boolean and number. Each getter creates a new mutable list and fills it with
 * WarnFilterOperatorVo entries. Each entry pairs a FilterOperatorEnum constant's getValue() with
 * its getName(). getAllOperatorMap calls every getter and files the lists under fixed string keys,
 * so it is the one place that gathers them all. No state is shared between calls apart from the
 * logger, so the methods can be called in any order.
 */
package kd.hr.hrcs.formplugin.web.earlywarn.utils;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.business.util.ExcludeFromJacocoGeneratedReport;
import kd.hr.hbp.common.enums.FilterOperatorEnum;
import kd.hr.hrcs.common.model.earlywarn.vo.WarnFilterOperatorVo;

/**
 * hr-hrcs-formplugin
 * 筛选条件查询的操作方法
 *
 */
public class FilterOperatorUtils {
    /**
     * Shared by every getter to record exceptions that are caught rather than thrown; the log is
     * the only trace of such a failure, because callers still receive a list.
     */
    private static final Log LOG = LogFactory.getLog(FilterOperatorUtils.class);

    /**
     * Operators for text fields, eight entries in this order: equal, not equal, contains, not
     * contains, starts with, ends with, then the two null checks.
     */
    @ExcludeFromJacocoGeneratedReport
    public static List<WarnFilterOperatorVo> getTextOperatorList() {
        // The expected size is only a capacity hint; the list still grows past it, so adding
        // operators here needs no change to the number.
        List<WarnFilterOperatorVo> operatorVos = Lists.newArrayListWithExpectedSize(10);
        // Any exception while building the entries is logged and swallowed, so the method never
        // throws and never returns null. A failure midway returns only the entries added before
        // it; for example, a throw on the third add leaves just EQUAL and NOT_EQUAL.
        try {
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.EQUAL.getValue(), FilterOperatorEnum.EQUAL.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.NOT_EQUAL.getValue(), FilterOperatorEnum.NOT_EQUAL.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.CONTAINS.getValue(), FilterOperatorEnum.CONTAINS.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.NOT_CONTAINS.getValue(), FilterOperatorEnum.NOT_CONTAINS.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.STARTS_WITH.getValue(), FilterOperatorEnum.STARTS_WITH.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.ENDS_WITH.getValue(), FilterOperatorEnum.ENDS_WITH.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.IS_NULL.getValue(), FilterOperatorEnum.IS_NULL.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.IS_NOT_NULL.getValue(), FilterOperatorEnum.IS_NOT_NULL.getName()));
        } catch (Exception exception) {
            // Logged at error level together with the exception, so the stack trace is kept;
            // nothing is rethrown.
            LOG.error("error:", exception);
        }
        // Insertion order is kept, so the order of the add calls is the order consumers receive.
        return operatorVos;
    }

    /**
     * Operators for single-valued base data, six entries: set membership (in, not in) first, then
     * equality and the null checks. Unlike the text list, it has no substring or prefix operators.
     */
    @ExcludeFromJacocoGeneratedReport
    public static List<WarnFilterOperatorVo> getBaseDataOperatorList() {
        List<WarnFilterOperatorVo> operatorVos = Lists.newArrayListWithExpectedSize(8);
        try {
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.IN.getValue(), FilterOperatorEnum.IN.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.NOT_IN.getValue(), FilterOperatorEnum.NOT_IN.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.EQUAL.getValue(), FilterOperatorEnum.EQUAL.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.NOT_EQUAL.getValue(), FilterOperatorEnum.NOT_EQUAL.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.IS_NULL.getValue(), FilterOperatorEnum.IS_NULL.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.IS_NOT_NULL.getValue(), FilterOperatorEnum.IS_NOT_NULL.getName()));
        } catch (Exception exception) {
            LOG.error("error:", exception);
        }
        return operatorVos;
    }

    /**
     * Operators for multi-valued base data: contains and not contains come first, then in, not in
     * and the null checks. It has no equal or not equal, which sets it apart from the
     * single-valued list above.
     */
    @ExcludeFromJacocoGeneratedReport
    public static List<WarnFilterOperatorVo> getMulBaseDataOperatorList() {
        List<WarnFilterOperatorVo> operatorVos = Lists.newArrayListWithExpectedSize(8);
        try {
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.CONTAINS.getValue(), FilterOperatorEnum.CONTAINS.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.NOT_CONTAINS.getValue(), FilterOperatorEnum.NOT_CONTAINS.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.IN.getValue(), FilterOperatorEnum.IN.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.NOT_IN.getValue(), FilterOperatorEnum.NOT_IN.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.IS_NULL.getValue(), FilterOperatorEnum.IS_NULL.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.IS_NOT_NULL.getValue(), FilterOperatorEnum.IS_NOT_NULL.getName()));
        } catch (Exception exception) {
            LOG.error("error:", exception);
        }
        return operatorVos;
    }

    /**
     * Operators for admin org fields, eight entries. It holds the equality, membership and null
     * operators of the base-data list, and adds EQUAL_OR_CHILD and NOT_EQUAL_AND_NOT_CHILD
     * directly after the two equality entries.
     */
    @ExcludeFromJacocoGeneratedReport
    public static List<WarnFilterOperatorVo> getAdminorgOperatorList() {
        List<WarnFilterOperatorVo> operatorVos = Lists.newArrayListWithExpectedSize(8);
        try {
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.EQUAL.getValue(), FilterOperatorEnum.EQUAL.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.NOT_EQUAL.getValue(), FilterOperatorEnum.NOT_EQUAL.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.EQUAL_OR_CHILD.getValue(), FilterOperatorEnum.EQUAL_OR_CHILD.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.NOT_EQUAL_AND_NOT_CHILD.getValue(), FilterOperatorEnum.NOT_EQUAL_AND_NOT_CHILD.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.IN.getValue(), FilterOperatorEnum.IN.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.NOT_IN.getValue(), FilterOperatorEnum.NOT_IN.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.IS_NULL.getValue(), FilterOperatorEnum.IS_NULL.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.IS_NOT_NULL.getValue(), FilterOperatorEnum.IS_NOT_NULL.getName()));
        } catch (Exception exception) {
            LOG.error("error:", exception);
        }
        return operatorVos;
    }


    /**
     * Operators for single-valued enum fields: the same six operators as getBaseDataOperatorList,
     * but with equality placed before membership.
     */
    @ExcludeFromJacocoGeneratedReport
    public static List<WarnFilterOperatorVo> getEnumOperatorList() {
        List<WarnFilterOperatorVo> operatorVos = Lists.newArrayListWithExpectedSize(8);
        try {
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.EQUAL.getValue(), FilterOperatorEnum.EQUAL.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.NOT_EQUAL.getValue(), FilterOperatorEnum.NOT_EQUAL.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.IN.getValue(), FilterOperatorEnum.IN.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.NOT_IN.getValue(), FilterOperatorEnum.NOT_IN.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.IS_NULL.getValue(), FilterOperatorEnum.IS_NULL.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.IS_NOT_NULL.getValue(), FilterOperatorEnum.IS_NOT_NULL.getName()));
        } catch (Exception exception) {
            LOG.error("error:", exception);
        }
        return operatorVos;
    }

    /**
     * Operators for multi-valued enum fields. Its six entries match getMulBaseDataOperatorList in
     * both content and order, but the two lists are built separately, so a change to one must be
     * made to the other by hand.
     */
    public static List<WarnFilterOperatorVo> getMulEnumOperatorList() {
        List<WarnFilterOperatorVo> operatorVos = Lists.newArrayListWithExpectedSize(8);
        try {
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.CONTAINS.getValue(), FilterOperatorEnum.CONTAINS.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.NOT_CONTAINS.getValue(), FilterOperatorEnum.NOT_CONTAINS.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.IN.getValue(), FilterOperatorEnum.IN.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.NOT_IN.getValue(), FilterOperatorEnum.NOT_IN.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.IS_NULL.getValue(), FilterOperatorEnum.IS_NULL.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.IS_NOT_NULL.getValue(), FilterOperatorEnum.IS_NOT_NULL.getName()));
        } catch (Exception exception) {
            LOG.error("error:", exception);
        }
        return operatorVos;
    }

    /**
     * Operators for date fields, twenty-one entries in all. Six comparison operators come first,
     * then fifteen relative-period operators: yesterday, today, tomorrow, followed by last, this
     * and next for week, month, quarter and year.
     */
    @ExcludeFromJacocoGeneratedReport
    public static List<WarnFilterOperatorVo> getDateOperatorList() {
        // The hint of 37 exceeds the 21 entries added; it only reserves capacity and does not pad
        // the list.
        List<WarnFilterOperatorVo> operatorVos = Lists.newArrayListWithExpectedSize(37);
        try {
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.EQUAL.getValue(), FilterOperatorEnum.EQUAL.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.NOT_EQUAL.getValue(), FilterOperatorEnum.NOT_EQUAL.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.GREATER_THAN.getValue(), FilterOperatorEnum.GREATER_THAN.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.GREATER_OR_EQUAL.getValue(), FilterOperatorEnum.GREATER_OR_EQUAL.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.LESS_THAN.getValue(), FilterOperatorEnum.LESS_THAN.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.LESS_OR_EQUAL.getValue(), FilterOperatorEnum.LESS_OR_EQUAL.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.YESTERDAY.getValue(), FilterOperatorEnum.YESTERDAY.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.TODAY.getValue(), FilterOperatorEnum.TODAY.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.TOMORROW.getValue(), FilterOperatorEnum.TOMORROW.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.LAST_WEEK.getValue(), FilterOperatorEnum.LAST_WEEK.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.THIS_WEEK.getValue(), FilterOperatorEnum.THIS_WEEK.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.NEXT_WEEK.getValue(), FilterOperatorEnum.NEXT_WEEK.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.LAST_MONTH.getValue(), FilterOperatorEnum.LAST_MONTH.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.THIS_MONTH.getValue(), FilterOperatorEnum.THIS_MONTH.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.NEXT_MONTH.getValue(), FilterOperatorEnum.NEXT_MONTH.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.LAST_QUARTER.getValue(), FilterOperatorEnum.LAST_QUARTER.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.THIS_QUARTER.getValue(), FilterOperatorEnum.THIS_QUARTER.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.NEXT_QUARTER.getValue(), FilterOperatorEnum.NEXT_QUARTER.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.LAST_YEAR.getValue(), FilterOperatorEnum.LAST_YEAR.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.THIS_YEAR.getValue(), FilterOperatorEnum.THIS_YEAR.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.NEXT_YEAR.getValue(), FilterOperatorEnum.NEXT_YEAR.getName()));
        } catch (Exception exception) {
            LOG.error("error:", exception);
        }
        return operatorVos;
    }

    /**
     * Operators for boolean fields: only equal and not equal, two entries.
     */
    @ExcludeFromJacocoGeneratedReport
    public static List<WarnFilterOperatorVo> getBooleanOperatorList() {
        List<WarnFilterOperatorVo> operatorVos = Lists.newArrayListWithExpectedSize(2);
        try {
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.EQUAL.getValue(), FilterOperatorEnum.EQUAL.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.NOT_EQUAL.getValue(), FilterOperatorEnum.NOT_EQUAL.getName()));
        } catch (Exception exception) {
            LOG.error("error:", exception);
        }
        return operatorVos;
    }

    /**
     * Operators for number fields, six entries, in the order equal, not equal, less than, greater
     * than, less or equal, greater or equal. This differs from the date list, where greater-than
     * comes before less-than.
     */
    @ExcludeFromJacocoGeneratedReport
    public static List<WarnFilterOperatorVo> getNumberOperatorList() {
        List<WarnFilterOperatorVo> operatorVos = Lists.newArrayListWithExpectedSize(6);
        try {
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.EQUAL.getValue(), FilterOperatorEnum.EQUAL.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.NOT_EQUAL.getValue(), FilterOperatorEnum.NOT_EQUAL.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.LESS_THAN.getValue(), FilterOperatorEnum.LESS_THAN.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.GREATER_THAN.getValue(), FilterOperatorEnum.GREATER_THAN.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.LESS_OR_EQUAL.getValue(), FilterOperatorEnum.LESS_OR_EQUAL.getName()));
            operatorVos.add(new WarnFilterOperatorVo(FilterOperatorEnum.GREATER_OR_EQUAL.getValue(), FilterOperatorEnum.GREATER_OR_EQUAL.getName()));
        } catch (Exception exception) {
            LOG.error("error:", exception);
        }
        return operatorVos;
    }

    /**
     * Collects every operator list under a string key, nine keys in total: textOperator,
     * enumOperator, baseDataOperator, dateOperator, booleanOperator, numberOperator,
     * mulEnumOperator, mulBaseDataOperator and adminorgOperator. Every list is built afresh on
     * each call, so callers can modify what they get without affecting later calls.
     */
    @ExcludeFromJacocoGeneratedReport
    public static Map<String, List<WarnFilterOperatorVo>> getAllOperatorMap() {
        // The expected size of 6 is below the nine keys put; the HashMap resizes as needed, so the
        // hint only affects initial capacity.
        Map<String, List<WarnFilterOperatorVo>> operatorMap = Maps.newHashMapWithExpectedSize(6);
        try {
            // Each getter catches its own exceptions, so a failing getter still puts a list,
            // possibly shortened, under its key instead of aborting the remaining puts.
            operatorMap.put("textOperator", FilterOperatorUtils.getTextOperatorList());
            operatorMap.put("enumOperator", FilterOperatorUtils.getEnumOperatorList());
            operatorMap.put("baseDataOperator", FilterOperatorUtils.getBaseDataOperatorList());
            operatorMap.put("dateOperator", FilterOperatorUtils.getDateOperatorList());
            operatorMap.put("booleanOperator", FilterOperatorUtils.getBooleanOperatorList());
            operatorMap.put("numberOperator", FilterOperatorUtils.getNumberOperatorList());
            operatorMap.put("mulEnumOperator", FilterOperatorUtils.getMulEnumOperatorList());
            operatorMap.put("mulBaseDataOperator", FilterOperatorUtils.getMulBaseDataOperatorList());
            operatorMap.put("adminorgOperator", FilterOperatorUtils.getAdminorgOperatorList());
        } catch (Exception exception) {
            LOG.error("error:", exception);
        }
        // The result is a plain mutable HashMap whose iteration order does not follow the put
        // order, so consumers must look lists up by key.
        return operatorMap;
    }


}
