// Stand-in for the platform, for running the plug-ins here.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bos.bill.BillOperationStatus;
import kd.bos.bill.IBillView;
import kd.bos.bill.OperationStatus;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IClientViewProxy;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.form.control.Control;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.events.OnGetControlArgs;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.BillList;

/**
 * One open form: its show parameter, model, page cache, controls and plug-ins. It keeps, in order,
 * what the platform would send to the browser.
 */
public class StandInView implements IBillView {
    private static final Map<String, StandInView> VIEWS = new HashMap<>();
    private final String pageId;
    private final JSONObject form;
    private final FormShowParameter showParameter;
    private final StandInView parentView;
    private final List<AbstractFormPlugin> plugins = new ArrayList<>();
    private final Map<String, String> cache = new HashMap<>();
    private final Map<String, Control> controls = new HashMap<>();
    private final Set<String> customControls = new LinkedHashSet<>();
    private final List<Map<String, Object>> sent = new ArrayList<>();
    private IDataModel model;

    private final IPageCache pageCache = new IPageCache() {
        @Override
        public String get(String key) {
            return cache.get(key);
        }

        @Override
        public void put(String key, String value) {
            cache.put(key, value);
        }

        @Override
        public void remove(String key) {
            cache.remove(key);
        }
    };

    /** form is the form file's content; a scenario's parent has none. */
    public StandInView(String pageId, JSONObject form, FormShowParameter showParameter, StandInView parentView) {
        this.pageId = pageId;
        this.form = form;
        this.showParameter = showParameter;
        this.parentView = parentView;
        VIEWS.put(pageId, this);
    }

    public static void clearViews() {
        VIEWS.clear();
    }

    public List<AbstractFormPlugin> getPlugins() {
        return plugins;
    }

    public void addPlugin(AbstractFormPlugin plugin) {
        plugin.setView(this);
        plugins.add(plugin);
    }

    public void setModel(IDataModel model) {
        this.model = model;
    }

    /** The keys of the form's controls and of the custom controls the plug-ins added. */
    public Set<String> getControlKeys() {
        Set<String> keys = new LinkedHashSet<>();
        if (form != null && form.containsKey("controls")) {
            keys.addAll(form.getJSONObject("controls").keySet());
        }
        keys.addAll(customControls);
        return keys;
    }

    public void send(String action, String key, Object... keyValues) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("action", action);
        if (key != null) {
            message.put("key", key);
        }
        for (int i = 0; i < keyValues.length; i += 2) {
            Object value = keyValues[i + 1];
            message.put((String) keyValues[i], value instanceof Enum ? value.toString() : JSON.toJSON(value));
        }
        sent.add(message);
    }

    /** What was sent since the last call. */
    public List<Map<String, Object>> takeSent() {
        List<Map<String, Object>> taken = new ArrayList<>(sent);
        sent.clear();
        return taken;
    }

    @Override
    public String getPageId() {
        return pageId;
    }

    @Override
    public IDataModel getModel() {
        return model;
    }

    /** A plug-in may give the control (onGetControl); else the form file names its class. */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends Control> T getControl(String key) {
        Control control = controls.get(key);
        if (control == null) {
            OnGetControlArgs args = new OnGetControlArgs(this, key);
            plugins.forEach(plugin -> plugin.onGetControl(args));
            control = args.getControl();
            if (control == null && form != null && form.getJSONObject("controls").containsKey(key)) {
                try {
                    control = (Control) Class.forName(form.getJSONObject("controls").getString(key)).newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(key, e);
                }
                control.setKey(key);
                control.setView(this);
            }
            if (control instanceof BillList) {
                ((BillList) control).setEntityId(form.getString("list"));
            }
            if (control != null) {
                controls.put(key, control);
            }
        }
        return (T) control;
    }

    @Override
    public IPageCache getPageCache() {
        return pageCache;
    }

    @Override
    public IFormView getParentView() {
        return parentView;
    }

    @Override
    public IFormView getViewNoPlugin(String pageId) {
        return VIEWS.get(pageId);
    }

    @Override
    public FormShowParameter getFormShowParameter() {
        return showParameter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> type) {
        if (type == IClientViewProxy.class) {
            IClientViewProxy proxy = (action, param) -> send("addAction", null, "name", action, "param", param);
            return (T) proxy;
        }
        return null;
    }

    @Override
    public void addCustomControls(String... keys) {
        customControls.addAll(Arrays.asList(keys));
    }

    @Override
    public void setVisible(Boolean visible, String... keys) {
        send("setVisible", null, "keys", keys, "visible", visible);
    }

    @Override
    public void setStatus(OperationStatus status) {
        showParameter.setStatus(status);
        send("setStatus", null, "status", status);
    }

    @Override
    public void setBillStatus(BillOperationStatus status) {
        send("setBillStatus", null, "status", status);
    }

    /** Sends the control again: a list or a grid sends its rows. */
    @Override
    public void updateView(String key) {
        send("updateView", key);
        Control control = getControl(key);
        if (control instanceof BillList) {
            ((BillList) control).refresh();
        } else if (control instanceof EntryGrid) {
            ((EntryGrid) control).bindData();
        }
    }

    @Override
    public void showTipNotification(String message) {
        send("showTipNotification", null, "message", message);
    }

    @Override
    public void showErrorNotification(String message) {
        send("showErrorNotification", null, "message", message);
    }

    @Override
    public void showMessage(String message) {
        send("showMessage", null, "message", message);
    }

    @Override
    public void showForm(FormShowParameter parameter) {
        // Unlike the platform, which opens the requested form, this only records a showForm
        // message: no child view is created, and the close callback is not invoked, only its
        // action id is sent.
        CloseCallBack callBack = parameter.getCloseCallBack();
        send("showForm", null, "formId", parameter.getFormId(), "status", parameter.getStatus(),
                "showType", parameter.getOpenStyle().getShowType(), "params", parameter.getCustomParams(),
                "callBack", callBack == null ? null : callBack.getActionId());
    }

    @Override
    public void returnDataToParent(Object data) {
        send("returnDataToParent", null, "data", data);
    }

    @Override
    public void sendFormAction(IFormView view) {
        send("sendFormAction", null, "pageId", view.getPageId());
    }

    @Override
    public void close() {
        // Only records a close message, whereas the platform closes the page; this view also stays
        // registered in VIEWS and can still be found through getViewNoPlugin.
        send("close", null);
    }
}
