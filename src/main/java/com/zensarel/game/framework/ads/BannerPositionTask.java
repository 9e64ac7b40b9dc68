/*
 * Runnable posted by AdMobBanner.showBannerAt to run on the UI thread. It replaces the banner's
 * layout parameters with a corner or centred placement inside the RelativeLayout root, then makes
 * the banner visible. Each position builds fresh wrap-content parameters with one vertical rule
 * (top or bottom) and one horizontal rule (left, centre or right).
 */
package com.zensarel.game.framework.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

class BannerPositionTask implements Runnable {

    final AdMobBanner owner;
    /**
     * One of AdMobBanner's POSITION_ codes.
     */
    private final int position;

    BannerPositionTask(AdMobBanner owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    /**
     * owner.bannerView must be non-null; showBannerAt checks this before posting.
     */
    @Override
    public void run() {
        // A fresh LayoutParams per case drops the old rules. Editing the old object would keep,
        // say, ALIGN_PARENT_TOP alongside a new ALIGN_PARENT_BOTTOM. An unmatched position sets no
        // new params, so the banner keeps its last placement (top-left after createBanner) and
        // still becomes visible.
        switch (position) {
            case AdMobBanner.POSITION_TOP_LEFT:
                RelativeLayout.LayoutParams topLeft = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                topLeft.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                topLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                owner.bannerView.setLayoutParams(topLeft);
                break;
            case AdMobBanner.POSITION_TOP_CENTER:
                RelativeLayout.LayoutParams topCenter = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                topCenter.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                topCenter.addRule(RelativeLayout.CENTER_HORIZONTAL);
                owner.bannerView.setLayoutParams(topCenter);
                break;
            case AdMobBanner.POSITION_TOP_RIGHT:
                RelativeLayout.LayoutParams topRight = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                topRight.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                topRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                owner.bannerView.setLayoutParams(topRight);
                break;
            case AdMobBanner.POSITION_BOTTOM_LEFT:
                RelativeLayout.LayoutParams bottomLeft = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                bottomLeft.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                bottomLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                owner.bannerView.setLayoutParams(bottomLeft);
                break;
            // POSITION_BOTTOM_CENTER, which GameScene.back requests, combines ALIGN_PARENT_BOTTOM
            // with CENTER_HORIZONTAL.
            case AdMobBanner.POSITION_BOTTOM_CENTER:
                RelativeLayout.LayoutParams bottomCenter = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                bottomCenter.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                bottomCenter.addRule(RelativeLayout.CENTER_HORIZONTAL);
                owner.bannerView.setLayoutParams(bottomCenter);
                break;
            case AdMobBanner.POSITION_BOTTOM_RIGHT:
                RelativeLayout.LayoutParams bottomRight = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                bottomRight.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                bottomRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                owner.bannerView.setLayoutParams(bottomRight);
                break;
        }
        // Show it
        owner.bannerView.setVisibility(View.VISIBLE);
    }
}
