// Stand-in for the platform, for running the plug-ins here.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.stream.Collectors;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;

import kd.bos.bill.BillShowParameter;
import kd.bos.cache.CacheFactory;
import kd.bos.bill.OperationStatus;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.db.DB;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.EntityType;
import kd.bos.entity.EntryType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.ValueMapItem;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.datamodel.events.GetEntityTypeEventArgs;
import kd.bos.entity.datamodel.events.LoadDataEventArgs;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.ComboProp;
import kd.bos.entity.property.EntryProp;
import kd.bos.entity.property.TextProp;
import kd.bos.entity.tree.TreeNode;
import kd.bos.filter.FilterContainer;
import kd.bos.form.FormConfig;
import kd.bos.form.FormShowParameter;
import kd.bos.form.control.Control;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.Search;
import kd.bos.form.control.TreeView;
import kd.bos.form.control.grid.DataGrid;
import kd.bos.form.events.BeforeClosedEvent;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.CustomEventArgs;
import kd.bos.form.events.LoadCustomControlMetasArgs;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.form.field.MulBasedataEdit;
import kd.bos.form.mcontrol.mobtable.MobTable;
import kd.bos.form.operate.FormOperate;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.lang.Lang;
import kd.bos.list.BillList;
import kd.bos.list.plugin.AbstractTreeListPlugin;
import kd.bos.mvc.base.BaseModel;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/**
 * Plays the host: opens the scenario's form as the platform would and replays the user's events,
 * giving after each step what the client was sent. Run: FormRunner scenario.json
 */
public final class FormRunner {
    private final JSONObject scenario;
    private final List<JSONObject> steps = new ArrayList<>();
    private StandInView view;

    private FormRunner(JSONObject scenario) {
        this.scenario = scenario;
    }

    public static void main(String[] args) throws IOException {
        String scenario = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8);
        run(scenario).forEach(step -> System.out.println(step.toJSONString()));
    }

    /** Each step as {"step": what happened, "sent": what the client was sent}. */
    public static List<JSONObject> run(String scenario) {
        FormRunner runner = new FormRunner(JSON.parseObject(scenario, Feature.OrderedField));
        if (runner.open()) {
            for (Object event : runner.scenario.getJSONArray("events") == null ? new JSONArray()
                    : runner.scenario.getJSONArray("events")) {
                runner.replay((String) event);
            }
        }
        return runner.steps;
    }

    private void step(String name) {
        JSONObject step = new JSONObject(true);
        step.put("step", name);
        step.put("sent", view.takeSent());
        steps.add(step);
    }

    private boolean open() {
        RequestContext.get().setCurrUserId(scenario.getLongValue("user"));
        RequestContext.get().setLang(Lang.valueOf(scenario.getString("lang") == null ? "zh_CN" : scenario.getString("lang")));
        StandInView.clearViews();
        EntityMetadataCache.clear();
        Store.clear();
        DB.reset();
        JSONObject form = JSON.parseObject(resource("forms/" + scenario.getString("form") + ".json"), Feature.OrderedField);
        if (form.containsKey("entity")) {
            EntityMetadataCache.register(entityType(form.getJSONObject("entity")));
        }
        JSONObject entities = scenario.getJSONObject("entities") == null ? new JSONObject() : scenario.getJSONObject("entities");
        entities.forEach((name, spec) -> {
            ((JSONObject) spec).put("name", name);
            EntityMetadataCache.register(entityType((JSONObject) spec));
        });
        JSONObject data = scenario.getJSONObject("data") == null ? new JSONObject() : scenario.getJSONObject("data");
        data.forEach((entity, records) -> Store.load(entity, (JSONArray) records));
        for (Object sql : scenario.getJSONArray("sql") == null ? new JSONArray() : scenario.getJSONArray("sql")) {
            DB.execute(null, (String) sql);
        }
        CacheFactory.getCommonCacheFactory().clear();
        JSONObject cache = scenario.getJSONObject("cache") == null ? new JSONObject() : scenario.getJSONObject("cache");
        cache.forEach((region, values) -> ((JSONObject) values).forEach((key, value) -> CacheFactory.getCommonCacheFactory()
                .getDistributeSessionlessCache(region).put(key, value instanceof String ? (String) value : JSON.toJSONString(value))));

        StandInView parent = scenario.containsKey("parent") ? parentView(scenario.getJSONObject("parent")) : null;
        FormShowParameter showParameter = scenario.containsKey("pkId") ? new BillShowParameter() : new FormShowParameter();
        if (showParameter instanceof BillShowParameter) {
            ((BillShowParameter) showParameter).setPkId(scenario.get("pkId"));
        }
        showParameter.setFormId(scenario.getString("form"));
        showParameter.setStatus(OperationStatus.valueOf(scenario.getString("status") == null ? "ADDNEW" : scenario.getString("status")));
        FormConfig config = new FormConfig();
        config.setCaption(new LocaleString(form.getString("caption")));
        showParameter.setFormConfig(config);
        showParameter.setParentPageId(parent == null ? null : parent.getPageId());
        JSONObject params = scenario.getJSONObject("params") == null ? new JSONObject() : scenario.getJSONObject("params");
        params.forEach(showParameter::setCustomParam);
        view = new StandInView("root", form, showParameter, parent);
        for (Object plugin : form.getJSONArray("plugins")) {
            try {
                view.addPlugin((AbstractFormPlugin) Class.forName((String) plugin).newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException((String) plugin, e);
            }
        }
        List<AbstractFormPlugin> plugins = view.getPlugins();

        PreOpenFormEventArgs preOpen = new PreOpenFormEventArgs(showParameter);
        plugins.forEach(plugin -> plugin.preOpenForm(preOpen));
        if (preOpen.isCancel()) {
            view.send("cancelOpen", null, "message", preOpen.getCancelMessage());
            step("open");
            return false;
        }
        plugins.forEach(AbstractFormPlugin::initialize);
        plugins.forEach(plugin -> plugin.registerListener(new EventObject(view)));
        MainEntityType entityType = form.containsKey("entity")
                ? EntityMetadataCache.getDataEntityType(form.getJSONObject("entity").getString("name")) : new MainEntityType();
        for (AbstractFormPlugin plugin : plugins) {
            GetEntityTypeEventArgs args = new GetEntityTypeEventArgs(entityType);
            plugin.getEntityType(args);
            entityType = args.getNewEntityType() == null ? entityType : args.getNewEntityType();
        }
        LoadCustomControlMetasArgs metas = new LoadCustomControlMetasArgs(showParameter);
        plugins.forEach(plugin -> plugin.loadCustomControlMetas(metas));
        if (!metas.getItems().isEmpty()) {
            view.send("customControlMetas", null, "items", metas.getItems());
        }

        BaseModel model = new BaseModel(view, entityType);
        view.setModel(model);
        List<DynamicObject> records = scenario.containsKey("pkId")
                ? Store.query(entityType.getName(), new QFilter[]{new QFilter("id", "=", scenario.get("pkId"))})
                : new ArrayList<>();
        if (records.isEmpty()) {
            model.createNewData();
            JSONObject values = scenario.getJSONObject("values") == null ? new JSONObject() : scenario.getJSONObject("values");
            values.forEach((key, value) -> model.getDataEntity().set(key, value));
            plugins.forEach(plugin -> plugin.afterCreateNewData(new EventObject(view)));
        } else {
            model.load(records.get(0));
            plugins.forEach(plugin -> plugin.loadData(new LoadDataEventArgs(view)));
        }
        plugins.forEach(plugin -> plugin.beforeBindData(new EventObject(view)));
        // A custom control is on the form once its layout was sent.
        List<Object> laidOut = new ArrayList<>();
        metas.getItems().forEach(meta -> ((List<?>) meta.get("items")).forEach(item -> laidOut.add(((Map<?, ?>) item).get("key"))));
        for (String key : view.getControlKeys()) {
            if (!form.getJSONObject("controls").containsKey(key) && !laidOut.contains(key)) {
                continue;
            }
            Control control = view.getControl(key);
            if (control instanceof DataGrid) {
                ((DataGrid) control).bindData();
            } else if (control instanceof EntryGrid) {
                ((EntryGrid) control).bindData();
            } else if (control instanceof MobTable) {
                ((MobTable) control).bindData();
            }
        }
        plugins.forEach(plugin -> plugin.afterBindData(new EventObject(view)));
        openList(form);
        step("open");
        return true;
    }

    /** A list form: its tree, then the first page of its list. */
    private void openList(JSONObject form) {
        if (!form.containsKey("list")) {
            return;
        }
        for (AbstractFormPlugin plugin : view.getPlugins()) {
            if (plugin instanceof AbstractTreeListPlugin) {
                AbstractTreeListPlugin treeListPlugin = (AbstractTreeListPlugin) plugin;
                treeListPlugin.initializeTree(new EventObject(view));
                JSONObject tree = form.getJSONObject("tree");
                if (tree != null) {
                    TreeView treeView = view.getControl("treeview");
                    for (DynamicObject record : BusinessDataServiceHelper.load(tree.getString("entity"), "id, parent, name",
                            treeListPlugin.getTreeModel().getTreeFilter().toArray(new QFilter[0]))) {
                        treeView.addNode(new TreeNode(record.getString("parent"), record.getString("id"), record.getString("name")));
                    }
                }
            }
        }
        list().refresh();
    }

    private BillList list() {
        return view.getControlKeys().stream().map(key -> view.getControl(key)).filter(BillList.class::isInstance)
                .map(BillList.class::cast).findFirst().orElseThrow(IllegalStateException::new);
    }

    private StandInView parentView(JSONObject spec) {
        StandInView parent = new StandInView("parent", null, new FormShowParameter(), null);
        JSONObject pageCache = spec.getJSONObject("pageCache") == null ? new JSONObject() : spec.getJSONObject("pageCache");
        pageCache.forEach((key, value) -> parent.getPageCache().put(key, value instanceof String ? (String) value : JSON.toJSONString(value)));
        BaseModel model = new BaseModel(parent, null);
        JSONObject values = spec.getJSONObject("values") == null ? new JSONObject() : spec.getJSONObject("values");
        values.forEach((key, value) -> model.getDataEntity().set(key, value));
        parent.setModel(model);
        return parent;
    }

    private void replay(String event) {
        String[] words = event.split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        String[] args = rest.split(" ", 3);
        List<AbstractFormPlugin> plugins = view.getPlugins();
        switch (words[0]) {
            case "click":
                ((Control) view.getControl(args[0])).click();
                break;
            case "treeNodeClick":
                ((TreeView) view.getControl(args[0])).treeNodeClick(args[1]);
                break;
            case "treeNodeDoubleClick":
                ((TreeView) view.getControl(args[0])).treeNodeDoubleClick(args[1]);
                break;
            case "treeState":
                JSONObject state = JSON.parseObject(rest.split(" ", 2)[1]);
                List<String> checked = state.getJSONArray("checked") == null ? new ArrayList<>()
                        : state.getJSONArray("checked").toJavaList(String.class);
                ((TreeView) view.getControl(args[0])).select(state.getString("focus"), checked);
                break;
            case "search":
                ((Search) view.getControl(args[0])).search(rest.split(" ", 2).length > 1 ? rest.split(" ", 2)[1] : "");
                break;
            case "searchClick":
                List<QFilter> filters = JSON.parseArray(rest).stream().map(item -> (JSONArray) item)
                        .map(item -> new QFilter(item.getString(0), item.getString(1), item.get(2))).collect(Collectors.toList());
                view.getControlKeys().stream().map(key -> view.getControl(key)).filter(FilterContainer.class::isInstance)
                        .forEach(control -> ((FilterContainer) control).searchClick(filters));
                break;
            case "listSearch":
                list().setSearchFilter(new QFilter("1", "=", rest));
                list().refresh();
                break;
            case "listSelect":
                ListSelectedRowCollection rows = new ListSelectedRowCollection();
                Arrays.stream(rest.split(",")).forEach(id -> rows.add(new ListSelectedRow(id)));
                list().setSelectedRows(rows);
                break;
            case "listPage":
                list().getEntryState().setCurrentPageIndex(Integer.parseInt(rest));
                list().refresh();
                break;
            case "customEvent":
                CustomEventArgs custom = new CustomEventArgs(view.getControl(args[0]), args[0], args[1], args.length > 2 ? args[2] : null);
                plugins.forEach(plugin -> plugin.customEvent(custom));
                break;
            case "setValue":
                String value = rest.split(" ", 2)[1];
                boolean text = view.getModel().getProperty(args[0]) instanceof TextProp;
                view.getModel().setValue(args[0], !text && isJson(value) ? JSON.parse(value) : value);
                break;
            case "operation":
                // Only beforeDoOperation is raised, each plug-in with its own args, and a cancel
                // it sets is never read. The platform would go on to run the operation and then
                // raise afterDoOperation, and this runner does neither.
                plugins.forEach(plugin -> plugin.beforeDoOperation(new BeforeDoOperationEventArgs(new FormOperate(rest))));
                break;
            case "cellClick":
                ((EntryGrid) view.getControl(args[0])).cellClick(Integer.parseInt(args[1]), args[2]);
                break;
            case "gridPage":
                EntryGrid grid = view.getControl(args[0]);
                grid.getEntryState().setCurrentPageIndex(Integer.parseInt(args[1]));
                grid.bindData();
                break;
            case "closedCallBack":
                // The child's data comes back with its classes, as the platform keeps them: "@type" names them.
                ParserConfig config = new ParserConfig();
                config.setAutoTypeSupport(true);
                config.addAccept("kd.");
                Object returned = JSON.parse(rest.split(" ", 2)[1], config);
                plugins.forEach(plugin -> plugin.closedCallBack(new ClosedCallBackEvent(view, args[0], returned)));
                break;
            case "f7Select":
                ((MulBasedataEdit) view.getControl(rest)).f7Select();
                break;
            case "close":
                // Only beforeClosed is raised, and its cancel is not read. The platform, unless
                // the close is cancelled, would go on to close the page, and this runner never
                // does.
                plugins.forEach(plugin -> plugin.beforeClosed(new BeforeClosedEvent(view)));
                break;
            default:
                throw new IllegalArgumentException(event);
        }
        step(event);
    }

    private static boolean isJson(String value) {
        try {
            JSON.parse(value);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * An entity's metadata from its spec: name, displayName, pk ("Long" or "Varchar"), properties
     * (name: type, or name: {type, displayName, items, baseEntity}) and entries (name: spec). A
     * type names its property class without "Prop": Text, Boolean, Combo, Basedata, ...
     */
    static MainEntityType entityType(JSONObject spec) {
        MainEntityType type = new MainEntityType();
        fill(type, spec);
        return type;
    }

    private static void fill(EntityType type, JSONObject spec) {
        type.setName(spec.getString("name"));
        type.setDisplayName(new LocaleString(spec.getString("displayName")));
        DynamicProperty pk = property("id", spec.getString("pk") == null ? "Long" : spec.getString("pk"));
        type.addProperty(pk);
        type.setPrimaryKey(pk);
        JSONObject properties = spec.getJSONObject("properties") == null ? new JSONObject() : spec.getJSONObject("properties");
        for (Map.Entry<String, Object> entry : properties.entrySet()) {
            JSONObject propertySpec = entry.getValue() instanceof JSONObject ? (JSONObject) entry.getValue() : new JSONObject();
            DynamicProperty property = property(entry.getKey(),
                    entry.getValue() instanceof String ? (String) entry.getValue() : propertySpec.getString("type"));
            property.setDisplayName(new LocaleString(propertySpec.getString("displayName")));
            if (property instanceof ComboProp && propertySpec.containsKey("items")) {
                ((ComboProp) property).setComboItems(propertySpec.getJSONArray("items").stream().map(item -> {
                    JSONObject itemSpec = (JSONObject) item;
                    return new ValueMapItem(null, itemSpec.getString("value"), new LocaleString(itemSpec.getString("name")));
                }).collect(Collectors.toList()));
            }
            if (property instanceof BasedataProp && propertySpec.containsKey("baseEntity")) {
                ((BasedataProp) property).setComplexType(EntityMetadataCache.getDataEntityType(propertySpec.getString("baseEntity")));
            }
            type.addProperty(property);
        }
        JSONObject entries = spec.getJSONObject("entries") == null ? new JSONObject() : spec.getJSONObject("entries");
        entries.forEach((name, entrySpec) -> {
            ((JSONObject) entrySpec).put("name", name);
            EntryType entryType = new EntryType();
            fill(entryType, (JSONObject) entrySpec);
            EntryProp entryProp = new EntryProp();
            entryProp.setName(name);
            entryProp.setItemType(entryType);
            type.addProperty(entryProp);
        });
    }

    private static DynamicProperty property(String name, String type) {
        try {
            DynamicProperty property = (DynamicProperty) Class.forName("kd.bos.entity.property." + type + "Prop").newInstance();
            property.setName(name);
            return property;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type, e);
        }
    }

    private static String resource(String name) {
        try (InputStream in = FormRunner.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) {
                throw new IllegalArgumentException("no " + name);
            }
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        } catch (IOException e) {
            throw new IllegalStateException(name, e);
        }
    }
}
