/*
 * Returns true roughly n percent of the time: draws 1–100, true when ≤ n.
 */
package com.zalteno.ccoocity.ui.commutil.widget.player;

import java.util.Random;

public class VideoAdUtil {

    public static boolean insertAd(int n){
        Random random=new Random();
        int result=random.nextInt(100)+1;
        return result<=n;
    }
}
