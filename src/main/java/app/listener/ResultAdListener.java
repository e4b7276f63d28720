/*
 * Callback subclass for the result screen in which a(int) and a() both end in
 * ResultActivity.continueAfterAd, so either one lets the screen carry on. a() first calls
 * ResultActivity.onAdLoaded, while d() does nothing.
 */
package app.listener;

import am.highapps.makemeold.activity.ResultActivity;

import d.c.b.a.a.b_2;

public class ResultAdListener extends b_2 {

    public final ResultActivity activity;

    public ResultAdListener(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int errorCode) {
        ResultActivity.continueAfterAd(activity);
    }

    @Override
    public void d() {

    }

    @Override
    public void a() {
        ResultActivity.onAdLoaded(activity);
        ResultActivity.continueAfterAd(activity);
    }
}
