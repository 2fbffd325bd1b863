/*
 * Shows Faceicon images in an AbsListView via KJAdapter: each row inflates chat_item_face, and
 * convert has one KJBitmap loader, shared by all rows, display the item's path in the itemImage
 * view.
 */
package com.velbemex.client.adapter;

import android.widget.AbsListView;
import android.widget.ImageView;

import com.velbemex.client.R;
import com.velbemex.client.entity.Faceicon;

import java.util.Collection;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

/**
 * 表情Adapter
 */
public class FaceiconAdapter extends KJAdapter<Faceicon> {
    private KJBitmap bitmapLoader = new KJBitmap();

    public FaceiconAdapter(AbsListView view, Collection<Faceicon> mDatas) {
        super(view, mDatas, R.layout.chat_item_face);
    }

    @Override
    public void convert(AdapterHolder helper, Faceicon item, boolean isScrolling) {
        ImageView img = (ImageView) helper.getView(R.id.itemImage);
        bitmapLoader.display(img, item.getPath());
    }
}
