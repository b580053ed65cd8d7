/*
 * Hosts the Cordova web view and opens either the start page or a notification page. When the
 * current intent carries a non-empty not_id extra, onCreate and onResume load pushUrl plus "/"
 * plus that id and then remove the extra so it is handled once. onNewIntent stores each new intent
 * so a later onResume sees its extras. Leaving with the back button takes a second press within
 * two seconds.
 */
package kr.co.valrilor.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.LOG;

public class MainActivity extends CordovaActivity {

	private static String LOG_TAG = "MainActivity";
	private String pushUrl = "https://www.news-portal.example/notifications";

	public long lastBackPress = 0;

    public long getLastBackPress()
    {
        return lastBackPress;
    }

    public void setLastBackPress(long backPress)
    {
        lastBackPress = backPress;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		// A launch with cdvStartInBackground set to true moves the task to the back right after
		// creation.
		if(extras != null && extras.getBoolean("cdvStartInBackground", false)){
	       moveTaskToBack(true);
		}

        // 사용자가 푸시를 선택했을 경우... 이 부분이 있어야 함
		Intent i = getIntent();
		String not_id = i.getStringExtra("not_id");
		Log.d(LOG_TAG, "onCreate - not_id: "+not_id);
		// Example: not_id "42" loads pushUrl + "/42". Removing the extra stops onResume, which
		// runs right after onCreate, from loading the same page again.
		if(not_id != null && !not_id.equals("")){
			String launchNotUrl = this.pushUrl+"/"+not_id;
			i.removeExtra("not_id");
			Log.d(LOG_TAG, "onCreate - launchNotUrl: "+launchNotUrl);
			loadUrl(launchNotUrl);
		}else{
			Log.d(LOG_TAG, "onCreate - launchUrl: "+launchUrl);
			loadUrl(launchUrl);
		}
    }

	@Override
	protected void onResume() {
		super.onResume();
		LOG.d(LOG_TAG, "Resumed the activity.");

		// 사용자가 푸시를 선택했을 경우... 이 부분이 있어야 함
		Intent i = getIntent();
		String not_id = i.getStringExtra("not_id");
		Log.d(LOG_TAG, "onResume - not_id: "+not_id);
		// Reads the intent stored by onNewIntent, so a notification tapped while this activity is
		// alive opens its page here.
		if(not_id != null && !not_id.equals("")){
			String launchNotUrl = this.pushUrl+"/"+not_id;
			i.removeExtra("not_id");
			Log.d(LOG_TAG, "onResume - launchNotUrl: "+launchNotUrl);
			loadUrl(launchNotUrl);
		}
	}

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Without setIntent, getIntent in onResume would still return the original launch intent.
        setIntent(intent);
        if (this.appView != null)
        {
            this.appView.onNewIntent(intent);
        }
    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        long gapTime = currentTime - getLastBackPress();

        // Example: presses at 10000 and 11500 ms give a gap of 1500, so the second press exits. A
        // gap over 2000 shows the hint and restarts the window from now. The first press compares
        // against 0, so it shows the hint.
        if(gapTime > 2000) { // 2000 msec(2 sec)
            Toast.makeText(getBaseContext(), "'뒤로'버튼 한번 더 누르시면 종료됩니다.", Toast.LENGTH_SHORT).show();
            setLastBackPress(currentTime);
        } else {
            super.onBackPressed();
        }
    }
}
