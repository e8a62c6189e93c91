/*
 * The edit plug-in of a warning scene. After binding it has WarnObjInitProcessor load the scene
 * into the page cache and fill the field control ("customcontrolap"), the data filter and the
 * common conditions ("hrwarnscene"), and WarnComConditionProcessor note the fields the saved
 * conditions use. It then answers the controls' custom events: the condition control asks for the
 * field picker ("openSelectField"); the field control asks to add or edit a calculated field
 * ("addCalField", "editCalField") and whether fields may be deleted ("checkDelField"). A change of
 * the conditions or of the data filter locks again the fields they use; a change of the conditions
 * also has the field picker leave out the fields of the new conditions only.
 */
package kd.hr.hrcs.formplugin.web.earlywarn.scene;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Maps;

import java.util.Collections;
import java.util.EventObject;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.ext.form.control.CustomControl;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.CustomEventArgs;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;
import kd.hr.hrcs.common.constants.earlywarn.WarnSceneControlSceneEnum;
import kd.hr.hrcs.common.model.earlywarn.WarnCalFieldBo;
import kd.hr.hrcs.common.model.earlywarn.WarnQueryFieldBo;
import kd.hr.hrcs.formplugin.web.earlywarn.scene.process.WarnComConditionProcessor;
import kd.hr.hrcs.formplugin.web.earlywarn.scene.process.WarnObjCommonProcessor;
import kd.hr.hrcs.formplugin.web.earlywarn.scene.process.WarnObjInitProcessor;
import kd.hr.hrcs.formplugin.web.earlywarn.utils.ExpressionFieldPageUtil;

/**
 * 预警场景编辑
 */
public class WarnSceneCommonEdit extends HRDataBaseEdit {

    private static final String CONTROL_COMMON_CONDITION = "hrwarnscene";

    @Override
    public void afterBindData(EventObject e) {
        super.afterBindData(e);
        WarnObjInitProcessor initProcessor = new WarnObjInitProcessor(this);
        initProcessor.initCacheData(null);
        initProcessor.initCustomControl();
        initProcessor.initDataFilter();
        initProcessor.initCommonCondition("initControl");
        new WarnComConditionProcessor(this).cacheSelConditionField((String) this.getModel().getValue("commoncondition"));
    }

    @Override
    public void customEvent(CustomEventArgs e) {
        super.customEvent(e);
        WarnObjCommonProcessor processor = new WarnObjCommonProcessor(this);
        if (CONTROL_COMMON_CONDITION.equals(e.getKey()) && "openSelectField".equals(e.getEventName())) {
            new WarnComConditionProcessor(this).openSelectFieldPage(e.getEventArgs());
        } else if ("addCalField".equals(e.getEventName())) {
            ExpressionFieldPageUtil.showFormForAddNewForAnObj(this.getView(), processor.getAllFieldsForCalFieldPage(),
                    getCalculateFields(processor), Collections.emptySet(), this.getPageCache().get("joinEntities"), null);
        } else if ("editCalField".equals(e.getEventName())) {
            List<WarnCalFieldBo> calFields = getCalculateFields(processor);
            calFields.stream().filter(field -> field.getFieldNumber().equals(e.getEventArgs())).findFirst()
                    .ifPresent(field -> ExpressionFieldPageUtil.showFormForEditForAnObj(this.getView(), field,
                            processor.getAllFieldsForCalFieldPage(), calFields, Collections.emptySet(),
                            this.getPageCache().get("joinEntities"), null));
        } else if ("checkDelField".equals(e.getEventName())) {
            checkDelField(processor, new HashSet<>(JSON.parseArray(e.getEventArgs(), String.class)));
        }
    }

    private List<WarnCalFieldBo> getCalculateFields(WarnObjCommonProcessor processor) {
        return processor.getAllCalculateFields(JSON.parse(this.getPageCache().get("calculateFields")));
    }

    /**
     * Fields still used somewhere are not deleted: the user is told which and by which schemes.
     * Otherwise the field control is told to go on.
     */
    private void checkDelField(WarnObjCommonProcessor processor, Set<String> fieldAlias) {
        Set<WarnQueryFieldBo> delFields = JSON.parseArray(this.getPageCache().get("queryFields"), WarnQueryFieldBo.class)
                .stream().filter(field -> fieldAlias.contains(field.getFieldAlias())).collect(Collectors.toSet());
        Set<String> schemeNames = new LinkedHashSet<>();
        Map<WarnSceneControlSceneEnum, Set<String>> refFieldAlias = processor.getControlRefFieldAlias(schemeNames, fieldAlias, delFields);
        Set<String> refFields = refFieldAlias.values().stream().flatMap(Set::stream).collect(Collectors.toCollection(LinkedHashSet::new));
        if (!refFields.isEmpty()) {
            this.getView().showErrorNotification(String.format(ResManager.loadKDString("字段%1$s已被引用，不能删除。引用的方案：%2$s",
                    "WarnSceneCommonEdit_0", "hrmp-hrcs-warn-formplugin"), refFields, schemeNames));
            return;
        }
        Map<String, Object> dataMap = Maps.newHashMapWithExpectedSize(2);
        dataMap.put("method", "delFields");
        dataMap.put("fieldAliasList", fieldAlias);
        CustomControl customControl = this.getView().getControl(WarnObjCommonProcessor.CUSTOM_CONTROL);
        customControl.setData(dataMap);
    }

    @Override
    public void propertyChanged(PropertyChangedArgs e) {
        super.propertyChanged(e);
        String name = e.getProperty().getName();
        if ("commoncondition".equals(name) || "datafilter".equals(name)) {
            new WarnObjCommonProcessor(this).setFieldLock();
        }
        if ("commoncondition".equals(name)) {
            new WarnComConditionProcessor(this).cacheSelConditionField((String) this.getModel().getValue(name));
        }
    }

    @Override
    public void closedCallBack(ClosedCallBackEvent e) {
        super.closedCallBack(e);
        if (WarnComConditionProcessor.WARN_FIELD_SELECT_CALLBACK.equals(e.getActionId()) && e.getReturnData() != null) {
            new WarnComConditionProcessor(this).setSelQueryFieldCallBack((Map<String, Object>) e.getReturnData(), CONTROL_COMMON_CONDITION);
        }
    }
}
