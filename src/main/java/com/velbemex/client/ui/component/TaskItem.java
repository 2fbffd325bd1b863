/*
 * A task row view that inflates its layout into itself and binds a cover image, name, description
 * and status through ButterKnife; callers fill those views through the getters.
 */
package com.velbemex.client.ui.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velbemex.client.R;

public class TaskItem extends RelativeLayout {
    private Context context;

    @BindView(R.id.item_task_coverImg)
    ImageView coverImg;

    @BindView(R.id.item_task_name)
    TextView name;
    @BindView(R.id.item_task_desc)
    TextView desc;
    @BindView(R.id.item_task_status)
    TextView status;

    public ImageView getCoverImg() {
        return coverImg;
    }

    public TextView getDesc() {
        return desc;
    }

    public TextView getName() {
        return name;
    }

    public TextView getStatus() {
        return status;
    }

    public TaskItem(Context context) {
        super(context);
        this.context = context;
        //got layout inflater instance and inflate
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, the returned root is this view, so binding against it
        // finds the inflated children.
        View root = inflater.inflate(R.layout.item_task, this, true);
        ButterKnife.bind(this,root);
    }

}
