/*
 * Answers which roles a user may see. A user may view the roles it created (perm_role.creator) and
 * the roles it holds (perm_userrole: user, role).
 */
package kd.hr.hrcs.bussiness.servicehelper.perm.role;

import java.util.LinkedHashSet;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class HRRolePermHelper {

    /**
     * The ids of the roles the user created or holds.
     */
    public static Set<String> queryViewableRoles(long userId) {
        Set<String> roleIds = new LinkedHashSet<>();
        for (DynamicObject role : new HRBaseServiceHelper("perm_role").queryOriginalArray("id",
                new QFilter[]{new QFilter("creator", "=", userId)})) {
            roleIds.add(role.getString("id"));
        }
        for (DynamicObject userRole : new HRBaseServiceHelper("perm_userrole").queryOriginalArray("role",
                new QFilter[]{new QFilter("user", "=", userId)})) {
            roleIds.add(userRole.getString("role"));
        }
        return roleIds;
    }
}
