/*
 * Shows a grid of photo paths, each cell with a checkbox, and records checked positions in a
 * SparseBooleanArray keyed by position. getView stores the cell's position and ImageView in the
 * checkbox's tags. Tapping the photo toggles the checkbox, and the check handler reads those tags
 * to save the state and to tint or clear the photo. Before a new check is allowed, the number
 * already checked plus existingCount is compared with a cap that depends on the session user's
 * level.
 */
package com.velbemex.client.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.velbemex.client.R;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.entity.UserLevel;

import imageloader.ImageLoadHelper;

import java.util.ArrayList;

public class PhotoWallAdapter extends BaseAdapter {
	private ArrayList<String> paths;
	/**记录此th已经选中的图片*/
	private SparseBooleanArray checkedStates;
	private Context context;
	/**th已经存在的图片数*/
	private int existingCount;

	public PhotoWallAdapter(Context context, ArrayList<String> paths, int existingCount) {
		this.context = context;
		this.paths = paths;
		this.existingCount = existingCount;
		this.checkedStates = new SparseBooleanArray();
	}

	@Override
	public int getCount() {
		return paths == null ? 0 : paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		PhotoWallViewHolder viewHolder;
		String path = (String) getItem(position);

		if (convertView == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			view = layoutInflater.inflate(R.layout.photo_picker_photo_wall_item,
					null);
			viewHolder = new PhotoWallViewHolder(view);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (PhotoWallViewHolder) view.getTag();
		}

		// These tags must hold this cell's position before setChecked below, because setChecked
		// can fire checkChange, which reads them. On a recycled cell they would otherwise still
		// hold the old position.
		viewHolder.checkBox.setTag(R.id.tag_first,position);
		viewHolder.checkBox.setTag(R.id.tag_second,viewHolder.imageView);
		// A position that was never checked reads as false.
		viewHolder.checkBox.setChecked(checkedStates.get(position));

		ImageLoadHelper.instance.loadImage(context,path,200,200,R.drawable.empty_photo,viewHolder.imageView);

		return view;
	}

	public class PhotoWallViewHolder {
		@BindView(R.id.photo_wall_item_cb)
		CheckBox checkBox;
		@BindView(R.id.photo_wall_item_photo)
		ImageView imageView;

		public PhotoWallViewHolder(View itemView) {
			ButterKnife.bind(this, itemView);
		}

		@OnCheckedChanged(R.id.photo_wall_item_cb)
		void checkChange(CompoundButton button,boolean checked){
			// The position comes from the tag set in getView, not from the holder, because the
			// holder is reused across positions.
			Integer position = (Integer) button.getTag(R.id.tag_first);
			ImageView img = (ImageView) button.getTag(R.id.tag_second);
			checkedStates.put(position,checked);
			if (checked){
				img.setColorFilter(context.getResources().getColor(R.color.image_checked_bg));
				// The checkbox is visible only while checked and hidden otherwise.
				checkBox.setVisibility(View.VISIBLE);
			}else{
				img.setColorFilter(null);
				checkBox.setVisibility(View.INVISIBLE);
			}
		}
		@OnClick(R.id.photo_wall_item_photo)
		void clickImage(View view){
			int checkCount = 0;
			// The cap is checked only when selecting; unchecking is always allowed.
			if (!checkBox.isChecked()){
				// 记录此th已经选中的图片数目
				for (int i = 0; i < paths.size(); i++) {
					if (checkedStates.get(i))
						checkCount++;
				}
				//根据用户级别限制图片数
				if (UserSession.getUserVo() != null && UserSession.getUserVo().getLevel() != null && UserSession.getUserVo().getLevel() != UserLevel.NONE){
					// For a user whose level is set and is not NONE, existingCount 10 with 5
					// checked gives 15 > 14, so the tap is refused. With 4 checked, 14 passes and
					// a 15th photo is allowed.
					if (existingCount + checkCount > 14){
						ToastUtil.success("至多可选15张图片");
						return;
					}


				}else{
					// With no session user, or a level of null or NONE, the cap is 9.
					// existingCount 3 with 6 checked gives 9 > 8, so the tap is refused.
					if (existingCount + checkCount > 8){
						ToastUtil.success("至多可选9张图片");
						return;
					}
				}
			}

			// Toggling fires checkChange through the checkbox listener, which records the new
			// state and updates the tint.
			checkBox.setChecked(!checkBox.isChecked());
		}
	}
}
