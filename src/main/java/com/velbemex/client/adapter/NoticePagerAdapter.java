/*
 * Provides two fixed pages for the notices screen, user notices at position 0 and system notices
 * at position 1, with matching tab titles, using the framework Fragment classes.
 */
package com.velbemex.client.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Parcelable;

import androidx.legacy.app.FragmentStatePagerAdapter;

import com.velbemex.client.ui.fragment.SystemNoticeFragment;
import com.velbemex.client.ui.fragment.UserNoticeFragment;

/**
 * 通知页面adapter
 */

@Deprecated
public class NoticePagerAdapter extends FragmentStatePagerAdapter {

    private static int PAGE_COUNT = 2;


    public NoticePagerAdapter(FragmentManager fm){
        super(fm);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    /**
     * Left empty, so saved page state is not restored and pages are built again through getItem.
     */
    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
    }

    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0:
                return UserNoticeFragment.newInstance(0, "user notice");
            case 1:
                return SystemNoticeFragment.newInstance(1, "system notice");
            // Not reached through normal paging, since getCount returns 2.
            default:
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "个人";
            case 1:
                return "系统";
            default:
                return "nothing";
        }
    }
}
