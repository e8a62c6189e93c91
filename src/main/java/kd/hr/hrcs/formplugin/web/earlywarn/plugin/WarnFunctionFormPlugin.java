/*
 * Drives an expression-editing form in which the user builds a text expression from a field tree,
 * a function tree, operator buttons and a floating list of candidate field values. Every fragment
 * goes to the custom control "expressioncontrol" as a data map. State shared across events lives
 * in the page cache as JSON: the method flag, the alternating change flag, the field token map,
 * both serialized trees, the function items, and the base-data and enum entity maps.
 * beforeBindData builds the function tree and afterBindData builds the field tree and caches the
 * maps. Tree clicks, double-clicks, button clicks and custom events then read that cached state.
 * The first "initExpressionTextDataEvent" sends the field token list once, after which the method
 * flag switches to insert mode.
 */
package kd.hr.hrcs.formplugin.web.earlywarn.plugin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EventObject;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.ValueMapItem;
import kd.bos.entity.property.ComboProp;
import kd.bos.entity.tree.TreeNode;
import kd.bos.exception.KDBizException;
import kd.bos.ext.form.control.CustomControl;
import kd.bos.form.control.Button;
import kd.bos.form.control.Html;
import kd.bos.form.control.Search;
import kd.bos.form.control.TreeView;
import kd.bos.form.control.events.ClickListener;
import kd.bos.form.control.events.RowClickEventListener;
import kd.bos.form.control.events.SearchEnterEvent;
import kd.bos.form.control.events.SearchEnterListener;
import kd.bos.form.control.events.TreeNodeClickListener;
import kd.bos.form.control.events.TreeNodeEvent;
import kd.bos.form.events.CustomEventArgs;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.function.helper.HRFunctionHelper;
import kd.hr.hbp.business.service.formula.entity.floatcontrol.SelectItem;
import kd.hr.hbp.business.service.formula.entity.item.FunctionItem;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.business.util.ExcludeFromJacocoGeneratedReport;
import kd.hr.hbp.common.model.complexobj.labelandreport.FieldTreeNode;
import kd.hr.hbp.common.util.HRObjectUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.common.util.guava.ImmutableSetUtil;
import kd.hr.hbp.formplugin.web.util.TreeViewSearchTool;
import kd.sdk.hr.hbp.business.helper.history.HisModelServiceHelper;

public class WarnFunctionFormPlugin extends AbstractFormPlugin implements ClickListener, SearchEnterListener,
		RowClickEventListener, TreeNodeClickListener {

	/**
	 * Maps each operator button key to the text it inserts. registerListener also walks these
	 * keys, so adding an entry here both registers the button and defines what it inserts.
	 */
	private static final Map<String, String> btnControlMap = Maps.newHashMapWithExpectedSize(16);

	/**
	 * Function keys left out when the function tree is built. The cached "functionItems" list
	 * still contains them, but they get no tree node and so cannot be clicked.
	 */
	private static final Set<String> skipFunctionSet = ImmutableSetUtil.of("REPT");

	private static final String CONTROL_SEARCH_FIELD = "searchfield";
	private static final String TREE_VIEW_FIELD = "fieldtree";
	private static final String CONTROL_SEARCH_FUNCTION = "searchfunc";
	private static final String TREE_VIEW_FUNCTION = "functree";
	private static final String FIELDS = "fields";

	private static final String FIELD_NAME = "fieldName";

	private static final String FIELD_NUMBER = "fieldNumber";

	private static final String FIELD_TYPE = "valueType";

	private static final String HIDE = "hide";

	private static final String DISPLAY_FUNCTION_TEXT = "displayfunctiontext";

	private static final String KEY_DISPLAY_EXPR = "displayExpression";

	private static final String METHOD_KEY = "method";

	private static final String METHOD_INIT = "init";

	private static final String METHOD_INSERT = "insert";

	/**
	 * Page cache key holding "init" or "insert". It decides whether updateExpressionTextData sends
	 * the field token list.
	 */
	private static final String CACHE_KEY_METHOD = "methodFlagKey";

	/**
	 * Page cache key holding the "0"/"1" value that changeFlag alternates on every call.
	 */
	private static final String KEY_CHANGE_FLAG = "changeFlag";

	private static final String PAGE_STATUS = "pageStatus";

	private static final String CONTROL_EXPRESSION = "expressioncontrol";

	static {
		btnControlMap.put("btnplus", "+");
		btnControlMap.put("btnsub", "-");
		btnControlMap.put("btnmul", "*");
		btnControlMap.put("btndiv", "/");
		btnControlMap.put("btngt", ">");
		btnControlMap.put("btnlt", "<");
		btnControlMap.put("btnge", ">=");
		btnControlMap.put("btnle", "<=");
		btnControlMap.put("btnnt", "!=");
		btnControlMap.put("btneq", "=");
		btnControlMap.put("btnleft", "(");
		btnControlMap.put("btnright", ")");
		btnControlMap.put("btnquo", "\"");
		btnControlMap.put("btnand", "and");
		btnControlMap.put("btnor", "or");
	}

	@Override
	public void registerListener(EventObject evt) {
		super.registerListener(evt);
		Search fieldSearch = this.getControl(CONTROL_SEARCH_FIELD);
		fieldSearch.addEnterListener(this);

		TreeView tvField = getView().getControl(TREE_VIEW_FIELD);
		tvField.addTreeNodeClickListener(this.getTreeNodeClickListener());

		Search funcSearch = this.getControl(CONTROL_SEARCH_FUNCTION);
		funcSearch.addEnterListener(this);

		TreeView tvFunction = getView().getControl(TREE_VIEW_FUNCTION);
		tvFunction.addTreeNodeClickListener(this.getTreeNodeClickListener());

		for (String btnControlNum : btnControlMap.keySet()) {
			Button btn = this.getView().getControl(btnControlNum);
			btn.addClickListener(this);
		}
	}

	@Override
	public void afterBindData(EventObject e) {
		super.afterBindData(e);
		// Reset to init so the first expression-data event after binding sends the field list.
		this.setMethodName(METHOD_INIT);
		List<Map<String, Object>> fields = (List<Map<String, Object>>) this.getView().getFormShowParameter()
				.getCustomParam(FIELDS);
		if (fields != null && !fields.isEmpty()) {
			// Hidden fields are dropped before the tree and the maps are built, so they are
			// neither shown nor offered values.
			fields.removeIf(field -> HRStringUtils.equals(field.get(HIDE), "true"));
			constructFieldTreeView(fields);
			// Both maps are keyed by field number and cached as JSON, because later events run as
			// separate requests. getItemValue picks the value source by membership in their key
			// sets.
			Map<String, String> baseDataNumMap = Maps.newHashMapWithExpectedSize(16);
			Map<String, String> enumEntityNumMap = Maps.newHashMapWithExpectedSize(16);

			for (Map<String, Object> field : fields) {
				String fieldNumber = (String) field.get(FIELD_NUMBER);
				String baseDataNum = (String) field.get("baseDataNum");
				String enumEntityNum = (String) field.get("enumEntityNum");
				if (HRStringUtils.isNotEmpty(baseDataNum)) {
					baseDataNumMap.put(fieldNumber, baseDataNum);
				}

				if (HRStringUtils.isNotEmpty(enumEntityNum)) {
					enumEntityNumMap.put(fieldNumber, enumEntityNum);
				}
			}

			this.getPageCache().put("baseDataNumMap", SerializationUtils.toJsonString(baseDataNumMap));
			this.getPageCache().put("enumEntityNumMap", SerializationUtils.toJsonString(enumEntityNumMap));
		}

		String expr = (String) this.getView().getFormShowParameter().getCustomParam(DISPLAY_FUNCTION_TEXT);
		if (HRStringUtils.isNotEmpty(expr)) {
			this.getModel().setValue(DISPLAY_FUNCTION_TEXT, expr);
		}

		// The description panel and value float stay hidden until a node is clicked. Clearing the
		// changed flag keeps the prefilled expression from counting as a user edit.
		this.getView().setVisible(Boolean.FALSE, new String[] { "funcdescription", "float" });
		this.getModel().setDataChanged(false);
	}

	@ExcludeFromJacocoGeneratedReport
	@Override
	public void customEvent(CustomEventArgs e) {
		String key = e.getKey();
		String name = e.getEventName();
		String args = e.getEventArgs();
		if ("initExpressionTextDataEvent".equals(name)) {
			String displayExpression = (String) this.getModel().getValue(DISPLAY_FUNCTION_TEXT);
			this.updateExpressionTextData(displayExpression);
		} else if ("returnExpressionText".equals(name)) {
			this.getModel().setValue(DISPLAY_FUNCTION_TEXT, args);
		}

		if (HRStringUtils.equals(key, "float")) {
			if (HRStringUtils.equals(name, "insertValue")) {
				insertItemValue(args);
			} else if (HRStringUtils.equals(name, "appendLoadData")
					|| HRStringUtils.equals(name, "searchListItem")) {
				if (HRStringUtils.isNotEmpty(args)) {
					JSONObject param = JSONObject.parseObject(args);
					int start = param.getIntValue("start");
					String nodeId = param.getString("nodeId");
					String searchValue = param.getString("searchValue");
					boolean isAppend = HRStringUtils.equals("true", param.getString("isAppend"));
					FloatResult floatResult = this.getItemValue(nodeId, start, searchValue);
					if (floatResult == null) {
						return;
					}

					int offset = 0;
					if (floatResult.getItems() != null) {
						offset = floatResult.getItems().size();
					}

					boolean isSearchInit = HRStringUtils.equals("searchListItem", name);
					floatResult.setNextStart(start + offset);
					this.showFloat(floatResult, nodeId, isAppend, isSearchInit);
				}
			}
		}

	}

	@ExcludeFromJacocoGeneratedReport
	private void updateExpressionTextData(String displayExpression) {
		String method = this.getMethodName();
		Map<String, Object> data = Maps.newHashMapWithExpectedSize(16);
		data.put(KEY_DISPLAY_EXPR, displayExpression);
		data.put(METHOD_KEY, method);
		String status = (String) this.getView().getFormShowParameter().getCustomParam("status");
		data.put(PAGE_STATUS, status);
		String fieldsMapStr = this.getPageCache().get(FIELDS);
		if (HRStringUtils.equals(method, METHOD_INIT) && HRStringUtils.isNotEmpty(fieldsMapStr)) {
			Map<String, String> fieldsMap = SerializationUtils.fromJsonString(fieldsMapStr, Map.class);
			data.put(FIELDS, fieldsMap.keySet());
			data.put(KEY_CHANGE_FLAG, this.changeFlag());
			this.setMethodName(METHOD_INSERT);
		} else {
			data.put(FIELDS, Collections.emptyList());
		}

		CustomControl customcontrol = this.getView().getControl(CONTROL_EXPRESSION);
		customcontrol.setData(data);
	}

	private String getMethodName() {
		return this.getPageCache().get(CACHE_KEY_METHOD);
	}

	private void setMethodName(String method) {
		this.getPageCache().put(CACHE_KEY_METHOD, method);
	}

	@ExcludeFromJacocoGeneratedReport
	private String changeFlag() {
		String changeFlagStr = this.getPageCache().get(KEY_CHANGE_FLAG);
		if (HRStringUtils.isEmpty(changeFlagStr)) {
			changeFlagStr = "0";
		}

		this.getPageCache().put(KEY_CHANGE_FLAG, HRStringUtils.equals(changeFlagStr, "0") ? "1" : "0");
		return changeFlagStr;
	}

	@Override
	public void beforeBindData(EventObject e) {
		super.beforeBindData(e);
		String bizAppNumber = (String) this.getView().getFormShowParameter().getCustomParam("bizAppNumber");
		if (HRStringUtils.isEmpty(bizAppNumber)) {
			bizAppNumber = "hbp";
		}

		Optional<List<FunctionItem>> funcItemList = HRFunctionHelper.getFuncItemList(bizAppNumber);
		funcItemList.ifPresent(this::constructFunctionTreeView);
	}

	@ExcludeFromJacocoGeneratedReport
	@Override
	public void search(SearchEnterEvent event) {
		String searchKey = ((Search) event.getSource()).getKey();
		String searchText = event.getText();
		if (HRStringUtils.equals(searchKey, CONTROL_SEARCH_FIELD)) {
			TreeView tv = this.getView().getControl(TREE_VIEW_FIELD);
			TreeViewSearchTool.search(searchText, tv, this.getPageCache(), TREE_VIEW_FIELD);
		} else if (HRStringUtils.equals(searchKey, CONTROL_SEARCH_FUNCTION)) {
			TreeView tv = this.getView().getControl(TREE_VIEW_FUNCTION);
			TreeViewSearchTool.search(searchText, tv, this.getPageCache(), TREE_VIEW_FUNCTION);
		}

	}

	@ExcludeFromJacocoGeneratedReport
	@Override
	public void click(EventObject evt) {
		super.click(evt);
		Object source = evt.getSource();
		if (source instanceof Button) {
			String status = (String) this.getView().getFormShowParameter().getCustomParam("status");
			if (HRStringUtils.equals(status, OperationStatus.VIEW.toString())) {
				return;
			}

			String key = ((Button) source).getKey();
			String calBtnNum = btnControlMap.get(key);
			if (HRStringUtils.isNotEmpty(calBtnNum)) {
				this.updateCustomData(calBtnNum);
			}
		}

	}

	@ExcludeFromJacocoGeneratedReport
	private void showFloat(FloatResult floatResult, String nodeId, boolean isAppend,
			boolean isSearchInit) {
		CustomControl floatControl = this.getView().getControl("float");
		Map<String, Object> data = Maps.newHashMapWithExpectedSize(16);
		data.put("listItem", floatResult.getItems());
		data.put("treeDom", "flexpanelap15");
		data.put("nodeId", nodeId);
		data.put("nextStart", floatResult.getNextStart());
		if (isAppend) {
			data.put("isAppend", "true");
		}

		if (isSearchInit) {
			data.put("isSearchInit", "true");
		}

		data.put("isEnd", String.valueOf(floatResult.isEnd()));
		data.put("date", String.valueOf(new Date().getTime()));
		floatControl.setData(data);
	}

	/**
	 * Requires the "allFieldTreeNodesOriginal" JSON. When it is blank, neither the tree nor the
	 * "fields" cache is written, so no field tokens are sent and double-clicks on fields insert
	 * nothing. Labels read "name(valueType)", for example fieldName "Age" with valueType "int"
	 * gives "Age(int)". When a field number repeats, the later entry wins.
	 */
	private void constructFieldTreeView(List<Map<String, Object>> fields) {
		String fieldsOfTreeStr = (String) this.getView().getFormShowParameter()
				.getCustomParam("allFieldTreeNodesOriginal");
		if (StringUtils.isBlank(fieldsOfTreeStr)) {
			return;
		}
		List<FieldTreeNode> fieldsOfTree = JSONObject.parseArray(fieldsOfTreeStr, FieldTreeNode.class);
		Map<String, String> numberToNameMap = fields.stream()
				.collect(Collectors.toMap(map -> map.get(FIELD_NUMBER).toString(),
						map -> map.get(FIELD_NAME).toString() + "(" + map.get(FIELD_TYPE) + ")", (k1, k2) -> k2));

		Map<String, String> fieldsMap = Maps.newHashMapWithExpectedSize(fields.size());
		TreeNode rootNode = new TreeNode(null, "0",
				ResManager.loadKDString("\u5168\u90e8", "WarnFunctionFormPlugin_0",
						"hrmp-hrcs-warn-formplugin"));
		rootNode.setCheckable(false);
		rootNode.setExpend(true);
		rootNode.setIsOpened(true);
		TreeView tv = this.getView().getControl(TREE_VIEW_FIELD);
		fieldsOfTree.forEach(field -> this.addFieldTreeNode(field, rootNode, numberToNameMap, "", fieldsMap));
		tv.addNode(rootNode);
		// The token map (bracketed display path to field key) is cached for
		// updateExpressionTextData and double-click lookups. The root node is cached under the
		// tree key for searching and double-clicks.
		this.getPageCache().put(FIELDS, SerializationUtils.toJsonString(fieldsMap));
		this.getPageCache().put(tv.getKey(), SerializationUtils.toJsonString(rootNode));
	}

	/**
	 * Recurses depth-first. A node's name comes from numberToNameMap, or else from its title up to
	 * the first "|". Its token joins the ancestor names with "_" inside brackets. For example,
	 * parent "Employee" with child "Age(int)" gives "[Employee_Age(int)]" mapped to the child key.
	 * Parents get tokens too, and a repeated token keeps the last key. Children are attached
	 * before the node joins its parent.
	 */
	protected void addFieldTreeNode(FieldTreeNode node, TreeNode parentNode, Map<String, String> numberToNameMap,
			String parentName, Map<String, String> fieldsMap) {
		boolean isParent = node.getChildren() != null && node.getChildren().size() > 0;
		String key = node.getKey();
		String name = numberToNameMap.getOrDefault(key, node.getTitle().split("\\|")[0]).trim();
		parentName = StringUtils.isBlank(parentName) ? name : parentName + "_" + name;
		fieldsMap.put("[" + parentName + "]", key);
		TreeNode treeNode = new TreeNode(parentNode.getId(), key, name, isParent);
		if (isParent) {
			for (FieldTreeNode child : node.getChildren()) {
				this.addFieldTreeNode(child, treeNode, numberToNameMap, parentName, fieldsMap);
			}
		}

		parentNode.addChild(treeNode);
	}

	/**
	 * Builds three levels: root "0", one node per group whose parent id "0" matches the root, and
	 * one leaf per function not in skipFunctionSet. The full item list is cached for
	 * findFunctionByNodeId.
	 */
	private void constructFunctionTreeView(List<FunctionItem> funcItems) {
		TreeView tv = this.getView().getControl(TREE_VIEW_FUNCTION);
		TreeNode rootNode = new TreeNode(null, "0",
				ResManager.loadKDString("\u5168\u90e8", "WarnFunctionFormPlugin_0",
						"hrmp-hrcs-warn-formplugin"),
				true);
		rootNode.setIsOpened(true);
		funcItems.forEach(functionGroup -> {
			TreeNode groupNode = new TreeNode("0", functionGroup.getId(), functionGroup.getName(), true);
			groupNode.setIsOpened(true);
			functionGroup.getChildren().forEach(functionItem -> {
				if (skipFunctionSet.contains(functionItem.getFunkey())) {
					return;
				}

				TreeNode functionNode = new TreeNode(functionGroup.getId(), functionItem.getId(), functionItem.getName(), false);
				functionNode.setLeaf(true);
				groupNode.addChild(functionNode);
			});
			rootNode.addChild(groupNode);
		});
		tv.addNode(rootNode);
		this.getPageCache().put(tv.getKey(), SerializationUtils.toJsonString(rootNode));
		this.getPageCache().put("functionItems", SerializationUtils.toJsonString(funcItems));
	}

	/**
	 * A single click on the function tree shows the function's description. A single click on the
	 * field tree loads the first page (start 0) of candidate values and shows the float only when
	 * items exist, otherwise hiding it.
	 */
	private TreeNodeClickListener getTreeNodeClickListener() {
		return new TreeNodeClickListener() {
			public void treeNodeClick(TreeNodeEvent evt) {
				String key = ((TreeView) evt.getSource()).getKey();
				String nodeId = evt.getNodeId().toString();
				if (HRStringUtils.equals(key, TREE_VIEW_FUNCTION)) {
					Optional<FunctionItem> function = findFunctionByNodeId(nodeId);
					if (!function.isPresent()) {
						return;
					}

					Html funcDescription = getView().getControl("funcdescription");
					funcDescription.setConent(function.get().getFuncDescription());
					getView().setVisible(Boolean.TRUE,
							new String[] { "funcdescription" });
				} else {
					FloatResult floatResult = getItemValue(nodeId, 0, null);
					if (floatResult != null && !HRObjectUtils.isEmpty(floatResult.getItems())) {
						getView().setVisible(Boolean.TRUE, new String[] { "float" });
						showFloat(floatResult, nodeId, false, false);
					} else {
						getView().setVisible(Boolean.FALSE, new String[] { "float" });
					}
				}

			}

			// A double click on a function inserts its full name unless the page is in view
			// status. A double click on a field rebuilds the cached tree, checks that the node
			// exists, then inserts the first token whose mapped key equals the node id. This
			// branch has no view-status check.
			public void treeNodeDoubleClick(TreeNodeEvent evt) {
				String key = ((TreeView) evt.getSource()).getKey();
				String nodeId = evt.getNodeId().toString();
				if (HRStringUtils.equals(key, TREE_VIEW_FUNCTION)) {
					Optional<FunctionItem> function = findFunctionByNodeId(nodeId);
					if (!function.isPresent()) {
						return;
					}

					String status = (String) getView().getFormShowParameter()
							.getCustomParam("status");
					if (HRStringUtils.equals(status, OperationStatus.VIEW.toString())) {
						return;
					}

					updateCustomData(function.get().getFuncFullName());
				} else {
					TreeNode rootNode = SerializationUtils
							.fromJsonString(
									getView().getPageCache()
											.get(TREE_VIEW_FIELD),
									TreeNode.class);
					TreeNode treeNode = rootNode.getTreeNode(nodeId);
					if (treeNode != null) {
						String fieldsMapStr = ((TreeView) evt.getSource()).getView().getPageCache()
								.get(FIELDS);
						if (HRStringUtils.isNotEmpty(fieldsMapStr)) {
							Map<String, String> fieldsMap = SerializationUtils.fromJsonString(fieldsMapStr, Map.class);
							Optional<Map.Entry<String, String>> any = fieldsMap.entrySet().stream()
									.filter(entry -> entry.getValue().equals(nodeId)).findAny();
							if (any.isPresent()) {
								updateCustomData(any.get().getKey());
							}
						}
					}
				}

			}
		};
	}

	@ExcludeFromJacocoGeneratedReport
	private Optional<FunctionItem> findFunctionByNodeId(String nodeId) {
		String functionItemStr = this.getPageCache().get("functionItems");
		List<FunctionItem> functionItems = JSON.parseArray(functionItemStr, FunctionItem.class);
		if (functionItems == null) {
			return Optional.empty();
		}

		return functionItems.stream().map(FunctionItem::getChildren).flatMap(Collection::stream)
				.filter(func -> func != null && HRStringUtils.equals(func.getId(), nodeId)).findFirst();
	}

	@ExcludeFromJacocoGeneratedReport
	private void updateCustomData(String text) {
		Map<String, Object> dataMap = Maps.newHashMapWithExpectedSize(16);
		dataMap.put(KEY_DISPLAY_EXPR, " " + text + " ");
		dataMap.put(KEY_CHANGE_FLAG, this.changeFlag());
		CustomControl customcontrol = this.getView().getControl(CONTROL_EXPRESSION);
		customcontrol.setData(dataMap);
	}

	@ExcludeFromJacocoGeneratedReport
	private void insertItemValue(String text) {
		// Candidate values are inserted wrapped in double quotes, as string literals.
		Map<String, Object> dataMap = Maps.newHashMapWithExpectedSize(16);
		dataMap.put(KEY_DISPLAY_EXPR, "\"" + text + "\"");
		dataMap.put(KEY_CHANGE_FLAG, this.changeFlag());
		CustomControl customcontrol = this.getView().getControl(CONTROL_EXPRESSION);
		customcontrol.setData(dataMap);
	}

	@ExcludeFromJacocoGeneratedReport
	private FloatResult getItemValue(String nodeId, int start, String searchValue) {
		Set<String> baseDataFields = this.getBaseDataFields();
		Set<String> enumFields = this.getEnumFields();
		if (baseDataFields.isEmpty() && enumFields.isEmpty()) {
			return null;
		} else if (baseDataFields.contains(nodeId)
				&& (nodeId.endsWith(".name") || nodeId.endsWith(".number"))) {
			return this.getBaseDataFloatList(nodeId, start, searchValue);
		} else if (enumFields.contains(nodeId)) {
			FloatResult fileSourceFieldEnumItems = this.getFileSourceFieldEnumItems(nodeId,
					start, searchValue);
			return fileSourceFieldEnumItems == null ? this.getEnumItemFloatList(nodeId, start, searchValue)
					: fileSourceFieldEnumItems;
		} else {
			return null;
		}
	}

	@ExcludeFromJacocoGeneratedReport
	protected Map<String, String> getBaseDataMap() {
		String baseDataNumMapStr = this.getPageCache().get("baseDataNumMap");
		return HRStringUtils.isNotEmpty(baseDataNumMapStr)
				? SerializationUtils.fromJsonString(baseDataNumMapStr, Map.class)
				: Collections.emptyMap();
	}

	@ExcludeFromJacocoGeneratedReport
	private Map<String, String> getEnumEntityNumMap() {
		String enumEntityNumMapStr = this.getPageCache().get("enumEntityNumMap");
		return HRStringUtils.isNotEmpty(enumEntityNumMapStr)
				? SerializationUtils.fromJsonString(enumEntityNumMapStr, Map.class)
				: Collections.emptyMap();
	}

	/**
	 * Returns the field numbers that have a base-data entity number, or an empty set when the map
	 * is not cached.
	 */
	private Set<String> getBaseDataFields() {
		String baseDataNumMapStr = this.getPageCache().get("baseDataNumMap");
		if (HRStringUtils.isNotEmpty(baseDataNumMapStr)) {
			Map<String, String> baseDataNumMap = SerializationUtils.fromJsonString(baseDataNumMapStr, Map.class);
			return baseDataNumMap.keySet();
		} else {
			return Collections.emptySet();
		}
	}

	private Set<String> getEnumFields() {
		String enumEntityNumMapStr = this.getPageCache().get("enumEntityNumMap");
		if (HRStringUtils.isNotEmpty(enumEntityNumMapStr)) {
			Map<String, String> enumEntityNumMap = SerializationUtils.fromJsonString(enumEntityNumMapStr, Map.class);
			return enumEntityNumMap.keySet();
		} else {
			return Collections.emptySet();
		}
	}

	@ExcludeFromJacocoGeneratedReport
	public FloatResult getBaseDataFloatList(String nodeId, int start, String searchValue) {
		Map<String, String> baseDataNumMap = this.getBaseDataMap();
		String baseDataNum = baseDataNumMap.get(nodeId);
		HRBaseServiceHelper helper = new HRBaseServiceHelper(baseDataNum);
		QFilter filter = null;
		if (HRStringUtils.isNotEmpty(searchValue)) {
			if (nodeId.endsWith(".name")) {
				filter = QFilter.like("name", searchValue);
			} else if (nodeId.endsWith(".number")) {
				filter = QFilter.like("number", searchValue);
			}
		}

		DynamicObjectCollection dys;
		// This entity is limited to rows whose "jobgradescm" is the current version. Entities
		// using the history model template are limited to current versions by the next branch.
		if (HRStringUtils.equals("hbjm_jobgradehr", baseDataNum)) {
			QFilter jobGradQFilter = new QFilter("jobgradescm.iscurrentversion", "=", Boolean.TRUE);
			dys = helper.queryOriginalCollection("id, number, name", new QFilter[] { filter, jobGradQFilter });
		} else if (HisModelServiceHelper.isInheritHisModelTemplate(baseDataNum)) {
			QFilter hisFilter = new QFilter("iscurrentversion", "=", Boolean.TRUE);
			dys = helper.queryOriginalCollection("id, number, name", new QFilter[] { hisFilter, filter });
		} else {
			dys = helper.queryOriginalCollection("id, number, name", new QFilter[] { filter });
		}

		List<SelectItem> selectItems = Lists.newArrayListWithExpectedSize(dys.size());
		if (dys.size() == 0) {
			return new FloatResult(selectItems, true);
		} else {
			dys.stream().skip(start).limit(20L).forEach(baseData -> {
				SelectItem selectItem = new SelectItem();
				// The user sees "name | number", while the inserted key is the name or the number
				// according to the node's suffix.
				selectItem.setShowValue(baseData.getString("name") + " | " + baseData.getString("number"));
				if (nodeId.endsWith(".name")) {
					selectItem.setShowKey(baseData.getString("name"));
				} else if (nodeId.endsWith(".number")) {
					selectItem.setShowKey(baseData.getString("number"));
				}

				selectItems.add(selectItem);
			});
			boolean isEnd = start + selectItems.size() == dys.size();
			return new FloatResult(selectItems, isEnd);
		}
	}

	@ExcludeFromJacocoGeneratedReport
	public FloatResult getEnumItemFloatList(String nodeId, int start, String searchValue) {
		Map<String, String> enumEntityNumMap = this.getEnumEntityNumMap();
		MainEntityType mainEntityType = EntityMetadataCache.getDataEntityType(enumEntityNumMap.get(nodeId));
		String propName = nodeId;
		if (nodeId.contains(".")) {
			propName = nodeId.substring(nodeId.lastIndexOf('.') + 1);
		}

		IDataEntityProperty property = mainEntityType.getAllFields().get(propName);
		if (property instanceof ComboProp) {
			ComboProp prop = (ComboProp) property;
			List<ValueMapItem> comboItems = prop.getComboItems();
			if (comboItems == null) {
				return null;
			} else {
				if (HRStringUtils.isNotEmpty(searchValue)) {
					comboItems = comboItems.stream().filter(item -> item.getName().getLocaleValue().contains(searchValue))
						.collect(Collectors.toList());
				}

				List<SelectItem> selectItems = comboItems.stream().skip(start).limit(20L)
						.map(item -> {
							SelectItem selectItem = new SelectItem();
							selectItem.setShowValue(item.getName().getLocaleValue());
							selectItem.setShowKey(item.getName().getLocaleValue());
							return selectItem;
						}).collect(Collectors.toList());
				boolean isEnd = start + selectItems.size() == comboItems.size();
				return new FloatResult(selectItems, isEnd);
			}
		} else {
			throw new KDBizException("property is error.");
		}
	}

	@ExcludeFromJacocoGeneratedReport
	private FloatResult getFileSourceFieldEnumItems(String fieldNumber, int start,
			String searchValue) {
		String parentPageId = this.getView().getFormShowParameter().getParentPageId();
		String enumItemMapStr = this.getView().getViewNoPlugin(parentPageId).getPageCache().get("enumItemMap");
		if (HRStringUtils.isEmpty(enumItemMapStr)) {
			return null;
		} else {
			Map<String, List<String>> enumItemMap = SerializationUtils.fromJsonString(enumItemMapStr, Map.class);
			List<String> enumItems = enumItemMap.get(fieldNumber);
			if (enumItems == null) {
				return null;
			} else {
				if (HRStringUtils.isNotEmpty(searchValue)) {
					enumItems = enumItems.stream().filter(item -> item.contains(searchValue)).collect(Collectors.toList());
				}

				List<SelectItem> selectItems = enumItems.stream().skip(start).limit(20L)
						.map(enumItem -> {
							SelectItem selectItem = new SelectItem();
							selectItem.setShowValue(enumItem);
							selectItem.setShowKey(enumItem);
							return selectItem;
						}).collect(Collectors.toList());
				boolean isEnd = start + selectItems.size() == enumItems.size();
				return new FloatResult(selectItems, isEnd);
			}
		}
	}

	/**
	 * One page of float items plus whether it reaches the end. nextStart starts as the item count,
	 * and customEvent overwrites it with start plus that count before showFloat sends it.
	 */
	static class FloatResult {
		private final List<SelectItem> items;
		private final boolean isEnd;
		private int nextStart;

		public FloatResult(List<SelectItem> items, boolean isEnd) {
			this.items = items;
			this.isEnd = isEnd;
			if (items != null) {
				this.nextStart = items.size();
			}

		}

		public List<SelectItem> getItems() {
			return this.items;
		}

		public boolean isEnd() {
			return this.isEnd;
		}

		public int getNextStart() {
			return this.nextStart;
		}

		public void setNextStart(int nextStart) {
			this.nextStart = nextStart;
		}
	}
}
