/*
 * Shows a splash screen, sets up an output image path, asks for storage and camera permissions,
 * and after a fixed delay opens HomeMainActivity, showing an interstitial first when one is ready.
 * The isFirst flag in the "moreapps" preferences decides who starts that hand-off. On first launch
 * the user must tap letsgo, which clears the flag and calls callAd. On later launches
 * checkPermissions, onRequestPermissionsResult or the denial dialog call callAd themselves. callAd
 * shows a progress dialog and posts a delayed task on the shared handler; that task closes the
 * dialog, finishes this activity and starts the home screen.
 */
package com.velreren.kidsphotoframeeditor.kidsphotoframes.photoframes.kidsphotoframes;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Splash extends Activity {

    /**
     * Delay in milliseconds between callAd and the hand-off. At 4000 the progress dialog stays up
     * for four seconds.
     */
    private final int SPLASH_DISPLAY_LENGTH = 4000;
    TextView terms_and_conditions, privacy_policy;
    Button letsgo;
    /**
     * Public and static, so other classes can read the path without a reference to this activity.
     * onCreate sets it from count.
     */
    static public String file;
    Activity activity;
    boolean isFirst;
    /**
     * Static, so it starts at 0 and keeps its value across Splash instances in one process. Each
     * onCreate adds one: the first launch gives <Pictures>/picFolder/1.jpg, and a second creation
     * in the same process gives 2.jpg.
     */
    static public int count;
    SharedPreferences sp;
    private Application admobApp;
    private InterstitialAd interstitial;

    List<String> permissionsNeeded;
    private static final int PERMISSION_REQUEST_CODE = 1;
    SharedPreferences.Editor editor;
    ProgressDialog progressDialog;
    Handler handler = new Handler();

    boolean isFbLoaded = false, isAdmobLoaded = false, checkError = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        admobApp = (Application) getApplication();
        // Ad setup comes before everything else in onCreate. Any load then has the whole splash
        // delay before callAd asks isAdLoaded.
        admobApp.createWallAd();
        admobApp.requestNewInterstitial();
        String root = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).toString();
        File myDir = new File(root + "/picFolder/");
        // The boolean from mkdirs is ignored, so onCreate goes on whether the folder was made,
        // already existed or could not be created.
        myDir.mkdirs();
        count = count + 1;
        file = root + "/picFolder/" + count + ".jpg";

        letsgo = (Button) findViewById(R.id.letsgo);
        terms_and_conditions = (TextView) findViewById(R.id.terms_and_conditions);
        privacy_policy = (TextView) findViewById(R.id.privacy);
        sp = getSharedPreferences("moreapps", Context.MODE_PRIVATE);
        // A missing key counts as a first launch. Only the letsgo click writes false.
        isFirst = sp.getBoolean("isFirst", true);
        terms_and_conditions.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        try {
                                                            String title = "Terms and Conditions";
                                                            String url = "https://photoframes.example/2017/11/privacy-policy.html";
                                                            // Any exception while building the web dialog is
                                                            // swallowed, so a failure leaves the splash as it
                                                            // was.
                                                            alertDialog(url, title);

                                                        } catch (Exception e) {
                                                        }
                                                    }
                                                }
        );
        privacy_policy.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {

                                                  try {
                                                      String title = "Privacy Policy";
                                                      String url = "https://photoframes.example/2017/11/privacy-policy.html";

                                                      alertDialog(url, title);

                                                  } catch (Exception e) {
                                                  }

                                              }
                                          }
        );
        // Returning users: the consent controls are hidden and the sequence starts once the
        // permissions are granted. The letsgo listener below is still attached, but its button is
        // gone.
        if (!isFirst) {
            letsgo.setVisibility(View.GONE);
            terms_and_conditions.setVisibility(View.GONE);
            privacy_policy.setVisibility(View.GONE);
        }
        // Runs after the visibility switch. For a returning user whose permissions are already
        // granted, it calls callAd at once.
        checkPermissions();

        letsgo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // commit writes the flag synchronously before callAd starts. Disabling the button
                // keeps a second tap from posting a second delayed task and a second dialog.
                editor = sp.edit();
                editor.putBoolean("isFirst", false);
                editor.commit();
                letsgo.setEnabled(false);
                callAd();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending runnable and message on this handler, not just one.
        handler.removeCallbacksAndMessages(null);


    }

    private void checkPermissions() {
        // permissionsList gets every permission not yet granted. permissionsNeeded gets short
        // names only where addPermission returned false. Example: a fresh install with nothing
        // asked yet puts both permissions in each list.
        permissionsNeeded = new ArrayList<String>();
        final List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("WRITE_EXTERNAL_STORAGE");
        if (!addPermission(permissionsList, Manifest.permission.CAMERA))
            permissionsNeeded.add("CAMERA");
        // Any ungranted permission leads to one system request and an early return, which leaves
        // callAd to onRequestPermissionsResult. Both branches make the same request.
        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                // Need Rationale
                String message = "You need to grant access to " + permissionsNeeded.get(0);
                for (int i = 1; i < permissionsNeeded.size(); i++)
                    message = message + ", " + permissionsNeeded.get(i);
                ActivityCompat.requestPermissions(this, permissionsList.toArray(new String[permissionsList.size()]), PERMISSION_REQUEST_CODE);
                return;
            }
            ActivityCompat.requestPermissions(this, permissionsList.toArray(new String[permissionsList.size()]), PERMISSION_REQUEST_CODE);
            return;
        }
        // Reached only when both permissions are already granted. First-launch users wait for
        // letsgo instead.
        if (!isFirst) {
            callAd();
        }
    }

    /**
     * Returns true when the permission is granted, or when it is missing but the system would show
     * a rationale. Returns false for a missing permission with no rationale. Every missing
     * permission is added to permissionsList either way.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
                return false;
        }
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Grants are counted only when grantResults has one entry per asked permission. Otherwise
        // the count stays 0 and the denial dialog shows, as it does for an empty answer.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            int permissionGrantCount = 0;
            if (grantResults.length == permissions.length) {
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                        permissionGrantCount += 1;
                }
            }
            // The length check stops an empty answer from passing as 0 granted of 0 asked.
            // Example: two asked and both granted gives a count of 2 and the isFirst check; one
            // denied gives 1 and the dialog.
            if (permissions.length > 0 && permissionGrantCount == permissions.length) {
                if (!isFirst) {
                    try {
                        // Exceptions from callAd are swallowed on this path only.
                        callAd();
                    } catch (Exception e) {
                    }

                }
            } else {
                showPermissionsDeniedDialog();
            }
        }
    }

    /**
     * The dialog is not cancelable, so OK is the only way out. For returning users, OK still goes
     * on to callAd, so a denial does not block the home screen. On first launch it just closes,
     * and letsgo stays.
     */
    public void showPermissionsDeniedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Sorry, Permissions Denied.");
        builder.setMessage("Sorry, This app may not work properly with out permissions. Please re-open the app & accept those permissions.");

        builder.setCancelable(false);
        builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!isFirst) {
                            callAd();
                        }
                    }
                }
        );
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Shows the page in a WebView inside a support-library dialog. shouldOverrideUrlLoading loads
     * each followed link in the same WebView, and returning true marks that load as handled there.
     */
    public void alertDialog(String url, String title) {
        android.support.v7.app.AlertDialog.Builder ab = new android.support.v7.app.AlertDialog.Builder(Splash.this);
        ab.setTitle(title);
        WebView wv = new WebView(Splash.this);
        wv.loadUrl(url);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        ab.setView(wv);
        ab.setNeutralButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        ab.show();
    }

    public void showProgressBar() {
        // Makes a new dialog on each call. The field keeps only the latest one, and that is the
        // one closeProgressDialog dismisses.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading....");
        progressDialog.show();
    }

    public void closeProgressDialog() {
        // Must follow showProgressBar, because progressDialog is null before the first call.
        progressDialog.dismiss();
    }

    public void callAd() {
        showProgressBar();
        // The Handler binds to the looper of the thread that created this activity, the main
        // thread, so run() executes where dialogs and startActivity are allowed. onDestroy
        // cancels it when the user leaves first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // finish only marks this activity to close. Splash.this stays usable as the Intent
                // context below and in the ad listener.
                closeProgressDialog();
                finish();
                try {
                    if (isConnectingToInternet(Splash.this.getApplicationContext())) {
                        // Three outcomes are possible. Online with a loaded ad, the ad is shown
                        // and the home screen starts when it closes. Online with no ad ready, or
                        // offline, the home screen starts at once.
                        if (admobApp.isAdLoaded()) {
                            admobApp.displayLoadedAd();
                            // setAdListener replaces any earlier listener on mInterstitialAd. On
                            // this branch onAdClosed is the only place that starts
                            // HomeMainActivity.
                            admobApp.mInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    Intent intent = new Intent(Splash.this, HomeMainActivity.class);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            Intent mainIntent = new Intent(Splash.this, HomeMainActivity.class);
                            startActivity(mainIntent);

                        }
                    } else {

                        Intent mainIntent = new Intent(Splash.this, HomeMainActivity.class);
                        startActivity(mainIntent);

                    }
                } catch (Exception e) {
                    // An exception only prints its trace. No screen is started then, and this
                    // activity is already finishing.
                    e.printStackTrace();
                }
            }
        }, SPLASH_DISPLAY_LENGTH);
    }

    /**
     * Returns true as soon as any network listed by getAllNetworkInfo is CONNECTED. A null manager
     * or a null array gives false. Only the connection state is checked, not whether a remote host
     * answers.
     */
    public static boolean isConnectingToInternet(Context c) {

        ConnectivityManager cm = (ConnectivityManager) c
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
