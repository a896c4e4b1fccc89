/*
 * Holds startup on a splash screen until five runtime permissions are granted and the network is
 * available, then posts device details to a server. The reply's category list and version text are
 * cached in SecurePrefs before Ganeshwaraya_MainActivity opens. onCreate either proceeds at once
 * or requests permissions, and the result callback re-enters proceedIfPermitted only when every
 * permission is granted. fetchConfig queues a Volley POST through the Application singleton, and
 * its success listener writes prefs and schedules the screen switch. Failures leave the user on
 * this screen with at most a toast or a log entry.
 */
package com.welvevik.lyricalvideostatus;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.welvevik.lyricalvideostatus.Ganadhyakshaya_Utils.AppConstants;
import com.welvevik.lyricalvideostatus.Ganadhyakshaya_Utils.AppFonts;
import com.welvevik.lyricalvideostatus.Ganadhyakshaya_Utils.NetworkUtils;
import com.welvevik.lyricalvideostatus.Ganadhyakshaya_Utils.SecurePrefs;
import com.welvevik.lyricalvideostatus.Ganadhyakshaya_Utils.StatusAppUtils;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Ganeshwaraya_SplashActivity extends AppCompatActivity {
    /**
     * Request code used by both permission request paths and matched in
     * onRequestPermissionsResult, so results for any other code are ignored.
     */
    private static final int REQUEST_ID = 200;
    private TextView versionText;

    @Override
    protected void onCreate(Bundle bundle) {
        Window window;
        // The flags are added before super.onCreate and only on API 19 and above, where
        // translucent navigation exists, so the layout can draw under the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        super.onCreate(bundle);
        setContentView(R.layout.ganadhyakshaya_activity_splash);
        AppFonts.SEMI_BOLD.applyFontToViewTree(this, findViewById(android.R.id.content));
        // Either branch returns quickly because the network work is asynchronous, so the version
        // label below is set in both cases.
        if (hasAllPermissions()) {
            proceedIfPermitted();
        } else {
            requestAllPermissions();
        }
        versionText = (TextView) findViewById(R.id.txtVersion);
        versionText.setText("Version " + StatusAppUtils.getAppVersionName(this));
    }

    private void proceedIfPermitted() {
        // Without a network only a dialog is shown; nothing in this class retries the fetch later.
        if (NetworkUtils.isNetworkAvailable(this)) {
            fetchConfig();
        } else {
            NetworkUtils.showNoInternetDialog(this);
        }
    }

    private void fetchConfig() {
        // If the UTF-8 conversion threw, str would stay null and Java string concatenation would
        // make the URL begin with "null".
        byte[] decode = Base64.decode(AppConfig.encodedBaseUrl, Base64.DEFAULT);
        String str = null;

        try {
            str = new String(decode, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final String str2 = str + AppConstants.categoryUrl;
        Request<String> gansplashrequest = new StringRequest(Request.Method.POST, str2, new Response.Listener<String>() {
            @Override
            public void onResponse(String str) {
                try {
                    // Clearing runs before parsing, so whatever clearPrefs removes stays removed
                    // even when the reply fails to parse or reports no success.
                    SecurePrefs.clearPrefs(Ganeshwaraya_SplashActivity.this, SecurePrefs.categoryKey);
                    JSONObject jSONObject = new JSONObject(str);
                    // Only a true success flag stores data and navigates; false falls through to a
                    // toast showing the server's message.
                    if (jSONObject.getBoolean(AppConstants.successValue)) {
                        JSONArray catJsonArray = jSONObject.getJSONArray(AppConstants.catKey);
                        SecurePrefs.putString2(Ganeshwaraya_SplashActivity.this, SecurePrefs.categoryKey, SecurePrefs.catTokenKey, jSONObject.getString(AppConstants.utknKey));
                        SecurePrefs.putString2(Ganeshwaraya_SplashActivity.this, SecurePrefs.categoryKey, SecurePrefs.catAuthTokenKey, jSONObject.getString(AppConstants.authKey));
                        String versionCodeKey2 = jSONObject.getString(AppConstants.versionCodeKey);
                        String versionTitleKey2 = jSONObject.getString(AppConstants.versionTitleKey);
                        String versionDescKey2 = jSONObject.getString(AppConstants.versionDescKey);
                        SecurePrefs.putString2(Ganeshwaraya_SplashActivity.this, SecurePrefs.categoryKey, SecurePrefs.versionKey, versionCodeKey2);
                        SecurePrefs.putString2(Ganeshwaraya_SplashActivity.this, SecurePrefs.categoryKey, SecurePrefs.titleKey, versionTitleKey2);
                        SecurePrefs.putString2(Ganeshwaraya_SplashActivity.this, SecurePrefs.categoryKey, SecurePrefs.descriptionKey, versionDescKey2);
                        // The decrypted value is not used afterwards; only the bundled asset is
                        // copied.
                        String watermarkUrl = SecurePrefs.decryptString(jSONObject.getString(AppConstants.commentUrl1Key));
                        copyAssetToStorage("water1.png");
                        int length = catJsonArray.length();
                        // The count is stored so readers know how many indexed category entries
                        // exist.
                        SecurePrefs.putInt2(Ganeshwaraya_SplashActivity.this, SecurePrefs.categoryKey, SecurePrefs.lengthCatKey, length);
                        // Each category writes two entries: catBuffer+i maps position to id, and
                        // catTempValue+id maps id to name. For ids "7" and "9" the keys are
                        // catBuffer0→"7", catBuffer1→"9", catTempValue7 and catTempValue9. A
                        // repeated id overwrites the earlier name.
                        for (int i = 0; i < length; i++) {
                            JSONObject jSONObject2 = catJsonArray.getJSONObject(i);
                            String categoryId = StatusAppUtils.decodeString(jSONObject2.getString(AppConstants.categoryIdKey));
                            String categoryName = StatusAppUtils.decodeString(jSONObject2.getString(AppConstants.categoryNameKey));
                            SecurePrefs.putString2(Ganeshwaraya_SplashActivity.this, SecurePrefs.categoryKey, SecurePrefs.catBuffer + i, categoryId);
                            SecurePrefs.putString2(Ganeshwaraya_SplashActivity.this, SecurePrefs.categoryKey, SecurePrefs.catTempValue + categoryId, categoryName);
                        }
                        // The 2000 ms delay keeps the splash visible. finish() removes the splash
                        // from the back stack, so Back does not return to it.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Ganeshwaraya_SplashActivity.this.startActivity(new Intent(Ganeshwaraya_SplashActivity.this, Ganeshwaraya_MainActivity.class));
                                Ganeshwaraya_SplashActivity.this.finish();
                            }
                        }, 2000);
                        // Returning here skips the failure toast below.
                        return;
                    }
                    Toast.makeText(Ganeshwaraya_SplashActivity.this, jSONObject.getString(AppConstants.messageKey), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    // Any missing key or malformed JSON ends here and is only printed. The user
                    // stays on the splash screen with no message, and the prefs already written
                    // remain.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Error: ", "Error: " + error.getMessage());
                // Only TimeoutError and NoConnectionError show "Time Out". Other failures are only
                // logged.
                if (error instanceof TimeoutError || (error instanceof NoConnectionError)) {
                    Toast.makeText(Ganeshwaraya_SplashActivity.this, "Time Out", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the POST body, so the form fields carry the
                // device values as they are at send time.
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put(AppConstants.imeiKey, StatusAppUtils.getDeviceId2(Ganeshwaraya_SplashActivity.this));
                hashMap.put(AppConstants.emailKey, StatusAppUtils.getGmailAccount(Ganeshwaraya_SplashActivity.this));
                hashMap.put(AppConstants.modelKey, String.valueOf(Build.MODEL));
                hashMap.put(AppConstants.brandKey, String.valueOf(Build.BRAND));
                hashMap.put(AppConstants.androidIdKey, StatusAppUtils.getAppVersionName(Ganeshwaraya_SplashActivity.this));
                hashMap.put(AppConstants.countryKey, StatusAppUtils.getCountryName2(Ganeshwaraya_SplashActivity.this));
                return hashMap;
            }
        };
        // Timeout 20000 ms, one retry, backoff multiplier 1.0. Volley grows the timeout by timeout
        // × multiplier, so the first attempt waits 20 s and the retry 40 s.
        gansplashrequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        // The "string_req" tag lets the queue cancel this request by tag.
        Application.getInstance().addToRequestQueue(gansplashrequest, "string_req");
    }

    /**
     * Streams a bundled asset into the temp folder in 1 KB chunks, overwriting any file with the
     * same name. Any failure is only logged, and parsing in the caller goes on regardless.
     */
    private void copyAssetToStorage(String filename) {
        AssetManager assetManager = getAssets();
        try (InputStream in = assetManager.open(filename);
             OutputStream out = new FileOutputStream(StatusAppUtils.getTempFolderPath(this, true) + "/" + filename)) {
            byte[] buffer = new byte[1024];
            while (true) {
                int read = in.read(buffer);
                if (read == -1) {
                    break;
                }
                out.write(buffer, 0, read);
            }
            out.flush();
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }
    }

    /**
     * True only if all five permissions are granted. They are the same five, in the same order,
     * that requestAllPermissions asks for.
     */
    private boolean hasAllPermissions() {
        return ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.GET_ACCOUNTS") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED;
    }

    private void requestAllPermissions() {
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.GET_ACCOUNTS", "android.permission.ACCESS_FINE_LOCATION"}, REQUEST_ID);
    }

    @Override
    public void onRequestPermissionsResult(int code, String[] permissions, int[] results) {
        // Results are read by index in the same order as the array passed to requestAllPermissions.
        if (code == REQUEST_ID && results.length > 0) {
            boolean readPhoneState;
            boolean readExtStorage;
            boolean writeExtStorage;
            boolean getAccounts;
            boolean accessfineLocation;

            // Index 0 to 4 match READ_PHONE_STATE, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE,
            // GET_ACCOUNTS and ACCESS_FINE_LOCATION.
            readPhoneState = results[0] == PackageManager.PERMISSION_GRANTED;
            readExtStorage = results[1] == PackageManager.PERMISSION_GRANTED;
            writeExtStorage = results[2] == PackageManager.PERMISSION_GRANTED;
            getAccounts = results[3] == PackageManager.PERMISSION_GRANTED;
            accessfineLocation = results[4] == PackageManager.PERMISSION_GRANTED;

            if (readPhoneState && readExtStorage && writeExtStorage && getAccounts && accessfineLocation) {
                proceedIfPermitted();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The rationale dialog appears if at least one permission may still show one. If
                // none can, every branch returns and the app stays on the splash screen.
                if (shouldShowRequestPermissionRationale("android.permission.READ_PHONE_STATE") || shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE") || shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE") || shouldShowRequestPermissionRationale("android.permission.GET_ACCOUNTS") || shouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION")) {
                    showPermissionRationale("You need to allow access to the permissions", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The check is repeated because Activity.requestPermissions only
                            // exists from API 23.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                Ganeshwaraya_SplashActivity.this.requestPermissions(new String[]{"android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.GET_ACCOUNTS", "android.permission.ACCESS_FINE_LOCATION"}, Ganeshwaraya_SplashActivity.REQUEST_ID);
                            }
                        }
                    });
                    return;
                }
                return;
            }
            return;
        }
    }

    /**
     * Cancel has no listener and only dismisses the dialog, which leaves the splash screen waiting
     * with no further request.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton("OK", okListener).setNegativeButton("Cancel", null).create().show();
    }
}
