/*
 * Callback subclass for the home screen in which only a() acts, passing the activity to
 * HomeActivity.onAdLoaded; d() and a(int) do nothing.
 */
package app.listener;

import am.highapps.makemeold.activity.HomeActivity;

import d.c.b.a.a.b_2;

public class HomeAdListener extends b_2 {

    public final HomeActivity activity;
    public HomeAdListener(HomeActivity activity){
        this.activity = activity;
    }
    @Override
    public void d() {

    }

    @Override
    public void a(int errorCode) {

    }

    @Override
    public void a() {
        HomeActivity.onAdLoaded(activity);
    }
}
