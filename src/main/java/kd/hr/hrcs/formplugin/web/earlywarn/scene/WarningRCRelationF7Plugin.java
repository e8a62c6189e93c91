/*
 * Feeds a list with a MyDataProvider built from query-field descriptions. The descriptions come as
 * JSON in the "queryFields" custom parameter and are parsed into QueryFieldCommonBo objects.
 */
package kd.hr.hrcs.formplugin.web.earlywarn.scene;

import com.alibaba.fastjson.JSON;

import java.util.Collections;
import java.util.List;

import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.hr.hbp.common.model.complexobj.labelandreport.QueryFieldCommonBo;
import kd.hr.hbp.common.util.HRStringUtils;

public final class WarningRCRelationF7Plugin extends AbstractListPlugin {

    @Override
    public void beforeCreateListDataProvider(BeforeCreateListDataProviderArgs args) {
        // An empty list is used when the parameter is missing or empty, so the provider is always
        // created.
        List<QueryFieldCommonBo> queryFields = Collections.emptyList();

        String queryFieldsStr = (String) this.getView().getFormShowParameter().getCustomParam("queryFields");
        if (HRStringUtils.isNotEmpty(queryFieldsStr)) {
            queryFields = JSON.parseArray(queryFieldsStr, QueryFieldCommonBo.class);
        }

        args.setListDataProvider(new MyDataProvider(queryFields));
    }
}
