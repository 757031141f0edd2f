/*
 * Contract for an animation that is prepared with a host size and bitmap provider, then asked for
 * element lists frame by frame.
 */
package com.zalteno.ccoocity.ui.commutil.widget.zan;

import java.util.List;

public interface AnimationFrame {

    int getType();

    void prepare(int width, int height , BitmapProvider.Provider provider);

    void reset();

    List<Element> nextFrame(long duration);

    boolean onlyOne();

    boolean isRunning();

    void setAnimationEndListener(AnimationEndListener listener);

}
