/*
 * List adapter that renders FilterItems as single TextViews and reports row clicks to one
 * OnItemClickListener. Selection is tracked by item name: a clicked row's name is stored and the
 * list redraws. Rows whose name equals the stored name get the selected background, and the others
 * get the normal one. While data set observers are attached, the adapter stays registered on the
 * default EventBus and receives SearchEditSearchActionEvent in onEvent.
 */
package expandtab;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.velbemex.client.R;
import com.velbemex.client.event.SearchEditSearchActionEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PopViewAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        public void onItemClick(PopViewAdapter adapter, int position);
    }

    private List<FilterItem> items = new ArrayList<FilterItem>();
    private LayoutInflater inflater;
    /**
     * -1 means keep the layout's text size; any other value is applied in sp.
     */
    private float textSize = -1;
    private Context context;
    private OnItemClickListener itemClickListener;
    private String selectedName;

    /**
     * Drawable resource ids, 0 until setBackgroundResources is called; setBackgroundResource(0)
     * clears the background.
     */
    private int selectedBackground;
    private int normalBackground;

    /**
     * Count of attached observers: the adapter subscribes on the first and unsubscribes when the
     * last one detaches.
     */
    private int observerCount;

    public PopViewAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        // Registers only on the 0 to 1 transition. For example, one ListView attaching takes the
        // count from 0 to 1 and subscribes, while a second attach only increments it.
        if (observerCount++ == 0 && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
        // Unsubscribes when the count falls back to 0.
        if (--observerCount == 0) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * When the list is non-empty, position must be in range; an empty list leaves the selection
     * unchanged and skips the redraw.
     */
    public void setSelectedItem(int position) {
        if (items != null && items.size() > 0) {
            selectedName = items.get(position).getName();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TextView textView;

        // Reuses the recycled row when one is given and inflates a new one otherwise.
        if (convertView == null) {
            textView = (TextView) inflater.inflate(R.layout.expand_tab_popview_item1_layout, null);
        } else {
            textView = (TextView) convertView;
        }

        // Rows are matched by name, so duplicate names all show as selected.
        FilterItem item = (FilterItem) getItem(position);

        // set item name selected
        if (item.getName().equals(selectedName)) {
            textView.setBackgroundResource(selectedBackground);
        } else {
            textView.setBackgroundResource(normalBackground);
        }

        int paddingSize = context.getResources().getDimensionPixelSize(R.dimen.expand_tab_popview_padingtop);

        textView.setText(item.getName());
        // The position tag lets the click handler recover which row was tapped, even after the
        // view is recycled for another position.
        textView.setTag(position);

        if (textSize != -1) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }

        // Same padding on the left, top and bottom, and none on the right.
        textView.setPadding(paddingSize, paddingSize, 0, paddingSize);
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a listener, clicks change nothing, not even the selection.
                if (itemClickListener != null) {
                    TextView textView = (TextView) v;
                    int position = (Integer) textView.getTag();
                    // setSelectedItem then overwrites the name with the item's own name and
                    // triggers the redraw.
                    setSelectedName(textView.getText().toString());
                    setSelectedItem(position);
                    itemClickListener.onItemClick(PopViewAdapter.this, position);
                }
            }
        });

        return textView;
    }

    /**
     * This EventBus delivers posted events to methods named onEvent; this one only logs.
     */
    public void onEvent(SearchEditSearchActionEvent event) {
        LogUtils.d("onEvent SearchEditSearchActionEvent");
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Keeps the given list itself, so later changes to it appear after the next notify.
     */
    public void setItems(List<FilterItem> items) {
        this.items = items;

        notifyDataSetChanged();
    }

    public void setTextSize(float size) {
        this.textSize = size;
    }

    /**
     * Does not redraw; the new name takes effect on the next getView.
     */
    public void setSelectedName(String name) {
        this.selectedName = name;
    }

    public void setBackgroundResources(int selected, int normal) {
        this.selectedBackground = selected;
        this.normalBackground = normal;
    }

}
