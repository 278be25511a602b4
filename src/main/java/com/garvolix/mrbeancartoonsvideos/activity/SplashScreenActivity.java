/*
 * Runs the launch sequence. onCreate initializes the ads SDK, schedules a repeating daily reminder
 * broadcast, reuses or creates a device UUID kept in default shared preferences, and posts a
 * secret-key request. A successful key response stores AppConfig.secretKey and then posts a
 * registration request. A successful registration stores AppConfig.androidRefId and
 * AppConfig.token for later video requests. The key response and the key error both post message 0
 * to DelayedHomeHandler with a 2000 ms delay; handling it opens HomeActivity and finishes this
 * screen, and onDestroy drops a message that is still pending.
 */
package com.garvolix.mrbeancartoonsvideos.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.garvolix.mrbeancartoonsvideos.R;
import com.garvolix.mrbeancartoonsvideos.utils.AppConfig;
import com.garvolix.mrbeancartoonsvideos.utils.ReminderNotification;
import com.garvolix.mrbeancartoonsvideos.utils.VolleyQueue;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreenActivity extends AppCompatActivity {

    /**
     * Assigned at the end of onCreate; the key request's success and error listeners post to it,
     * so it has to exist before either of them runs.
     */
    DelayedHomeHandler handler;
    /**
     * Sent as android_uuid in the registration body and written back to preferences under the same
     * key.
     */
    private String deviceUuid;
    /**
     * Must be set before scheduleDailyReminder is called, since that method schedules through it.
     */
    AlarmManager alarmManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, getString(R.string.ad_app_id));

        setContentView(R.layout.activity_splashscreen);

        //Initializing the AlarmManager
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        //Setting alarm for daily notification
        scheduleDailyReminder();

        //Obtain shared preferences
        String previousDeviceUuid = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("android_uuid", "");

        // getString returns the empty default when no id was saved, so the first launch draws a
        // random UUID and later launches reuse the stored one.
        if (!previousDeviceUuid.equals("")){
            deviceUuid = previousDeviceUuid;
        } else {
            deviceUuid = UUID.randomUUID().toString();
        }
        //Fetch the secret key, then register this device
        fetchSecretKey();

        //Store shared preferences
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
        // Saved on each launch; on the first launch this is what makes the new UUID persist. apply
        // writes in the background.
        editor.putString("android_uuid", deviceUuid);
        editor.apply();


        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics mFirebaseAnalytics = ((VolleyQueue)getApplication()).getAnalytics();

        mFirebaseAnalytics.setCurrentScreen(this, "SplashScreenActivity", null /* class override */);
        Log.d("FAnalytics", "setCurrentScreen: SplashScreenActivity");

        // Reads dynamic-link data from the launch intent; a result is ignored and a failure is
        // only logged, so neither affects the move to home.
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // Deep links are not handled
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.w("SplashScreenActivity", "getDynamicLink:onFailure", e);
                    }
                });

        //handler for preset time delay
        handler = new DelayedHomeHandler();

    }

    /**
     * Computes the first trigger as today at 13:03:00 local time, or tomorrow at that time if it
     * has already passed, then repeats about once a day. Example: launched at 15:20, today's 13:03
     * is earlier than now, so the date moves by one and the first trigger is tomorrow at 13:03;
     * launched at 09:00, it is today at 13:03.
     */
    public void scheduleDailyReminder() {

        //Setting calendar instances to notify the user daily at the preset time
        Calendar cal = Calendar.getInstance();
        // Left at the current time, it is the reference the target time is compared with.
        Calendar calendar = Calendar.getInstance();

        cal.set(Calendar.HOUR_OF_DAY, 13);
        cal.set(Calendar.MINUTE, 3);
        cal.set(Calendar.SECOND, 0);

        //Setting intent to class where notification is created

        Intent intent = new Intent(this, ReminderNotification.class);
        // Request code 0 with the same target intent yields a matching PendingIntent on each
        // launch, so AlarmManager replaces the earlier alarm instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);

        //These return time in milliseconds == required time
        long selectedTime = cal.getTimeInMillis();

        //scheduling daily RTC alarm
        if (selectedTime >= calendar.getTimeInMillis()) {
            // RTC does not wake the device, and inexact repeating lets the system shift each
            // delivery.
            alarmManager.setInexactRepeating(AlarmManager.RTC, selectedTime, AlarmManager.INTERVAL_DAY,
                    pendingIntent);
        } else {
            cal.add(Calendar.DATE, 1);
            selectedTime = cal.getTimeInMillis();
            alarmManager.setInexactRepeating(AlarmManager.RTC, selectedTime, AlarmManager.INTERVAL_DAY,
                    pendingIntent);
        }
    }

    /**
     * Posts the device UUID and secret key. It is called only from a successful key response, so
     * AppConfig.secretKey has been set by then. A success value of "true" stores the returned ref
     * id and token in AppConfig; any other value, a missing field or an unparsable body leaves
     * them unchanged.
     */
    private void registerDevice() {

        final String endPoint = AppConfig.baseUrl + "registration/UUIDRegistration.php";

        // Initialize the StringRequest prerequisites

        StringRequest postRequest = new StringRequest(Request.Method.POST, endPoint,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        //Log that a response arrived, without its token
                        Log.d("JSON response-token", "Response received");

                        try {
                            // Convert jsonString to JSONObject
                            JSONObject obj = new JSONObject(response);
                            // Fetch value of android_ref_id & token
                            if (obj.getString("success").equals("true")) {

                                String androidRefId = obj.getString("android_ref_id");

                                String token = obj.getString("token");

                                AppConfig.androidRefId = androidRefId;

                                AppConfig.token = token;

                                Log.d("Android Ref ID", androidRefId);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Log error
                        VolleyLog.e("error", "Error: " + error.getMessage());
                    }
                }
        ) {

            // Values sent with the request

            @Override

            public Map getParams() {
                return buildParams();
            }
            // Volley calls getParams when it builds the request body, so deviceUuid and the key
            // are read then, not when the request object is created.
            public HashMap<String, String> buildParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("android_uuid", deviceUuid);
                params.put("secret_key", AppConfig.secretKey);
                return params;
            }

        };

        /* Add the request to the RequestQueue.*/

        VolleyQueue.getInstance().addToRequestQueue(postRequest);

    }

    /**
     * Posts AppConfig.secureAccessCode to get the key. Home is scheduled from both of this
     * request's listeners, so its outcome alone decides when the splash ends.
     */
    private void fetchSecretKey() {

        final String endPoint = AppConfig.baseUrl + "registration/getSecretKey.php";

        // Initialize the StringRequest prerequisites

        StringRequest postRequest = new StringRequest(Request.Method.POST, endPoint,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        //Log that a response arrived, without its secret key
                        Log.d("JSON response-key", "Response received");

                        try {

                            // Convert jsonString to JSONObject
                            JSONObject obj = new JSONObject(response);
                            // Fetch value of secret_key
                            if (obj.getString("success").equals("true")) {

                                String secretKey = obj.getString("secret_key");

                                AppConfig.secretKey = secretKey;
                                // Registration sends the key just stored, so it is queued only
                                // after this assignment.
                                registerDevice();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Home opens 2000 ms after the key response, whatever it says. This delay
                        // does not wait for the registration response queued above.
                        handler.sendEmptyMessageDelayed(0, 2000);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Log error
                        VolleyLog.e("error", "Error: " + error.getMessage());
                        // With no key, home still opens after the same delay.
                        handler.sendEmptyMessageDelayed(0, 2000);
                    }
                }
        ) {

            // Values sent with the request

            @Override

            public Map getParams() {
                return buildParams();
            }
            public HashMap<String, String> buildParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("secure_access_code", AppConfig.secureAccessCode);
                return params;
            }

        };

        /* Add the request to the RequestQueue.*/

        VolleyQueue.getInstance().addToRequestQueue(postRequest);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash before the delay ends cancels the move to home.
        handler.removeMessages(0);
    }

    /**
     * Created with the no-argument Handler constructor inside onCreate, so messages are handled on
     * the main thread's looper. Only what value 0 is acted on; finish removes the splash so going
     * back from home does not return here.
     */
    private class DelayedHomeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Intent homeIntent = new Intent(SplashScreenActivity.this, HomeActivity.class);
                    startActivity(homeIntent);
                    finish();
                    break;
            }
        }
    }

}
