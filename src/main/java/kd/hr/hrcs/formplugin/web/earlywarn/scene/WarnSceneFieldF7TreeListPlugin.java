/*
 * Lets the user pick one field from a list, grouped by a tree of joined entities. The tree comes
 * from the parent page cache key "joinEntities". The list comes from a WarnSelectFieldProvider,
 * filled from the parent's "fieldname" list and this page's "treeNodeIdMap" and "treeNodeId" cache
 * entries. Clicking a tree node records the node, points the provider at it, clears the fast
 * filters and goes back to page 1. Search clicks store the fast filters in the page cache under
 * FILTER_SIZE and the WARN_FIELD_FILTER_n keys. On close, the first selected row's primary key is
 * read as an index into the parent's field list, and that field map is returned to the parent.
 */
package kd.hr.hrcs.formplugin.web.earlywarn.scene;

import java.util.EventObject;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.list.IListDataProvider;
import kd.bos.entity.tree.TreeNode;
import kd.bos.filter.FilterContainer;
import kd.bos.form.control.Control;
import kd.bos.form.control.TreeView;
import kd.bos.form.control.events.AfterSearchClickListener;
import kd.bos.form.control.events.SearchClickEvent;
import kd.bos.form.control.events.TreeNodeClickListener;
import kd.bos.form.control.events.TreeNodeEvent;
import kd.bos.form.events.BeforeClosedEvent;
import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.list.BillList;
import kd.bos.list.events.CreateListDataProviderListener;
import kd.bos.list.plugin.AbstractTreeListPlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.util.ExcludeFromJacocoGeneratedReport;
import kd.hr.hbp.common.cache.HRPageCache;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hrcs.formplugin.web.earlywarn.expfield.provider.WarnSelectFieldProvider;

/**
 * @classDesc: 预警场景：字段选择F7
 */
@ExcludeFromJacocoGeneratedReport
public final class WarnSceneFieldF7TreeListPlugin extends AbstractTreeListPlugin implements TreeNodeClickListener,
		CreateListDataProviderListener, AfterSearchClickListener {

	private static final Log LOGGER = LogFactory.getLog(WarnSceneFieldF7TreeListPlugin.class);

	@Override
	public void initialize() {
		super.initialize();

	}

	@Override
	public void registerListener(EventObject e) {
		super.registerListener(e);

		// Tree clicks arrive in treeNodeClick, which switches the field list to the clicked
		// entity.
		TreeView treeView = this.getView().getControl("treeview");
		treeView.addTreeNodeClickListener(this);

		// Registering here makes the list ask createListDataProvider for its provider, so it is
		// always a WarnSelectFieldProvider built by getListDataProvider.
		BillList billList = this.getControl("billlistap");
		billList.addCreateListDataProviderListener(this);

		FilterContainer filterContainer = this.getControl("filtercontainerap");
		filterContainer.addAfterSearchClickListener(this);
	}

	@Override
	public void click(SearchClickEvent searchClickEvent) {
		// Fast filters are only stored in the cache here; they are not applied to the list
		// directly.
		List<QFilter> filterList = searchClickEvent.getFastQFilters();
		this.saveQfilterList2Cache(filterList);

		BillList billList = this.getControl("billlistap");
		// The list goes back to page 1 so a shorter filtered result is not shown on a page index
		// past its end.
		billList.getEntryState().setCurrentPageIndex(1);

		this.getView().updateView("billlistap");
	}

	@Override
	public void treeNodeClick(TreeNodeEvent evt) {
		super.treeNodeClick(evt);

		Control source = (Control) evt.getSource();

		// Only the "treeview" control is handled here; any other tree source gets only the base
		// class behaviour.
		if ("treeview".equals(source.getKey())) {
			// Node ids are the longNumber values that loadTreeData used when it built the nodes.
			String nodeId = (String) evt.getNodeId();
			this.showFieldList(nodeId);
		}
	}

	/**
	 * 显示字段列表
	 *
	 * @param nodeId 字段所在实体的树节点key
	 */
	private void showFieldList(String nodeId) {

		// The node is kept in the cache so that a provider rebuilt later by getListDataProvider
		// starts on the same entity.
		this.getPageCache().put("treeNodeId", nodeId);

		BillList billList = this.getControl("billlistap");
		IListDataProvider provider = billList.getListModel().getProvider();
		// If the list currently has a different provider type, only the cached id changes, and it
		// takes effect the next time a provider is built.
		if (provider instanceof WarnSelectFieldProvider) {
			((WarnSelectFieldProvider) provider).setCurTreeNodeId(nodeId);
		}

		// An empty node id updates the cache and provider but leaves the filters, page index and
		// list view untouched.
		if (StringUtils.isNotEmpty(nodeId)) {
			this.refreshFilterAndPageIndex();
			this.getView().updateView("billlistap");
		}
	}

	@Override
	public void beforeClosed(BeforeClosedEvent e) {
		super.beforeClosed(e);

		BillList billList = this.getControl("billlistap");
		ListSelectedRowCollection selectRows = billList.getSelectedRows();
		if (selectRows != null && selectRows.size() > 0) {

			// Only the first selected row counts, and its primary key is read as a position in the
			// parent's "fieldname" list.
			Object pkid = selectRows.get(0).getPrimaryKeyValue();

			String value = this.getView().getParentView().getPageCache().get("fieldname");
			if (HRStringUtils.isNotEmpty(value)) {
				List<Map<String, Object>> fieldList = SerializationUtils.fromJsonString(value, List.class);
				// For example, key 3 against a list of 5 entries returns the fourth map; with only
				// 3 entries nothing is returned. A non-numeric key makes parseInt throw.
				int idx = Integer.parseInt(String.valueOf(pkid));
				if (fieldList.size() > idx) {
					this.getView().returnDataToParent(fieldList.get(idx));
				}
			}
		}
	}

	private void refreshFilterAndPageIndex() {
		BillList billList = this.getControl("billlistap");
		billList.getEntryState().setCurrentPageIndex(1);

		HRPageCache pageCache = new HRPageCache(this.getView());
		// Only the count is reset to 0; any WARN_FIELD_FILTER_n entries stay in the cache.
		pageCache.put("FILTER_SIZE", 0);

		FilterContainer filterContainer = this.getControl("filtercontainerap");
		// The fast filter inputs are cleared and the container is redrawn, so the inputs match the
		// zero filter count.
		filterContainer.clearFast();

		this.getView().updateView("filtercontainerap");
	}

	/**
	 * 将快速过滤条件保存到缓存
	 *
	 * @param filterList 快速过滤条件
	 */
	private void saveQfilterList2Cache(List<QFilter> filterList) {
		HRPageCache pageCache = new HRPageCache(this.getView());
		if (filterList != null && filterList.size() > 0) {
			// 更新过滤条件数量
			pageCache.put("FILTER_SIZE", filterList.size());

			// Two filters give FILTER_SIZE 2 and keys WARN_FIELD_FILTER_0 and WARN_FIELD_FILTER_1.
			// Keys left from an earlier, longer list are not removed; only the count limits them.
			for (int idx = 0; idx < filterList.size(); idx++) {
				pageCache.put("WARN_FIELD_FILTER_" + idx,
						filterList.get(idx).toSerializedString());
			}
		} else {
			pageCache.put("FILTER_SIZE", 0);
		}
	}

	@Override
	public void initializeTree(EventObject e) {
		super.initializeTree(e);

		this.getView().setVisible(Boolean.FALSE, new String[]{"cardview"});
	}

	@Override
	public void afterCreateNewData(EventObject e) {
		super.afterCreateNewData(e);

		// The tree is loaded first because loadTreeData writes "treeNodeIdMap", which the provider
		// built on the next line reads.
		this.loadTreeData();

		BillList billList = this.getControl("billlistap");
		billList.getListModel().setProvider(this.getListDataProvider());
	}

	@Override
	public void createListDataProvider(BeforeCreateListDataProviderArgs beforeCreateListDataProviderArgs) {
		// Both this path and afterCreateNewData use the same builder, so the provider always
		// starts from the current cache contents.
		beforeCreateListDataProviderArgs.setListDataProvider(this.getListDataProvider());
	}

	/**
	 * Builds a new provider on every call from three cache entries; any entry that is missing or
	 * empty is simply skipped.
	 */
	private WarnSelectFieldProvider getListDataProvider() {

		WarnSelectFieldProvider listDataProvider = new WarnSelectFieldProvider();

		String value = this.getView().getPageCache().get("treeNodeIdMap");
		if (HRStringUtils.isNotEmpty(value)) {
			// Maps each entity's longNumber (the tree node id) to its entityAlias.
			Map<String, String> treeNodeIdMap = SerializationUtils.fromJsonString(value, Map.class);
			listDataProvider.getTreeNodeIdMap().putAll(treeNodeIdMap);
		}

		// The same parent list is indexed by primary key in beforeClosed, so the list order must
		// stay the same between list display and close.
		value = this.getView().getParentView().getPageCache().get("fieldname");
		if (HRStringUtils.isNotEmpty(value)) {
			List<Map<String, Object>> fieldList = SerializationUtils.fromJsonString(value, List.class);
			listDataProvider.getFieldMap().addAll(fieldList);
		}

		value = this.getView().getPageCache().get("treeNodeId");
		if (HRStringUtils.isNotEmpty(value)) {
			listDataProvider.setCurTreeNodeId(value);
		}

		return listDataProvider;
	}

	private void loadTreeData() {

		TreeView pairTree = this.getView().getControl("treeview");
		// Existing nodes are removed so that loading again does not add duplicate nodes.
		pairTree.deleteAllNodes();

		if (this.getView() == null || this.getView().getParentView() == null) {
			return;
		}
		String value = this.getView().getParentView().getPageCache().get("joinEntities");
		if (HRStringUtils.isNotEmpty(value)) {
			List<Map<String, String>> entityList = SerializationUtils.fromJsonString(value, List.class);

			if (entityList != null && entityList.size() > 0) {

				// Holds every entity added so far, in input order, and is also used to check
				// whether a parent has already been seen.
				Map<String, String> treeNodeIdMap = new LinkedHashMap<>(16);

				for (Map<String, String> entityItem : entityList) {
					treeNodeIdMap.put(entityItem.get("longNumber"), entityItem.get("entityAlias"));

					if (entityItem.containsKey("parentLongNumber")
							&& HRStringUtils.isNotEmpty(entityItem.get("parentLongNumber"))) {
						// A parent counts only if it appeared earlier in the list; a child listed
						// before its parent becomes a root instead.
						if (treeNodeIdMap.containsKey(entityItem.get("parentLongNumber"))) {
							pairTree.addNode(
									new TreeNode(entityItem.get("parentLongNumber"), entityItem.get("longNumber"),
											entityItem.get("displayName")));
						} else {
							// Roots use "" as their parent id and are expanded and focused as they
							// are added.
							TreeNode root = new TreeNode("", entityItem.get("longNumber"),
									entityItem.get("displayName"));
							pairTree.addNode(root);
							pairTree.expand(entityItem.get("longNumber"));
							pairTree.focusNode(root);
						}
					} else {
						TreeNode root = new TreeNode("", entityItem.get("longNumber"), entityItem.get("displayName"));
						pairTree.addNode(root);
						pairTree.expand(entityItem.get("longNumber"));
						pairTree.focusNode(root);
					}
				}

				// The map is written only when the entity list has entries; otherwise any earlier
				// cached map is left as it was.
				this.getView().getPageCache().put("treeNodeIdMap", SerializationUtils.toJsonString(treeNodeIdMap));
			}
		}
	}
}
