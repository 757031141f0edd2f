/*
 * Binds a post that has one video and no pictures, built from JSON through Gson, to a
 * BaoliaoViewHolder on a plain Activity, then checks the title and which image views show. The
 * JSON keys must match the bean's serialized names; fields the JSON omits are left as the bean
 * sets them.
 */
package com.zalteno.ccoocity.ui.topline.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.topline.entity.ToutiaoBaoliaoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** A row of the 同城爆料 list. */
@RunWith(RobolectricTestRunner.class)
public class BaoliaoViewHolderTest {

    @Test
    public void aPostWithAVideoAndNoPicturesShowsItsCover() {
        Screen.startFresco();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaoliaoViewHolder holder = new BaoliaoViewHolder(activity, new FrameLayout(activity));
        ToutiaoBaoliaoBean.ServerInfoBean post = new Gson().fromJson(
                "{\"Title\":\"河边拍到白鹭\",\"VideoData\":[{\"VideoPic\":\"http://localhost/cover.png\"}]}",
                ToutiaoBaoliaoBean.ServerInfoBean.class);

        // After binding at position 0, the image area and the first slot's video marker must be
        // VISIBLE while the second picture slot is INVISIBLE rather than GONE, so it still takes
        // its space in the row.
        holder.bindData(post, 0);

        assertEquals("河边拍到白鹭", ((TextView) holder.itemView.findViewById(R.id.titleTv)).getText().toString());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.image_lay).getVisibility());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.is_video_img1).getVisibility());
        assertEquals(View.INVISIBLE, holder.itemView.findViewById(R.id.image2).getVisibility());
    }
}
