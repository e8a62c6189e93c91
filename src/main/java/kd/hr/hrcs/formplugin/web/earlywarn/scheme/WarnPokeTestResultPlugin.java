/*
 * Backs a modal that shows the result of a warning-scheme test run. Every handler re-reads the
 * JSON "taskData" custom parameter passed by the opening form. beforeBindData copies its three
 * counts into labels, and click routes the four buttons. Sending and releasing both go through the
 * MessageSender singleton with the "messageCacheKey" from that JSON, so that key is the only link
 * between this form and the cached messages. Any exception in either handler is logged rather than
 * shown, so a malformed parameter leaves the form inert.
 */
package kd.hr.hrcs.formplugin.web.earlywarn.scheme;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.EventObject;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.IClientViewProxy;
import kd.bos.form.control.Control;
import kd.bos.form.control.Label;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.business.util.ExcludeFromJacocoGeneratedReport;
import kd.hr.hrcs.bussiness.domain.service.earlywarn.engine.serivce.impl.message.MessageSender;

/**
 * 功能描述：人事预警-可视化预警方案-下载“测试结果”
 */
@ExcludeFromJacocoGeneratedReport
public final class WarnPokeTestResultPlugin extends AbstractFormPlugin {
    /**
     * Both event handlers log their errors here and never show them to the user.
     */
    private static final Log LOGGER = LogFactory.getLog(WarnPokeTestResultPlugin.class);

    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        // Without these registrations, click would never fire for the four button keys it compares
        // against.
        this.addClickListeners("btnok", "btncancel", "btnsendmsg", "btndownload");
    }

    @Override
    public void click(EventObject evt) {
        super.click(evt);
        try {
            // The parameter is parsed again on each click rather than kept in a field, so each
            // handler reads exactly what the caller passed in.
            final String taskDataStr = (String)this.getView().getFormShowParameter().getCustomParam("taskData");
            final JSONObject taskData = JSON.parseObject(taskDataStr);
            // A missing or empty payload makes every button a no-op, including OK and cancel, so
            // in that case the cache entry is not released.
            if (taskData == null || taskData.isEmpty()) {
                return;
            }
            final String key = taskData.getString("messageCacheKey");
            // msgcount starts at 0, so a missing value or one that fails the Integer cast (the
            // exception is swallowed) counts as no messages and blocks both send and download.
            Integer msgcount = 0;
            try {
                msgcount = (Integer)taskData.getOrDefault("msgcount", 0);
            } catch (Exception ex) {}
            final String clickKey = ((Control)evt.getSource()).getKey();
            // Send and download are both gated on the message count: for example msgcount 0 shows
            // a tip and stops, while 3 goes on to the action.
            if ("btnsendmsg".equals(clickKey)) {
                if (msgcount == 0) {
                    this.getView().showTipNotification(ResManager.loadKDString(
                        "无可发送的消息。", "MessageProcessor_10", "hrmp-hrcs-warn-business", new Object[0]));
                    return;
                }
                this.sendMsgClick(key);
                return;
            } else if ("btndownload".equals(clickKey)) {
                if (msgcount != 0) {
                    this.downloadDetail(taskData);
                    return;
                }
                this.getView().showTipNotification(ResManager.loadKDString(
                    "无可下载的数据。", "MessageProcessor_11", "hrmp-hrcs-warn-business", new Object[0]));
                return;
            } else if ("btncancel".equals(clickKey) || "btnok".equals(clickKey)) {
                this.releaseCache(key);
                return;
            }
        } catch (Exception ex) {
            LOGGER.error("WarnPokeTestResultPlugin.click_error_", ex);
        }
    }

    @Override
    public void beforeBindData(EventObject e) {
        super.beforeBindData(e);
        try {
            final String taskDataStr = (String)this.getView().getFormShowParameter().getCustomParam("taskData");
            final JSONObject taskData = JSON.parseObject(taskDataStr);
            if (taskData == null || taskData.isEmpty()) {
                return;
            }
            // The labels are filled before binding so the counts show as soon as the form renders;
            // string concatenation accepts any JSON value type, and an absent key renders as the
            // text null.
            Label dataCountLabel = this.getControl("datacount");
            Label receiverCountLabel = this.getControl("receivercount");
            Label msgCountLabel = this.getControl("msgcount");
            dataCountLabel.setText("" + taskData.get("datacount"));
            receiverCountLabel.setText("" + taskData.get("receivercount"));
            msgCountLabel.setText("" + taskData.get("msgcount"));
        } catch (Exception ex) {
            LOGGER.error("WarnPokeTestResultPlugin.beforeBindData_error_", ex);
        }
    }

    /**
     * Sends the cached messages for the key and reports the outcome. An explicit success of false
     * shows the returned description and hides the send button so it cannot be pressed again. Any
     * other result reports how many ids are in successMsgIds and closes the form.
     */
    private void sendMsgClick(final String key) {
        final Map<String, Object> result = MessageSender.getInstance().sendMessage(key);
        if (result != null) {
            final Boolean isSuccess = (Boolean)result.get("success");
            // A null success flag counts as success, so only an explicit false takes the error
            // path.
            if (isSuccess != null && !isSuccess) {
                final String errorMsg = (String)result.get("description");
                this.getView().showErrorNotification(String.format(ResManager.loadKDString(
                    "发送消息失败，错误信息：“%s”。", "MessageProcessor_6", "hrmp-hrcs-warn-business", new Object[0]),
                    errorMsg));
                this.getView().setVisible(Boolean.FALSE, new String[] {"btnsendmsg"});
            } else {
                // On success the result carries a "data" map with a "successMsgIds" list; for
                // example, three ids produce a message reporting 3 sent.
                final Map<String, Object> data = (Map<String, Object>)result.get("data");
                final List<Long> successMsgIds = (List<Long>)data.get("successMsgIds");
                this.getView().showMessage(String.format(ResManager.loadKDString(
                    "成功发送消息%s条", "MessageProcessor_5", "hrmp-hrcs-warn-business", new Object[0]),
                    successMsgIds.size()));
                this.getView().close();
            }
        } else {
            this.getView().showMessage(String.format(ResManager.loadKDString(
                "成功发送消息%s条", "MessageProcessor_5", "hrmp-hrcs-warn-business", new Object[0]), 0));
            this.getView().close();
        }
    }

    /**
     * When the payload holds a URL, starts a download on the client through the view's client
     * proxy; otherwise shows the payload's "failmessage" text as an error.
     */
    private void downloadDetail(final JSONObject taskData) {
        final IClientViewProxy proxy = this.getView().getService(IClientViewProxy.class);
        if (StringUtils.isNotBlank(taskData.get("downloadurl"))) {
            proxy.addAction("download", taskData.getString("downloadurl") + "&a=t");
        } else {
            this.getView().showErrorNotification("" + taskData.get("failmessage"));
        }
    }

    /**
     * Asks MessageSender to remove the entry under the key; only the OK and cancel branches of
     * click call it.
     */
    private void releaseCache(final String key) {
        MessageSender.getInstance().removeKey(key);
    }
}
