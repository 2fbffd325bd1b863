/*
 * Supplies the pages of the chat emoji and face picker ViewPager, along with their tab icons. With
 * type 1, page 0 is an EmojiFragment and each later page is a FaceFragment for one entry of
 * faceFolders, so page n maps to folder n-1. Any other type yields a single ChatMenuFragment page.
 * The listener is handed to each fragment when getItem creates it, so setListener must be called
 * before the pages are built.
 */
package com.velbemex.client.adapter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.velbemex.client.R;
import com.velbemex.client.emoji.EmojiFragment;
import com.velbemex.client.listener.EmojiPickListener;
import com.velbemex.client.ui.fragment.ChatMenuFragment;
import com.velbemex.client.ui.fragment.FaceFragment;
import com.velbemex.client.widget.PagerSlidingTabStrip;

import java.io.File;
import java.util.List;

import org.kymjs.kjframe.bitmap.BitmapCreate;

/**
 * ViewPager adapter
 */
public class FacePagerAdapter extends FragmentStatePagerAdapter implements
        PagerSlidingTabStrip.IconTabProvider {
    private final int type;
    private List<String> faceFolders;
    private EmojiPickListener listener;

    public FacePagerAdapter(FragmentManager fm, int type) {
        super(fm);
        this.type = type;
    }

    @Override
    public void setTabIcon(int position, ImageView imageView) {
        if(position == 0) {
            imageView.setImageResource(R.drawable.icon_face_click);
            return;
        }
        // Tab 0 holds the fixed emoji icon, so tab n reads folder n-1. The chosen name is joined
        // to the folder's absolute path and decoded with size arguments 40 and 40.
        File dir = new File(faceFolders.get(position-1));
        String iconAbsName = null;
        // 取第一张图片作为图标，没有图片时用最后一个文件
        for (int i = 0; i < dir.list().length; i++) {
            iconAbsName = dir.list()[i];
            if (iconAbsName.endsWith(".png") || iconAbsName.endsWith(".jpg")
                    || iconAbsName.endsWith(".jpeg")) {
                break;
            }
        }
        Bitmap bitmap = BitmapCreate.bitmapFromFile(dir.getAbsolutePath() + "/"
                + iconAbsName, 40, 40);
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public int getCount() {
        if(this.type == 1) {
            // A null folder list still gives one page, the emoji page; three folders give four
            // pages.
            return faceFolders == null ? 1 : faceFolders.size() + 1;
        }else {
            return 1;
        }
    }

    @Override
    public Fragment getItem(int position) {
        if(this.type == 1) {
            if(position == 0) {
                EmojiFragment fragment = new EmojiFragment();
                fragment.setListener(listener);
                return fragment;
            }else {
                final FaceFragment fragment = new FaceFragment();
                fragment.setListener(listener);
                Bundle args = new Bundle();
                // The folder path is passed as a fragment argument, which Android keeps when
                // FragmentStatePagerAdapter recreates the fragment from saved state.
                args.putString("face_folder_path", faceFolders.get(position-1));
                fragment.setArguments(args);
                return fragment;
            }
        }else {
            ChatMenuFragment menuFragment = new ChatMenuFragment();
            menuFragment.setListener(listener);
            return menuFragment;
        }
    }

    public void setListener(EmojiPickListener listener) {
        this.listener = listener;
    }

    public void setFaceFolders(List<String> faceFolders) {
        // Notifying makes the pager read getCount again, so newly added folders appear as extra
        // pages.
        this.faceFolders = faceFolders;
        notifyDataSetChanged();
    }
}
