/*
 * Supplies album rows to a list widget from a list of PhotoAlbumListItem. For each row, getView
 * reuses a recycled view when one is given and reaches the row's views through a
 * PhotoAlbumViewHolder kept in the view's tag. It loads the album's first image as a 100 by 100
 * thumbnail with a placeholder drawable, and sets the label to the last path segment followed by
 * the file count in parentheses. getItem and getItemId return fixed values, so callers read album
 * data from their own list.
 */
package com.velbemex.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velbemex.client.R;
import com.velbemex.client.entity.PhotoAlbumListItem;

import imageloader.ImageLoadHelper;

import java.io.File;
import java.util.ArrayList;

public class PhotoAlbumListAdapter extends BaseAdapter {
	private ArrayList<PhotoAlbumListItem> items;
	private Context context;

	public PhotoAlbumListAdapter(Context context, ArrayList<PhotoAlbumListItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list shows zero rows instead of failing.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView;
		PhotoAlbumViewHolder viewHolder;

		if (convertView == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			rowView = layoutInflater.inflate(R.layout.photo_picker_album_list_item, null);

			viewHolder = new PhotoAlbumViewHolder(rowView);
			// Keeping the holder in the tag lets a recycled row reach its bound views without
			// another lookup by id.
			rowView.setTag(viewHolder);
		} else {
			rowView = convertView;
			viewHolder = (PhotoAlbumViewHolder) rowView.getTag();
		}

		String imagePath = items.get(position).getFirstImagePath();
		if (imagePath != null) {
			ImageLoadHelper.instance.loadImage(context, imagePath, 100, 100,R.drawable.empty_photo, viewHolder.firstImageIV);
		} else {
			// A null first-image path is passed as an empty string, with the same size and
			// placeholder as the normal case.
			ImageLoadHelper.instance.loadImage(context, "",100,100,R.drawable.empty_photo,viewHolder.firstImageIV);
		}

		viewHolder.pathNameTV.setText(formatAlbumTitle(items.get(position)));
		return rowView;
	}

	private String formatAlbumTitle(PhotoAlbumListItem photoAlbumListItem) {
		// getPathName must not return null, or the substring call below throws.
		String path = photoAlbumListItem.getPathName();
		// For "/sdcard/DCIM/Camera" with "/" as the separator, the index after the last slash
		// gives "Camera". A path with no separator gives -1 + 1 = 0 and keeps the whole string.
		String title = path.substring(path.lastIndexOf(File.separator) + 1);

		// With 12 files, "Camera" becomes "Camera(12)".
		title = title + "(" + photoAlbumListItem.getFileCount() + ")";

		return title;
	}

	public class PhotoAlbumViewHolder {
		@BindView(R.id.photo_picker_album_thumbnail)
		ImageView firstImageIV;

		@BindView(R.id.photo_picker_album_path)
		TextView pathNameTV;

		public PhotoAlbumViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

}
