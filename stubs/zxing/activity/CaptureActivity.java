// Stand-in for the zxing camera scanner's CaptureActivity: a device that can't be had here. It has no camera, so it
// answers RESULT_CANCELED at once. A test plays the camera by handing the caller a RESULT_OK with the scan text in
// the extra "result" itself.
package zxing.activity;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
