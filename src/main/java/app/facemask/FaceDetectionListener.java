/*
 * Callback told, from onPostExecute on the UI thread, whether a face was found.
 */
package app.facemask;

public interface FaceDetectionListener {
    void onDetectionResult(Boolean faceDetected);
}
