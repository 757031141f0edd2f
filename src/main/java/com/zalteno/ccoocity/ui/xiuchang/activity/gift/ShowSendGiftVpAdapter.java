/*
 * Supplies the gift screen's pager with its pages: the count passed to the public constructor sets
 * how many there are, and getItem builds a new fragment for each position from the values stored
 * at construction.
 */
package com.zalteno.ccoocity.ui.xiuchang.activity.gift;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalteno.ccoocity.ui.userpersonal.MyPageGiveGiftFragment1;
import com.zalteno.ccoocity.ui.userpersonal.MyPageGiveGiftFragment2;
import com.zalteno.ccoocity.ui.xiuchang.ShowCashFragment;

public class ShowSendGiftVpAdapter extends FragmentPagerAdapter {
    private int count = 0;
    private int uid;
    private int type = 2;
    private int bid = 0;

    private boolean isWoman;
    private int theirID;
    private int toUserID;
    private String toUserName;
    private int tId = 0;

    /**
     * Private, so outside code must use the full constructor; through this one, count stays 0 and
     * getCount reports no pages.
     */
    private ShowSendGiftVpAdapter(FragmentManager fm) {
        super(fm);
    }

    public ShowSendGiftVpAdapter(FragmentManager fm, int count, int uid, int type, int bid, boolean isWoman, int theirID, int toUserID, String toUserName, int tId) {
        super(fm);
        this.count = count;
        this.uid = uid;
        this.type = type;
        this.bid = bid;
        this.isWoman = isWoman;

        this.theirID = theirID;
        this.toUserID = toUserID;
        this.toUserName = toUserName;
        this.tId = tId;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            // Position 0, and any position other than 1 or 2, gets the cash page; pages 1 and 2
            // get the two gift fragments, each given an empty string as its fourth argument.
            default:
                fragment = ShowCashFragment.newInstance(isWoman, theirID, toUserID, toUserName);
                break;
            case 1:
                fragment = new MyPageGiveGiftFragment1(uid, bid, type, "", tId);
                break;
            case 2:
                fragment = new MyPageGiveGiftFragment2(uid, bid, type, "", tId);
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return count;
    }
}
