// Stand-in for the zxing camera scanner's CaptureActivity: a device that can't be had here. It has no camera, so its
// camera part answers nothing; it shows only a plain "手动输入车号" control that opens the app's manual unlock, and back
// answers RESULT_CANCELED. A test plays the camera by handing the caller a RESULT_OK with the scan text in the extra
// "result" itself.
package zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.example.administrator.beiqing.Manuallock_Activity;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No camera runs, so, unlike the real scanner, this never returns RESULT_OK with a
        // "result" extra.
        setResult(RESULT_CANCELED);
        Button manual = new Button(this);
        manual.setText("手动输入车号");
        manual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CaptureActivity.this, Manuallock_Activity.class));
            }
        });
        setContentView(manual);
    }
}
