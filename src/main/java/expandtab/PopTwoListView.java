/*
 * Two-level filter picker: a parent list of FilterItems, and a child list filled from groupItems
 * at the same index as the clicked parent. Picking a parent that has children only fills the child
 * list. When a listener is set, picking a parent without children, the 不限 entry or any child
 * closes the attached ExpandPopTabView (if one is set), relabels its tab and reports the choice
 * through OnSelectListener. The callback gets the display name, the parent's id, the item's id,
 * the tab index, a parent position and a child position.
 */
package expandtab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velbemex.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * popwindow with 2 listview.
 */
public class PopTwoListView extends LinearLayout {

    private ListView parentListView;
    private ListView childListView;
    private PopViewAdapter parentAdapter;
    private PopViewAdapter childAdapter;
    private ExpandPopTabView expandTabView;
    private OnSelectListener onSelectListener;
    /**
     * Single list instance handed to childAdapter and refilled in place. Each change is therefore
     * followed by setItems, which refreshes the child list view.
     */
    private List<FilterItem> childItems = new ArrayList<FilterItem>();
    /**
     * Children per parent, indexed like the parent adapter's rows; clicks at positions at or
     * beyond its size are ignored.
     */
    private List<ArrayList<FilterItem>> groupItems = new ArrayList<ArrayList<FilterItem>>();
    private int tabIndex;
    /**
     * Position of the last clicked parent, passed as resId when a child is chosen.
     */
    private int parentSelected = 0;
    /**
     * Holds the clicked parent's id, not its name, and is sent as parentName in every onSelect
     * call.
     */
    private String selectedParentName = "";
    /**
     * Tab text and callback name used when 不限 is picked; it stays null until setmDefaultFilterName
     * is called.
     */
    private String defaultFilterName = null;


    public PopTwoListView(Context context) {
        super(context);
        initViews(context);
    }

    public PopTwoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public interface OnSelectListener {
        /**
         * resId is a parent position (0 for 不限). childPosition is -1 when no child was chosen and
         * 0 for a child whose name starts with 全部.
         */
        public void onSelect(String name, String parentName, String id, int tabIndex, int resId, int childPosition);

    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * Echoed back as tabIndex in every onSelect call.
     */
    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public void setmDefaultFilterName(String name) {
        this.defaultFilterName = name;
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.expand_tab_popview2_layout, this, true);
        parentListView = (ListView) findViewById(R.id.parent_listView);
        childListView = (ListView) findViewById(R.id.child_listView);
        parentAdapter = new PopViewAdapter(context);
        // Parent rows use 16sp and child rows 14sp; each adapter gets its own selected and normal
        // backgrounds.
        parentAdapter.setTextSize(16);
        parentAdapter.setBackgroundResources(R.drawable.expand_tab_parent_item_selected, R.drawable.expand_tab_popview_item_selector);
        parentListView.setAdapter(parentAdapter);

        // childAdapter is created below this listener. That works because the listener runs only
        // on a click, after initViews has finished.
        parentAdapter.setOnItemClickListener(new PopViewAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(PopViewAdapter adapter, int position) {

                if (position < groupItems.size()) {
                    parentSelected = position;
                    FilterItem item = (FilterItem) adapter.getItem(position);
                    selectedParentName = item.getId();
                    // set second level data
                    if (item.getName().equals("不限")) {
                        childItems.clear();
                        childAdapter.setItems(childItems);
                        childAdapter.setSelectedName(null);

                        if (onSelectListener != null) {
                            if (expandTabView != null) {
                                expandTabView.dismissPopup();
                                expandTabView.setTabText(defaultFilterName, false);
                            }
                            onSelectListener.onSelect(defaultFilterName, selectedParentName, item.getId(), tabIndex, 0, -1);
                        }
                    } else {

                        // A parent with children only shows them; no callback fires until a child
                        // is picked.
                        if (groupItems.get(position) != null && groupItems.get(position).size() != 0) {
                            childItems.clear();
                            childItems.addAll(groupItems.get(position));
                            childAdapter.setItems(childItems);
                        } else {
                            // A parent without children acts as a leaf: the child list empties,
                            // the tab shows the parent's name highlighted, and resId is the
                            // parent's position with childPosition -1.
                            childItems.clear();
                            childAdapter.setItems(childItems);
                            childAdapter.setSelectedName(null);

                            if (onSelectListener != null) {
                                if (expandTabView != null) {
                                    expandTabView.dismissPopup();
                                    expandTabView.setTabText(item.getName(), true);
                                }
                                onSelectListener.onSelect(item.getName(), selectedParentName, item.getId(), tabIndex, position, -1);
                            }

                        }

                    }

                }
            }

        });

        childAdapter = new PopViewAdapter(context);
        childAdapter.setTextSize(14);
        childAdapter.setBackgroundResources(R.drawable.expand_tab_popview1_select, R.drawable.expand_tab_popview2_chilred_item_selector);
        childListView.setAdapter(childAdapter);

        childAdapter.setOnItemClickListener(new PopViewAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(PopViewAdapter adapter, int position) {
                FilterItem cbItem = (FilterItem) adapter.getItem(position);
                if (onSelectListener != null) {
                    if (expandTabView != null) {
                        // The popup closes before the tab text is changed and the callback runs.
                        expandTabView.dismissPopup();
                    }
                    // Names starting with 全部 are reported with those two characters dropped, e.g.
                    // 全部X becomes X, and with childPosition 0 instead of the row position.
                    if (cbItem.getName().startsWith("全部")) { // 点击全部节点
                        if (expandTabView != null) {
                            expandTabView.setTabText(cbItem.getName().substring(2), true);
                        }
                        onSelectListener.onSelect(cbItem.getName().substring(2), selectedParentName, cbItem.getId(), tabIndex, parentSelected, 0);
                    } else { // 点击非全部节点
                        if (expandTabView != null) {
                            expandTabView.setTabText(cbItem.getName(), true);
                        }
                        onSelectListener.onSelect(cbItem.getName(), selectedParentName, cbItem.getId(), tabIndex, parentSelected, position);
                    }

                }
            }

        });
    }

}
