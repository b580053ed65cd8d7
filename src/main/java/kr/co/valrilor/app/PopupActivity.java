/*
 * Shows a notification's title and body, taken from the notification_title and notification_body
 * extras. When the screen is already on, the activity finishes at once and shows the text as a
 * long toast near the top. Otherwise it shows a dimmed popup over the lock screen and turns the
 * screen on. The view button starts the app's launch intent with the not_id extra, which
 * MainActivity turns into a notification page. The close button only finishes. onNewIntent
 * replaces the stored intent, so the view button reads the latest not_id.
 */
package kr.co.valrilor.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class PopupActivity extends Activity {

    private static String LOG_TAG = "PopupActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = false;
        // isInteractive exists from API 20; older versions fall back to isScreenOn.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            isScreenOn = pm.isInteractive();
        } else {
            isScreenOn = pm.isScreenOn();
        }
        if(isScreenOn){
            // finish only schedules teardown. The toast below is built on the application context,
            // so it is still shown.
            finish();
            //text setting(Toast layout정보로 부터)
            View layout = getLayoutInflater().inflate(R.layout.toast, findViewById(R.id.toastLayout));

            // Fills the toast layout's title and message views from the extras; a missing extra
            // leaves the text null.
            TextView text = layout.findViewById(R.id.tvTitle);
            text.setText(intent.getStringExtra("notification_title"));

            text = layout.findViewById(R.id.tvMessage);
            text.setText(intent.getStringExtra("notification_body"));

            //toast생성
            Toast toast = new Toast(getApplicationContext());


            // Places the toast 100 pixels below the top edge.
            toast.setGravity(Gravity.TOP, 0, 100);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);


            //toast출력
            toast.show();
        } else {
            // requestWindowFeature has to come before setContentView, or the framework throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            params.dimAmount = 0.7f;
            getWindow().setAttributes(params);
            // These flags let the popup appear over the keyguard and wake the display.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            setContentView(R.layout.popup);

            String not_id = intent.getStringExtra("not_id");
            Log.d(LOG_TAG, "onCreate - not_id: "+not_id);

            String title = intent.getStringExtra("notification_title");
            TextView titleTv = findViewById(R.id.tvTitle);
            titleTv.setText(title);

            String msg = intent.getStringExtra("notification_body");
            TextView msgTv = findViewById(R.id.tvMessage);
            msgTv.setText(msg);

            Button btnView = findViewById(R.id.btnView);

            btnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 액티비티 종료
                    finish();
                    // 앱 실행
                    Intent intent = getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName());
                    // Reads getIntent at click time, so a not_id delivered later through
                    // onNewIntent takes the place of the one logged in onCreate.
                    String not_id = getIntent().getStringExtra("not_id");
                    Log.d(LOG_TAG, "onClick - not_id: "+not_id);
                    // MainActivity reads this extra in onCreate or onResume and loads the matching
                    // notification page.
                    intent.putExtra("not_id", not_id);

                    startActivity(intent);
                }
            });

            Button btnClose = findViewById(R.id.btnClose);

            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish(); // 액티비티 종료
                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d(LOG_TAG, "onNewIntent - not_id: "+intent.getStringExtra("not_id"));
        super.onNewIntent(intent);
        // Keeps getIntent current for the view button's click handler.
        setIntent(intent);
    }
}
