/*
 * Role picker shown as a tree of role groups with a role list. The tree is limited to the ids
 * found in hrcs_rolegrp. The list always shows only roles the current user may view. When the
 * "onlyhasperm" box is ticked and the bizApp and entity custom parameters are both set, it shows
 * only roles that have a perm_roleperm entry for that app and entity. The box is captioned from a
 * custom parameter or hidden, and ticking or unticking it refreshes the list so setFilter runs
 * again.
 */
package kd.hr.hrcs.formplugin.web.earlywarn.scene;

import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.EventObject;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.field.FieldEdit;
import kd.bos.list.BillList;
import kd.bos.list.plugin.AbstractTreeListPlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.business.util.ExcludeFromJacocoGeneratedReport;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hrcs.bussiness.servicehelper.perm.role.HRRolePermHelper;

/**
 * @classDesc: 预警场景：角色权限f7
 */
@ExcludeFromJacocoGeneratedReport
public final class WarningRolePermF7TreeListPlugin extends AbstractTreeListPlugin {

    private static final Log LOGGER = LogFactory.getLog(WarningRolePermF7TreeListPlugin.class);

    @Override
    public void initialize() {
        super.initialize();
        // Caption or visibility of the checkbox is decided during initialize, from the form's
        // custom parameters.
        setOnlyHasPerm();
    }

    @Override
    public void initializeTree(EventObject e) {
        super.initializeTree(e);
        List<QFilter> treeFilter = getTreeModel().getTreeFilter();
        HRBaseServiceHelper hrRoleGroupHelper = new HRBaseServiceHelper("hrcs_rolegrp");
        // 拿角色分组ID
        DynamicObject[] groupIds = hrRoleGroupHelper.queryOriginalArray("id", null);
        if (groupIds.length == 0) {
            // With no groups, an id = "" condition is added instead of an empty "in" list.
            treeFilter.add(new QFilter("id", "=", ""));
        } else {
            List<String> groups = Lists.newArrayListWithExpectedSize(groupIds.length);
            for (DynamicObject groupId : groupIds) {
                groups.add(groupId.getString("id"));
            }
            treeFilter.add(new QFilter("id", "in", groups));
        }
    }

    /**
     * 只展示有权限的角色
     */
    private void setOnlyHasPerm() {
        FieldEdit onlyHasPerm = getControl("onlyhasperm");
        if (onlyHasPerm != null) {
            // All three custom parameters must be non-empty for the caption to be set; if any is
            // missing the checkbox is hidden.
            if (HRStringUtils.isNotEmpty(getBizApp()) && HRStringUtils.isNotEmpty(getEntity())
                    && HRStringUtils.isNotEmpty(getOnlyPermCheckboxMsg())) {

                onlyHasPerm.setCaption(new LocaleString(getOnlyPermCheckboxMsg()));
            } else {
                // 隐藏控件
                this.getView().setVisible(Boolean.FALSE, "onlyhasperm");
            }
        }
    }

    private String getBizApp() {
        return (String) this.getView().getFormShowParameter().getCustomParam("rolePermBizApp");
    }

    private String getEntity() {
        return (String) this.getView().getFormShowParameter().getCustomParam("rolePermEntity");
    }

    /**
     * 选项说明
    */
    private String getOnlyPermCheckboxMsg() {
        return (String) this.getView().getFormShowParameter().getCustomParam("onlyPermCheckboxMsg");
    }

    @Override
    public void propertyChanged(PropertyChangedArgs args) {
        super.propertyChanged(args);

        String changeKey = args.getProperty().getName();
        if ("onlyhasperm".equals(changeKey)) {
            BillList billList = this.getControl("billlistap");
            // 重新刷新列表
            billList.refresh();
        }
    }

    @Override
    public void setFilter(SetFilterEvent e) {
        // 先过滤可见
        long currUserId = RequestContext.get().getCurrUserId();
        // This condition is always added, whatever the checkbox shows.
        e.getQFilters().add(new QFilter("id", "in", HRRolePermHelper.queryViewableRoles(currUserId)));

        // 业务应用ID，实体-->获取权限角色
        boolean onlyhasperm = (boolean) this.getModel().getValue("onlyhasperm");
        // With the box ticked but either parameter missing, only the viewability condition
        // applies.
        if (onlyhasperm && HRStringUtils.isNotEmpty(getBizApp()) && HRStringUtils.isNotEmpty(getEntity())) {
            List<String> roleIdList = getHasPermRoles(getBizApp(), getEntity());
            e.getQFilters().add(new QFilter("id", "in", roleIdList));
        }
    }

    /**
     * 如果有默认设置的bizApp和某个实体，需要查询这个来过滤具有权限的角色
     */
    private List<String> getHasPermRoles(String appId, String entity) {
        // Both conditions are passed together, so a record must match the app and the entity.
        QFilter bizAppFilter = new QFilter("roleperm.bizapp", "=", appId);
        QFilter entityFilter = new QFilter("roleperm.entity", "=", entity);
        DynamicObject[] rolePerms = BusinessDataServiceHelper.load("perm_roleperm", "roleid",
                new QFilter[]{bizAppFilter, entityFilter});

        // Records with no roleid are skipped and duplicate role ids are kept; if nothing matches,
        // the list gets an "in" condition with no ids.
        return Arrays.stream(rolePerms).filter(item -> item.getDynamicObject("roleid") != null)
                .map(it -> it.getDynamicObject("roleid").getString("id")).collect(Collectors.toList());
    }
}
