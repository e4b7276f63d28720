/*
 * Keeps the full-screen viewer's current position in step with the pager while the user swipes.
 */
package app.listener;

import am.highapps.makemeold.activity.FullScreenImageActivity;

import android.util.Log;

import androidx.viewpager.widget.ViewPager;

public class FullScreenPageListener implements ViewPager.OnPageChangeListener{

    public final FullScreenImageActivity activity;
    public FullScreenPageListener(FullScreenImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // ViewPager calls onPageScrolled repeatedly during a swipe, so the position is stored and
        // the page refreshed on every call rather than once per settled page. During a swipe,
        // position is the leftmost visible page.
        Log.e("TAG","onPageScrolled");
        FullScreenImageActivity.setCurrentPosition(activity, position);
        activity.refreshPage();
    }

    @Override
    public void onPageSelected(int position) {

    }
}
