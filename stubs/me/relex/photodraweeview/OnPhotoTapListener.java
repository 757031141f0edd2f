// Stand-in for PhotoDraweeView (me.relex.photodraweeview, not served here): a small replacement
// written from the app's calls; the app's own AppPhotoDraweeView calls it.
package me.relex.photodraweeview;

import android.view.View;

public interface OnPhotoTapListener {
    /** x and y: where the photo was tapped, as fractions of its width and height. */
    void onPhotoTap(View view, float x, float y);
}
