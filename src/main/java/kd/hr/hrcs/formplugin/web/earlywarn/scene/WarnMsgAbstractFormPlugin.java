/*
 * The base of the warning-message editors. A message is edited per language: the languages are
 * the opening form's "localeid", the message table ("msgentry") has a row per language, and the
 * text controls (title, main text, end) show the current language's texts. The texts are kept in
 * the page cache under "msgCollection" (language, then text key, to text), first from the custom
 * parameter of that name. A placeholder is kept by its alias ("[#alias]", "[@total]") and shown by
 * its name ("[Name]"), as WarnMsgProcessor maps them.
 */
package kd.hr.hrcs.formplugin.web.earlywarn.scene;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.property.EntryProp;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.form.events.CustomEventArgs;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.inte.api.EnabledLang;
import kd.bos.servicehelper.inte.InteServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hrcs.bussiness.domain.service.earlywarn.WarnSchemeService;
import kd.hr.hrcs.formplugin.web.earlywarn.scene.process.WarnMsgProcessor;

public abstract class WarnMsgAbstractFormPlugin extends AbstractFormPlugin {

    private static final String[] MSG_TEXT_KEYS = {"msgtitle", "msgmain", "msgend"};

    private static final String ENTRY_MSG = "msgentry";

    private static final String CACHE_KEY_MSG_COLLECTION = "msgCollection";

    private static final String CACHE_KEY_CUR_LOCALE = "CurLocaleId";

    private static final String CACHE_KEY_FOCUS_TEXT = "CurFocusTextKey";

    /**
     * Keeps the texts given by the opening form, or none.
     */
    protected void initMsgCollection() {
        String msgCollection = (String) this.getView().getFormShowParameter().getCustomParam(CACHE_KEY_MSG_COLLECTION);
        this.getPageCache().put(CACHE_KEY_MSG_COLLECTION, HRStringUtils.isEmpty(msgCollection) ? "{}" : msgCollection);
    }

    /**
     * Takes over the fields the opening form cached, which the trees and placeholders are built
     * from.
     */
    protected void initPageCacheData() {
        IPageCache parentPageCache = this.getView().getParentView().getPageCache();
        for (String key : new String[]{"queryFields", "calculateFields", "allFieldTreeNodes", "allFieldTreeIdNameMap"}) {
            String value = parentPageCache.get(key);
            if (value != null) {
                this.getPageCache().put(key, value);
            }
        }
    }

    /**
     * One row per language of the opening form: the language, its name and its texts as shown.
     * The first language becomes the current one.
     */
    protected List<Map> initMsgTableCollection() {
        String localeId = this.getView().getParentView().getModel().getValue("localeid").toString();
        List<String> langKeys = WarnSchemeService.getSchemeSelLangKeys(localeId);
        Map<String, String> langNames = InteServiceHelper.getEnabledLang().stream()
                .collect(Collectors.toMap(EnabledLang::getNumber, EnabledLang::getName));
        JSONObject msgCollection = JSONObject.parseObject(this.getPageCache().get(CACHE_KEY_MSG_COLLECTION));
        WarnMsgProcessor processor = new WarnMsgProcessor(this.getView());
        List<Map> rows = new ArrayList<>(langKeys.size());
        for (String langKey : langKeys) {
            JSONObject row = new JSONObject();
            row.put("localeid", langKey);
            row.put("langname", langNames.getOrDefault(langKey, langKey));
            JSONObject texts = msgCollection.getJSONObject(langKey);
            for (String textKey : MSG_TEXT_KEYS) {
                row.put(textKey, toShownText(processor, texts == null ? null : texts.getString(textKey)));
            }
            rows.add(row);
        }
        if (!langKeys.isEmpty()) {
            this.getPageCache().put(CACHE_KEY_CUR_LOCALE, langKeys.get(0));
        }
        return rows;
    }

    /**
     * Puts the rows into the message table and shows them.
     */
    protected void initMainTable(List<Map> msgTableDataList) {
        EntryProp entryProp = (EntryProp) this.getModel().getProperty(ENTRY_MSG);
        DynamicObjectCollection entryRows = this.getModel().getDataEntity().getDynamicObjectCollection(ENTRY_MSG);
        entryRows.clear();
        for (Map<String, Object> rowData : msgTableDataList) {
            DynamicObject entryRow = new DynamicObject(entryProp.getDynamicCollectionItemPropertyType());
            rowData.forEach(entryRow::set);
            entryRows.add(entryRow);
        }
        this.getView().updateView(ENTRY_MSG);
    }

    /**
     * Sends each text control the text of the language (the current one when null) with the
     * method ("init" when null).
     */
    protected void initCodeMirror(String localeId, String method) {
        String curLocaleId = localeId == null ? this.getPageCache().get(CACHE_KEY_CUR_LOCALE) : localeId;
        JSONObject texts = JSONObject.parseObject(this.getPageCache().get(CACHE_KEY_MSG_COLLECTION)).getJSONObject(curLocaleId);
        WarnMsgProcessor processor = new WarnMsgProcessor(this.getView());
        for (String textKey : MSG_TEXT_KEYS) {
            String shownText = toShownText(processor, texts == null ? null : texts.getString(textKey));
            processor.updateMsgContentTextData(textKey, method == null ? "init" : method, shownText, getViewStatus(), null);
        }
    }

    /**
     * Inserts the placeholder of the node into the focused text; a node that holds others inserts
     * nothing. With no text focused the user is told to pick one.
     */
    protected void treeNodeDbClick(String treeKey, Map<String, Object> focusNode, IFormView view, IFormView parentView) {
        String focusTextKey = view.getPageCache().get(CACHE_KEY_FOCUS_TEXT);
        if (HRStringUtils.isEmpty(focusTextKey)) {
            view.showTipNotification(ResManager.loadKDString("请先选择要插入的文本。", "WarnMsgAbstractFormPlugin_0",
                    "hrmp-hrcs-warn-formplugin"));
            return;
        }
        if (focusNode == null || Boolean.TRUE.equals(focusNode.get("isParent"))) {
            return;
        }
        WarnMsgProcessor processor = new WarnMsgProcessor(view);
        String name = processor.getFieldIdNameMapFromCache().get(String.valueOf(focusNode.get("id")));
        if (HRStringUtils.isNotEmpty(name)) {
            processor.updateMsgContentTextData(focusTextKey, "insert", "[" + name + "]", getViewStatus(), parentView);
        }
    }

    /**
     * A text control reports its focus ("focus") or its edited text ("change"): the focused key
     * is noted, an edited text is kept for the current language and shown in the table.
     */
    protected void customEventDeal(CustomEventArgs customEventArgs, IDataModel model, IPageCache pageCache) {
        String textKey = customEventArgs.getKey();
        if ("focus".equals(customEventArgs.getEventName())) {
            pageCache.put(CACHE_KEY_FOCUS_TEXT, textKey);
        } else if ("change".equals(customEventArgs.getEventName())) {
            String curLocaleId = pageCache.get(CACHE_KEY_CUR_LOCALE);
            String shownText = customEventArgs.getEventArgs();
            String storedText = shownText;
            for (Map.Entry<String, String> nameToAlias : new WarnMsgProcessor(this.getView()).getNameToAlias().entrySet()) {
                storedText = storedText.replace("[" + nameToAlias.getKey() + "]", "[" + nameToAlias.getValue() + "]");
            }
            JSONObject msgCollection = JSONObject.parseObject(pageCache.get(CACHE_KEY_MSG_COLLECTION));
            if (msgCollection.getJSONObject(curLocaleId) == null) {
                msgCollection.put(curLocaleId, new JSONObject());
            }
            msgCollection.getJSONObject(curLocaleId).put(textKey, storedText);
            pageCache.put(CACHE_KEY_MSG_COLLECTION, msgCollection.toJSONString());
            for (DynamicObject entryRow : model.getDataEntity().getDynamicObjectCollection(ENTRY_MSG)) {
                if (HRStringUtils.equals(curLocaleId, entryRow.getString("localeid"))) {
                    entryRow.set(textKey, shownText);
                }
            }
            this.getView().updateView(ENTRY_MSG);
        }
    }

    private static String toShownText(WarnMsgProcessor processor, String storedText) {
        String shownText = storedText == null ? "" : storedText;
        for (Map.Entry<String, String> aliasToName : processor.getAliasToName().entrySet()) {
            shownText = shownText.replace("[" + aliasToName.getKey() + "]", "[" + aliasToName.getValue() + "]");
        }
        return shownText;
    }

    private String getViewStatus() {
        return this.getView().getFormShowParameter().getStatus() == OperationStatus.VIEW ? "view" : "edit";
    }
}
