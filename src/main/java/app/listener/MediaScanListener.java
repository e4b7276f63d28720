/*
 * A client object for MediaScannerConnection whose connection and scan-completed callbacks both
 * return without doing anything.
 */
package app.listener;

import am.highapps.makemeold.activity.ResultActivity;

import android.media.MediaScannerConnection;
import android.net.Uri;

public class MediaScanListener implements MediaScannerConnection.MediaScannerConnectionClient {
    public MediaScanListener(ResultActivity.ResultScanCallback resultScanCallback){
    }
    @Override
    public void onMediaScannerConnected() {

    }
    @Override
    public void onScanCompleted(String path, Uri uri) {

    }
}
