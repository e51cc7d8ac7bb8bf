/*
 * Adds a centred, wrap-content image of the given drawable to the container and shows the
 * container as soon as the helper is constructed. hide only sets the container to GONE and leaves
 * the image in place, so a second helper on the same container adds a second image.
 */
package com.telmeLix.helpers;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/** A loading overlay: the container shown with the image centred in it, until hide(). */
public class LoadingHelper {
    private final RelativeLayout container;

    public LoadingHelper(RelativeLayout container, int drawableId) {
        this.container = container;
        ImageView image = new ImageView(container.getContext());
        image.setImageResource(drawableId);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(image, params);
        container.setVisibility(View.VISIBLE);
    }

    public void hide() {
        container.setVisibility(View.GONE);
    }
}
