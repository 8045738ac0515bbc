/*
 * Hosts the meeting web app in a full-screen WebView and wraps it with native dialogs, runtime
 * permissions and a self-update check. Startup builds the WebView, may take its start address and
 * an account from a deep link, shows the first-run register and privacy dialogs, and only after
 * those asks for permissions. Timers, download callbacks and dialog buttons all post numbered
 * messages to one Handler, which does the UI work. Page script reaches native code through the
 * JsBridge object named "webjs"; saved accounts, passwords, camera and microphone are released
 * only to pages that pass isMeetSite, using the address recorded in pageUrl. Five seconds after
 * creation the update check fetches a config file, may offer the update dialog, and downloads
 * through DownloadManager, whose callbacks are the OnDownloadListener methods here.
 */
package com.cm.webos.meet;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ClientCertRequest;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.webview.WebViewFactory;
import com.cm.webos.appupdate.config.UpdateConfiguration;
import com.cm.webos.appupdate.listener.OnDownloadListener;
import com.cm.webos.appupdate.manager.DownloadManager;
import com.cm.webos.appupdate.utils.ApkUtil;
import com.cm.webos.meet.email.EmailAdapter;
import com.cm.webos.meet.email.EmailSuggestDialog;
import com.cm.webos.meet.db.DatabaseManager;
import com.cm.webos.meet.db.UserBean;
import com.cm.webos.meet.utils.ApiIntface;
import com.cm.webos.meet.utils.FileMd5;
import com.cm.webos.meet.utils.LogUtil;
import com.cm.webos.meet.utils.NetworkUtil;
import com.cm.webos.meet.utils.SpUtil;
import com.cm.webos.meet.utils.SoftKeyboardAdjuster;
import com.table.VideoconferencingClient.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Acts as the OnDownloadListener set on the UpdateConfiguration in showUpdateDialog, so start,
 * downloading, done, cancel and error receive the progress and outcome of the APK download.
 */
public class MainActivity extends AppCompatActivity implements OnDownloadListener{
    /**
     * Public and static, so code outside this activity can reach the same WebView; onDestroy
     * destroys it.
     */
    public static WebView webView;
    private final String logTag = "meeting";
    String releaseDate = "2021-12-23";
    private LinearLayout loadingLayout;
    private TextView statusText;
    private Dialog updateDialog;
    /**
     * Saved with apkFileName so onConfigurationChanged can rebuild an open update dialog with the
     * same base URL and file name.
     */
    private String downloadBaseUrl;
    Context context;
    ProgressDialog progressDialog;
    String apkFileName;
    DownloadManager downloadManager;
    /**
     * Filled from the appMD5 entry of the update config; done compares it with the downloaded
     * file's hash after upper-casing both, so a lower-case value in the config still matches.
     */
    private static String expectedMd5 = "";
    private Dialog registerDialog,privacyDialog;
    /**
     * 输入对话框
     */
    private EmailSuggestDialog dialogHelper;
    int interval = 1*60*6;
    private String newVersion = "";//最新版本号
    private String newVersionSize = "";//最新版本大小
    private String newVersionDesc = "";//最新版本描述
    /**
     * Cleared by onProgressChanged when a page finishes without a network; while it is false and
     * the loading layout is visible, a tap in dispatchTouchEvent reloads the page.
     */
    private boolean networkOk = true;
    /**
     * True from the moment the user confirms the update or a progress callback arrives, and reset
     * when the update dialog is cancelled or dismissed with back; message 2 ends the process only
     * while it is false.
     */
    private boolean updating;
    /**
     * Rebuilt on every showInput call and then handed, as the same list object, to the suggestion
     * adapter of the input dialog.
     */
    private List<String> accountList = new ArrayList<>();
    /**
     * retryCount counts update-check attempts: the first call makes it 1, a failure retries the
     * mirror and makes it 2, and because retries need a value below 2, a second failure stops. A
     * well-formed config resets it to 0.
     */
    private int permissionRetries = 5,retryCount = 0;
    private AudioManager audioManager = null;
    // 退出标志
    private static boolean exitPending = false;
    /**
     * Used as the first page unless a deep link carries a url= value that passes isMeetSite.
     */
    private String startUrl = "https://m.meet-host.example/?lang=zh-CN";
    // 会议站点：只有它的页面可由深度链接打开、读取保存的账号、使用摄像头和麦克风
    private static final String meetSite = "https://m.meet-host.example/";
    // 当前页面地址，在界面线程上记录，供桥接线程判断
    private volatile String pageUrl = "";
    /**
     * 控制升级对话框和进度条对话框采用异步方式分开显示
     */
    Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes: 0 clears the back-press exit flag, 2 exits unless a download is
            // running, 3 carries max and progress in arg1 and arg2 from downloading(), 4 and 6
            // show the app error toast after a failed check or a download error, 5 starts the
            // update check and 8 checks runtime permissions. Message 1, posted by onResume, has no
            // effect.
            switch (msg.what) {
                case 0:
                    exitPending = false;
                    break;
                case 1:
                    break;
                case 2://退出前检查下载状态
                    if(!updating) {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                    break;
                case 3:
                    // progressDialog is never null here, because message 3 only comes from
                    // downloading(), and downloads start only after the confirm button has created
                    // and shown the dialog.
                    progressDialog.setMax(msg.arg1);
                    progressDialog.setProgress(msg.arg2);
                    break;
                case 4:
                    Toast.makeText(context,context.getResources().getString(R.string.meet_apperror), Toast.LENGTH_LONG).show();
                    break;
                case 5:
                    checkForUpdate(context,"https://www.meet-host.example/download/meetingApp/");
                    break;
                case 6:
                    Toast.makeText(context,context.getResources().getString(R.string.meet_apperror), Toast.LENGTH_LONG).show();
                    break;
                case 7:
                    permissionRetries--;
                    handler.sendEmptyMessageDelayed(7,1000);
                    break;
                case 8:
                    //权限检查
                    int perCam = ActivityCompat.checkSelfPermission(getApplicationContext(),
                            Manifest.permission.CAMERA);
                    int perMic = ActivityCompat.checkSelfPermission(getApplicationContext(),
                            Manifest.permission.RECORD_AUDIO);
                    int perRW = ActivityCompat.checkSelfPermission(getApplicationContext(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    int perRD = ActivityCompat.checkSelfPermission(getApplicationContext(),
                            Manifest.permission.READ_EXTERNAL_STORAGE);
                    int perPhoneState = ActivityCompat.checkSelfPermission(getApplicationContext(),
                            Manifest.permission.READ_PHONE_STATE);
                    // The request is made only when at least one of the five checked permissions
                    // is missing, but it asks for the whole list of seven; request code 0 is
                    // handled only by the superclass in onRequestPermissionsResult.
                    if (perMic != PackageManager.PERMISSION_GRANTED || perCam != PackageManager.PERMISSION_GRANTED || perRW != PackageManager.PERMISSION_GRANTED
                            || perRD != PackageManager.PERMISSION_GRANTED || perPhoneState != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{
                                Manifest.permission.CAMERA,
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.CAPTURE_AUDIO_OUTPUT,
                                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.READ_PHONE_STATE
                        }, 0);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint("JavascriptInterface")
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Runs before setContentView, so this setup happens before the layout holding the WebView
        // is inflated.
        WebViewFactory.InitWebViewFactory(this);//初始化webview等核心
        setContentView(R.layout.meet_activity_main);
        context = this;
        updating = false;
        webView = findViewById(R.id.webview);
        loadingLayout = findViewById(R.id.layout1);
        statusText = findViewById(R.id.text1);
        // Its return value is unused; it runs before the static DatabaseManager queries and
        // inserts in the deep-link code below.
        DatabaseManager.getInstance(getApplicationContext());
        //获取传入的深度链接参数
        Uri uri = getIntent().getData();
        String account="";
        // Deep-link parsing: everything after the first "url=" becomes the start page, provided
        // "url=" is not at position 0 and the remainder passes isMeetSite.
        if (uri != null) {
            // 完整的url信息
            String url = getIntent().getDataString();
            LogUtil.logInfo(logTag,"openurl=a="+url);
            // Example: data ending in "url=" + meetSite + "room?id=alice&x=1" yields the page
            // meetSite + "room?id=alice&x=1"; it has no "secret=", so the text after "id=" gives
            // "alice&x=1", which is cut at "&" to "alice".
            if(url.indexOf("url=") > 0 && isMeetSite(url.substring(url.indexOf("url=")+4)))
            {
                url = url.substring(url.indexOf("url=")+4);
                // An account is saved from the link only when the embedded page has an "id="
                // parameter and no "secret=" parameter.
                if(url.indexOf("secret=") == -1 && url.indexOf("id=") >= 0) {
                    account = url.substring(url.indexOf("id=") + 3);
                    if(account.indexOf("&") >= 0) {
                        account = account.substring(0, account.indexOf("&"));
                    }

                    // Deleting any rows with this name before inserting keeps one entry per name;
                    // the link account is stored with type 2 and an empty password.
                    List<UserBean> userBeanList = DatabaseManager.queryUsersByName(account);
                    if (userBeanList.size() > 0) {
                        DatabaseManager.deleteUserByName(account);
                    }
                    if (!TextUtils.isEmpty(account)) {
                        UserBean user = new UserBean();
                        user.user = account;
                        user.pwd = "";
                        user.type = 2;
                        DatabaseManager.insertUser(user);
                    }
                }
                // If the check above fails, startUrl keeps its default and the link's address is
                // ignored.
                startUrl = url;
                LogUtil.logInfo(logTag,"openurl=b="+startUrl);
            }
        }
        WebSettings JWebSet = webView.getSettings();
        JWebSet.setJavaScriptEnabled(true);//支持JS
        JWebSet.setAppCacheEnabled(false);
        JWebSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Every request sends this fixed mobile browser user-agent string in place of the WebView
        // default.
        JWebSet.setUserAgentString("Mozilla/5.0 (Linux; Android 10; HUAWEI) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/"+"86.04238.1 Mobile Safari/537.36");

        //HTML5配置
        JWebSet.setDomStorageEnabled(true);
        JWebSet.setDatabaseEnabled(true);
        dialogHelper = new EmailSuggestDialog(context);
        webView.setWebViewClient(new WebViewClient() {
            // Any URL containing "mailto" opens an email composer instead of loading; the address
            // in the link is not passed on, so the composer starts with an empty recipient,
            // subject and text. Returning true stops the WebView from loading it.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.logInfo(logTag,"url==" + url);
                if (url.contains("mailto")) {
                    Intent mail = new Intent(Intent.ACTION_SENDTO);
                    // 需要发送的邮件地址解析
                    mail.setData(Uri.parse("mailto:"));
                    mail.putExtra(Intent.EXTRA_SUBJECT, "");
                    mail.putExtra(Intent.EXTRA_TEXT, "");
                    startActivity(mail);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded when each load starts, before that page's script can call the bridge,
                // so the isMeetSite checks in JsBridge test the page now loading.
                pageUrl = url;
            }

            @Override
            public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
                LogUtil.logInfo(logTag,"onReceivedClientCertRequest");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                LogUtil.logInfo(logTag,"onReceivedSslError:"+error.getPrimaryError());
                // 证书无效时拒绝加载
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                // 禁止遥控器的音量键
                if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN ||
                        event.getKeyCode() == KeyEvent. KEYCODE_VOLUME_MUTE ||
                        event.getKeyCode() == KeyEvent. KEYCODE_VOLUME_UP) {
                    // Returning true keeps volume keys from the WebView; dispatchKeyEvent blocks
                    // them at the activity level as well.
                    return true;
                }
                return super.shouldOverrideKeyEvent(view, event);
            }
        });

        // Runs before the page loads; the permission request (message 8) is posted only from
        // showRegisterDialog or showPrivacyDialog, so it waits until the first-run dialogs are
        // accepted or were done on an earlier run.
        showRegisterDialog();

        new SoftKeyboardAdjuster(this);
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                // Downloads started from the page are only logged; nothing is fetched.
                LogUtil.logInfo(logTag,"download url:"+url);
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDomStorageEnabled(true); // 开启 DOM storage API 功能
        webSettings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        LogUtil.logInfo(logTag,"screenDensity = " + context.getResources().getDisplayMetrics().densityDpi);

        // Registered for every page the WebView loads; the methods that hand back stored
        // credentials check pageUrl themselves.
        webView.addJavascriptInterface(new JsBridge(), "webjs");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // 同意会议站点页面的权限请求，拒绝其他页面
                for (int i=0; i<request.getResources().length; i++) {
                    String str = "run:"+request.getResources()[i];
                    Log.d("MeetClient","Main->"+str);
                }
                // The origin usually has no trailing slash; isMeetSite appends one, so an origin
                // equal to meetSite without its final slash matches and is granted every resource
                // it asked for, while any other origin is denied outright.
                if (isMeetSite(request.getOrigin().toString()))
                    request.grant(request.getResources());
                else
                    request.deny();
            }

            //进度
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LogUtil.logInfo(logTag,"newProgress----" + newProgress);
                // Progress can reach 100 more than once per page; the asset script is read only on
                // the first time and then reused, and it is run on every completion, whether or
                // not the network check below passes.
                if(newProgress == 100) {
                    if(injectedJs == null) {
                        injectedJs = readInjectedJs();
                        LogUtil.logInfo(logTag,"READ JS----");
                    }
                    if(NetworkUtil.isNetworkAvailable(context)) {
                        networkOk = true;
                        loadingLayout.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                        // Once content shows, the orientation lock is released and the system
                        // chooses the orientation.
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    }
                    else {
                        networkOk = false;
                        statusText.setText(context.getResources().getString(R.string.meet_reload));
                        Toast.makeText(context,context.getResources().getString(R.string.meet_neterror), Toast.LENGTH_LONG).show();
                    }
                    // Runs even when offline, after the loading layout has been switched to the
                    // reload message.
                    view.loadUrl("javascript:" + injectedJs);
                    LogUtil.logInfo(logTag,"lOAD JS----");
                }
            }
        });

        /// 加载url
        webView.loadUrl(startUrl);

        // The update check is delayed five seconds through message 5 instead of running during
        // onCreate.
        handler.sendEmptyMessageDelayed(5,5000);

    }
    @Override
    public void start() {
        LogUtil.logInfo(logTag,"start()");
    }

    @Override
    public void downloading(int max, int progress) {
        // Progress goes through message 3 rather than to progressDialog directly, so the dialog is
        // updated on the thread that owns handler; updating is set here so message 2 cannot end
        // the process mid-download.
        LogUtil.logInfo(logTag,"downloading:"+max+","+progress);
        updating = true;
        Message msg = new Message();
        msg.what = 3;
        msg.arg1 = max;
        msg.arg2 = progress;
        handler.sendMessage(msg);
    }
    private void showRegisterDialog(){
        // A missing firstBoot value counts as "false", which shows the register dialog; its OK
        // button leads to showPrivacyDialog and its cancel button ends the process. Any other
        // value skips straight to the permission check.
        Object firstBoot = SpUtil.getStringPref(context,"firstBoot","false");
        if(firstBoot.toString().equals("false")) {
            registerDialog = new Dialog(this, R.style.meet_BottomDialog);
            View contentView = LayoutInflater.from(this).inflate(R.layout.meet_layout_register, null);
            registerDialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            // The dialog is 200 pixels narrower than the screen, using the width at the moment it
            // is built; onConfigurationChanged rebuilds it to pick up a new width.
            layoutParams.width = getResources().getDisplayMetrics().widthPixels - 200;
            contentView.setLayoutParams(layoutParams);
            //标题
            TextView tv_title = contentView.findViewById(R.id.tv_title);
            TextView tv_title_child = contentView.findViewById(R.id.tv_title_child);
            tv_title.setText(R.string.register_title);
            tv_title_child.setText(R.string.register_title_child);
            WebView mWebView = contentView.findViewById(R.id.webview_register);
            //设置自适应屏幕，两者合用
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            mWebView.loadUrl("file:///android_asset/register.html");
            Button button = contentView.findViewById(R.id.tv_ok);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    registerDialog.dismiss();
                    // Nulling the field keeps onConfigurationChanged from rebuilding a dialog that
                    // has been closed.
                    registerDialog = null;
                    showPrivacyDialog();
                }
            });
            button = contentView.findViewById(R.id.tv_cancle);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });
            registerDialog.getWindow().setGravity(Gravity.CENTER);
            registerDialog.setCanceledOnTouchOutside(false);
            registerDialog.show();
        }
        else{
            handler.sendEmptyMessageDelayed(8,1000);
        }
    }
    private void showPrivacyDialog(){
        // Inflates the same layout as the register dialog, hides the subtitle and loads the
        // privacy page; the dialog is shown only while firstBoot still reads "false".
        Object firstBoot = SpUtil.getStringPref(context,"firstBoot","false");
        if(firstBoot.toString().equals("false")) {
            privacyDialog = new Dialog(this, R.style.meet_BottomDialog);
            View contentView = LayoutInflater.from(this).inflate(R.layout.meet_layout_register, null);
            privacyDialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            layoutParams.width = getResources().getDisplayMetrics().widthPixels - 200;
            contentView.setLayoutParams(layoutParams);
            //标题
            TextView tv_title = contentView.findViewById(R.id.tv_title);
            TextView tv_title_child = contentView.findViewById(R.id.tv_title_child);
            tv_title.setText(R.string.privacy_title);
            tv_title_child.setVisibility(View.GONE);
            WebView mWebView = contentView.findViewById(R.id.webview_register);
            //设置自适应屏幕，两者合用
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            mWebView.loadUrl("file:///android_asset/privacy.html");
            Button button = contentView.findViewById(R.id.tv_ok);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    privacyDialog.dismiss();
                    privacyDialog = null;
                    // Writing "true" is what first-run completion consists of; the permission
                    // request follows one second later through message 8.
                    SharedPreferences sp = context.getSharedPreferences("meetsp2", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("firstBoot", "true");
                    SpUtil.SharedPreferencesCompat.applyOrCommit(editor);
                    handler.sendEmptyMessageDelayed(8,1000);
                }
            });
            button = contentView.findViewById(R.id.tv_cancle);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });
            privacyDialog.getWindow().setGravity(Gravity.CENTER);
            privacyDialog.setCanceledOnTouchOutside(false);
            privacyDialog.show();
        }
        else{
            handler.sendEmptyMessageDelayed(8,1000);
        }
    }
    @Override
    public void done(File apk) {
        // Install needs both checks to pass: the file's MD5 must equal expectedMd5 from the
        // config, ignoring case, and ApkUtil.isSignedAsApp must accept the file. If either fails,
        // message 4 shows the error toast one second later and the file is not installed.
        progressDialog.dismiss();
        String currentMd5 = FileMd5.computeFileMd5(apk);
        LogUtil.logInfo(logTag,"MD5:"+currentMd5);
        if(!expectedMd5.toUpperCase().equals(currentMd5.toUpperCase()) || !ApkUtil.isSignedAsApp(this, apk)){
            LogUtil.logInfo(logTag,"MD5 or Signature Check Failure");
            handler.sendEmptyMessageDelayed(4,1000);
        }
        else
            ApkUtil.installApk(this, "com.table.VideoconferencingClient", apk);
    }

    @Override
    public void cancel() {
        LogUtil.logInfo(logTag,"cancel()");
    }

    @Override
    public void error(Exception e) {
        LogUtil.logInfo(logTag,"error msg:"+e.getMessage());
        // The error toast is delayed two seconds through message 6.
        handler.sendEmptyMessageDelayed(6,2000);
    }
    /**
     * Null until the first page finishes, then cached; if the asset cannot be read, the cached
     * value is an empty string and the read is never retried.
     */
    private String injectedJs = null;
    /**
     * Lines of the "data.txt" asset are joined with no separator, so the script must not depend on
     * line breaks; a line-ending "//" comment, for example, would swallow every line after it.
     */
    private String readInjectedJs() {
        AssetManager assetManager = getAssets();
        BufferedReader bf = null;
        StringBuilder result = new StringBuilder();
        try {
            String temp = "";
            InputStream is = assetManager.open("data.txt");
            bf = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            temp = bf.readLine();

            // readLine drops the line terminators, which is why the joined result contains no
            // newlines.
            while (temp != null) {
                result.append(temp);
                temp = bf.readLine();
            }
            bf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result.toString();
    }
    /** 暴露给JS调用的方法等凡事需要写到该类中 */
	@SuppressLint("JavascriptInterface")
	private final class JsBridge {
        // 不要改变此处javascript参数名称
        @JavascriptInterface
        public void setInput(int type,String sValue,String sPwd) {
            // Called from page script on the WebView's bridge thread; it stores the name, password
            // and type as one row, deleting existing rows with the same name first. An empty name
            // deletes those rows and inserts nothing.
            LogUtil.logInfo(logTag,"user:"+sValue);
            List<UserBean> userBeanList = DatabaseManager.queryUsersByName(sValue);
            if (userBeanList.size() > 0) {
                DatabaseManager.deleteUserByName(sValue);
            }
            if (!TextUtils.isEmpty(sValue)) {
                UserBean user = new UserBean();
                user.user = sValue;
                user.pwd = sPwd;
                user.type = type;
                DatabaseManager.insertUser(user);
            }
        }
        // 不要改变此处javascript参数名称
        @JavascriptInterface
        public void showInput(final int type,final String value) {
            // Collects the stored names of the given type on the calling thread, then builds the
            // dialog on the UI thread, because views may only be created there.
            LogUtil.logInfo(logTag,"showInput:"+type+",sValue:"+value);
            accountList.clear();
            List<UserBean> list = DatabaseManager.queryUsersByType(type);
            LogUtil.logInfo(logTag,"userBeanList.size:"+list.size());
            LogUtil.logInfo(logTag,"list.size:"+accountList.size());
            for(int i = 0;i < list.size();i++) {
                // Names that are blank after trimming are left out of the suggestions; the
                // untrimmed name is the one added.
                if(!TextUtils.isEmpty(list.get(i).user.toString().trim()))
                    accountList.add(list.get(i).user.toString());
            }
            LogUtil.logInfo(logTag,"list.size:"+accountList.size());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 带账号候选列表的输入对话框
                    EmailSuggestDialog helper = dialogHelper;
                    // Any dialog already held by the helper is closed first, so only one input
                    // dialog is open at a time. The helper's fields are then replaced with views
                    // from the new layout before any listener is attached.
                    helper.dismissDialog();
                    helper.dialog = new Dialog(helper.context, R.style.meet_InfoDialog);
                    View contentView = LayoutInflater.from(helper.context).inflate(R.layout.meet_dialog_input2, null);
                    helper.emailInput = contentView.findViewById(R.id.edit1);
                    helper.suggestList = contentView.findViewById(R.id.list1);
                    helper.cancelButton = contentView.findViewById(R.id.btn_cancel);
                    helper.confirmButton = contentView.findViewById(R.id.btn_ok);
                    helper.suggestions = accountList;
                    helper.adapter = new EmailAdapter(helper.context, helper.suggestions);
                    helper.suggestList.setAdapter(helper.adapter);
                    helper.emailInput.setText(value);
                    helper.emailInput.requestFocus();
                    // type is passed on to the text watcher and the confirm listener, which tie
                    // the dialog's result back to the account type the page asked for.
                    helper.emailInput.addTextChangedListener(new EmailSuggestDialog.DomainCompletionWatcher(helper, type));
                    helper.suggestList.setOnItemClickListener(new EmailSuggestDialog.SuggestionClickListener(helper));
                    helper.confirmButton.setOnClickListener(new EmailSuggestDialog.InputConfirmListener(helper, type));
                    helper.cancelButton.setOnClickListener(new EmailSuggestDialog.InputCancelListener(helper));
                    helper.dialog.setContentView(contentView);
                    helper.dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    helper.dialog.show();
                }
            });
        }
        // 不要改变此处javascript参数名称
        @JavascriptInterface
        public String getUserInput(int type) {
            // Returns the first stored name of the type, or an empty string when none is stored or
            // the current page is not on meetSite.
            String sValue = "";
            List<UserBean> userBeanList = DatabaseManager.queryUsersByType(type);
            if(userBeanList.size() > 0 && isMeetSite(pageUrl))
                sValue = userBeanList.get(0).user;
            LogUtil.logInfo(logTag,"account = "+sValue);
            return sValue;
        }
        // 不要改变此处javascript参数名称
        @JavascriptInterface
        public String getPwdInput(int type) {
            // Same rule as getUserInput, returning the stored password; the log line masks the
            // value.
            String sValue = "";
            List<UserBean> userBeanList = DatabaseManager.queryUsersByType(type);
            if(userBeanList.size() > 0 && isMeetSite(pageUrl))
                sValue = userBeanList.get(0).pwd;
            LogUtil.logInfo(logTag,"pwd = ***");
            return sValue;
        }
        // 不要改变此处javascript参数名称
        @JavascriptInterface
        public void setScreen(int nStatus) {
        }
        // 不要改变此处javascript参数名称
        @JavascriptInterface
        public void keyEventValue(int keyCode) {
            LogUtil.logInfo(logTag,"keyEventValue keycode:"+keyCode);
            // Only a key-down is dispatched to the WebView; no matching key-up follows.
            webView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        }
        // 不要改变此处javascript参数名称
        @JavascriptInterface
        public void motionAction() {
            // 模拟一次向右拖动的触摸手势
            Instrumentation inst = new Instrumentation();
            // Builds a drag to the right: down and a first move at (200, 200), then three moves of
            // 20 pixels each at 20, 30 and 40 ms, and an up at (260, 200). sendPointerSync blocks
            // until the event is handled and cannot run on the main thread; bridge methods run on
            // the WebView's bridge thread, so it is allowed here.
            long downTime = SystemClock.uptimeMillis();
            long eventTime = downTime;
            float x = 200f;
            float y = 200f;
            int metaState = 0;
            MotionEvent motionEvent = MotionEvent.obtain(downTime, eventTime,
                    MotionEvent.ACTION_DOWN, x, y, metaState);
            inst.sendPointerSync(motionEvent);

            motionEvent = MotionEvent.obtain(downTime, eventTime,
                    MotionEvent.ACTION_MOVE, x, y, metaState);
            inst.sendPointerSync(motionEvent);

            x = x + 20;
            eventTime = downTime + 20;
            motionEvent = MotionEvent.obtain(downTime, eventTime,
                    MotionEvent.ACTION_MOVE, x, y, metaState);
            inst.sendPointerSync(motionEvent);

            x = x + 20;
            eventTime = downTime + 30;
            motionEvent = MotionEvent.obtain(downTime, eventTime,
                    MotionEvent.ACTION_MOVE, x, y, metaState);
            inst.sendPointerSync(motionEvent);
            x = x + 20;
            eventTime = downTime + 40;
            motionEvent = MotionEvent.obtain(downTime, eventTime,
                    MotionEvent.ACTION_MOVE, x, y, metaState);
            inst.sendPointerSync(motionEvent);

            motionEvent = MotionEvent.obtain(downTime, eventTime,
                    MotionEvent.ACTION_UP, x, y, metaState);
            inst.sendPointerSync(motionEvent);
        }

        // 不要改变此处javascript参数名称
        @JavascriptInterface
        public void exitMeet() {
            // Ends the process at once, without the download check that message 2 makes.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        //显示文档
        @JavascriptInterface
        public void showSource(String html){
            //参数html是网页html文档内容，打印在控制台
            LogUtil.logInfo("HTML66",html);
        }
        @JavascriptInterface
        public void showChatInput(){
            // Like showInput, but with the chat layout and no suggestion list; the soft keyboard
            // is asked to open with the dialog, and the button listeners are attached after show.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EmailSuggestDialog helper = dialogHelper;
                    LogUtil.logInfo("MyDialog","showDialogInput");
                    helper.dismissDialog();
                    helper.dialog = new Dialog(helper.context, R.style.meet_InfoDialog);
                    View contentView = LayoutInflater.from(helper.context).inflate(R.layout.meet_dialog_input3, null);
                    helper.emailInput = contentView.findViewById(R.id.edit1);
                    helper.cancelButton = contentView.findViewById(R.id.btn_cancel);
                    helper.confirmButton = contentView.findViewById(R.id.btn_ok);
                    helper.dialog.setContentView(contentView);
                    helper.emailInput.requestFocus();
                    helper.dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    helper.dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    helper.dialog.show();
                    helper.cancelButton.setOnClickListener(new EmailSuggestDialog.ChatCancelListener(helper));
                    helper.confirmButton.setOnClickListener(new EmailSuggestDialog.ChatConfirmListener(helper));
                }
            });
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Message 1 has no effect in handleMessage.
        handler.sendEmptyMessageDelayed(1,5000);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //程序退出时销毁WebView
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
    final void showUpdateDialog(String apkName,String strUrl)
    {
        // strUrl must end with a separator, because the download address is strUrl followed
        // directly by the APK name.
        LogUtil.logInfo(logTag,"showUpdateDialog1");
            UpdateConfiguration configuration = new UpdateConfiguration()
                    //输出错误日志
                    .setEnableLog(true)
                    //下载完成自动跳动安装页面
                    .setJumpInstallPage(false)
                    //设置是否使用断点续传
                    .setBreakpointDownload(false)
                    //设置是否显示通知栏进度
                    .setShowNotification(false)
                    //设置是否提示后台下载toast
                    .setShowBgdToast(false)
                    //设置强制更新
                    .setForcedUpgrade(false)
                    //设置下载过程的监听
                    .setOnDownloadListener(this);
            downloadBaseUrl = strUrl;
            updateDialog = new Dialog(this, R.style.meet_BottomDialog);
            View contentView = LayoutInflater.from(this).inflate(R.layout.meet_dialog_update_buttom, null);
            updateDialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            // The update dialog spans the full screen width and sits at the bottom.
            layoutParams.width = getResources().getDisplayMetrics().widthPixels;
            contentView.setLayoutParams(layoutParams);
            TextView textView = contentView.findViewById(R.id.newver);
            textView.setText(String.format(getResources().getString(R.string.meet_newver), newVersion));
            textView = contentView.findViewById(R.id.versize);
            textView.setText(String.format(getResources().getString(R.string.versize), newVersionSize));
            textView = contentView.findViewById(R.id.verdesc);
            textView.setText(String.format(getResources().getString(R.string.verdesc), newVersionDesc));
            textView.setMovementMethod(ScrollingMovementMethod.getInstance());
            final Button button = contentView.findViewById(R.id.btn_ok);
            Button cancelButton = contentView.findViewById(R.id.btn_cancel);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateDialog.dismiss();
                    updateDialog = null;
                    updating = false;
                }
            });
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateDialog.dismiss();
                    updateDialog = null;
                    // The progress dialog is created and shown before download() is called, so the
                    // first downloading() callback finds it; it cannot be dismissed by the user,
                    // and its cancel button only asks DownloadManager to cancel.
                    updating = true;
                    progressDialog = new ProgressDialog(context);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setTitle(context.getResources().getString(R.string.meet_downtext));
                    progressDialog.setMax(100);
                    progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getResources().getString(R.string.meet_cancel),
                            new DialogInterface.OnClickListener(){
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if(downloadManager != null) {
                                        downloadManager.cancel();
                                    }
                                }
                            });
                    progressDialog.show();
                    // The file is written under "ltable" in external storage, and download
                    // completion is reported to done through the configuration's listener.
                    downloadManager = DownloadManager.getInstance(context);
                    downloadManager.setApkName(apkName)
                            .setApkUrl(strUrl+apkName)
                            .setConfiguration(configuration)
                            .setDownloadPath(Environment.getExternalStorageDirectory() + "/ltable")
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .download();
                }
            });
            updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (KeyEvent.KEYCODE_BACK == keyCode) { // 拦截返回建处理事件
                        updateDialog.dismiss();
                        updateDialog = null;
                        updating = false;
                    }
                    // Returning false lets the dialog's default back handling run too, after the
                    // fields have been reset.
                    return false;
                }

            });
            updateDialog.getWindow().setGravity(Gravity.BOTTOM);
            updateDialog.setCanceledOnTouchOutside(false);
            updateDialog.getWindow().setWindowAnimations(R.style.meet_BottomDialog_Animation);
            updateDialog.show();

    }
    /**
     * 横竖屏切换监听
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.logInfo(logTag,"onConfigurationChanged:"+webView.getContentHeight());
        // Each dialog field is non-null only while its dialog is open, because every close path
        // nulls it; an open dialog is dismissed and rebuilt so it gets the new screen width.
        if(updateDialog != null){
            updateDialog.dismiss();
            showUpdateDialog(apkFileName,downloadBaseUrl);
        }
        if(registerDialog != null){
            registerDialog.dismiss();
            showRegisterDialog();
        }
        if(privacyDialog != null){
            privacyDialog.dismiss();
            showPrivacyDialog();
        }
    }
    //从服务器获取最新的版本信息
	public final void checkForUpdate(Context context,String strUrl)
    {
        // Counted before the request, so the first call makes retryCount 1 and the retry limit
        // below is reached after one mirror attempt.
        retryCount++;
        LogUtil.logInfo(logTag,"=downurl="+strUrl);

        // A new client is built for every check; each request gets these headers, and reads time
        // out after five seconds.
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request request = chain.request().newBuilder()
                        .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                        .addHeader("Connection", "close")
                        .addHeader("Accept","*/*")
                        .build();
                return chain.proceed(request);
            }
        });
        builder.readTimeout(5,TimeUnit.SECONDS);
        //设置对象
        final OkHttpClient okHttpClient = builder.build();
        //Retrofit
        Retrofit retrofit =new Retrofit .Builder()
                //设置OKHttpClient,如果不设置会提供一个默认的
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                //设置网络请求的Url
                .baseUrl(strUrl)
                .build();
        //创建请求对象
        ApiIntface apiIntface = retrofit.create(ApiIntface.class);
        //获取请求Calls对象
        Call<String> checkCall = apiIntface.loadUpgradeConfigFile("config");
        //异步访问网络带有回调
        checkCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int httpCode = response.code();
                LogUtil.logInfo(logTag,"loadUpgradeConfigFile() httpCode:"+httpCode);
                // Any status other than 200 goes to the mirror while retries remain.
                if(httpCode == 200) {
                    String httpContent = response.body().trim();
                    String strConfig = "";
                    String newFile = "";
                    LogUtil.logInfo(logTag,"loadUpgradeConfigFile() httpContent:"+httpContent);
                    if (httpContent != null) {
                        // Example:
                        // "appVer=1.2.3\r\nappFile=a.apk\r\nappMD5=AB12\r\nappSize=5M\r\nappDesc=fixes\\nmore"
                        // becomes five comma-separated entries. Removing all whitespace also
                        // strips spaces from appDesc, and a comma inside any value would split it
                        // into extra entries.
                        strConfig = httpContent.replaceAll("\\r\\n|[\\r\\n]", ",");
                        strConfig = strConfig.replaceAll("[\\s]", "");
                    }
                    LogUtil.logInfo(logTag,"strConfig:"+strConfig);

                    // An empty body ends the check without trying the mirror.
                    if(TextUtils.isEmpty(strConfig)){
                        return;
                    }

                    String[] configArray = strConfig.split(",");
                    LogUtil.logInfo(logTag,"configArray:"+configArray.length);

                    // Keys must appear in exactly this order; a well-formed config resets
                    // retryCount even when no update follows.
                    if(configArray[0].split("=")[0].equals("appVer")
                            && configArray[1].split("=")[0].equals("appFile")
                            && configArray[2].split("=")[0].equals("appMD5")){
                        retryCount = 0;
                        newVersion = configArray[0].split("=")[1];
                        newFile = configArray[1].split("=")[1];
                        expectedMd5 = configArray[2].split("=")[1];
                        // Size and description are read only when there are exactly five entries;
                        // otherwise the dialog shows their previous values.
                        if(configArray.length == 5){
                            if(configArray[3].split("=")[0].equals("appSize") && configArray[4].split("=")[0].equals("appDesc")){
                                newVersionSize = configArray[3].split("=")[1];
                                newVersionDesc = configArray[4].split("=")[1];
                                // The config carries line breaks as a literal backslash-n, turned
                                // into real newlines for the dialog.
                                newVersionDesc = newVersionDesc.replace("\\n", "\n");
                                LogUtil.logInfo(logTag,"appDesc:"+newVersionDesc);
                            }
                        }
                        if(!TextUtils.isEmpty(newVersion) && !TextUtils.isEmpty(newFile) && !TextUtils.isEmpty(expectedMd5)){
                            try {
                                // Dots are removed and the digits read as one number: "1.2.3"
                                // becomes 123, which must be larger than ApkUtil.getVersionCode
                                // for the dialog to appear. A non-numeric version throws
                                // NumberFormatException, which is caught, so no update is offered.
                                int versionCode = Integer.parseInt(newVersion.replace(".", ""));
                                LogUtil.logInfo(logTag,"versionCode:"+versionCode);
                                if(ApkUtil.getVersionCode(context) < versionCode){
                                    LogUtil.logInfo(logTag,"startUpdate");
                                    apkFileName = newFile;
                                    // Retrofit delivers callbacks on the Android main thread, so
                                    // the dialog can be built here; nothing is shown if the
                                    // activity is finishing.
                                    if (!((Activity) MainActivity.this.context).isFinishing()) {
                                        showUpdateDialog(newFile,strUrl);
                                    }
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    else if(retryCount < 2) {
                        checkForUpdate(context,"http://mirror.update-host.example:8089/meetingApp/");
                    }
                }
                else {
                    if(retryCount < 2)
                        checkForUpdate(context,"http://mirror.update-host.example:8089/meetingApp/");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network failure uses the same single mirror retry as a bad status or a
                // malformed config.
                LogUtil.logInfo(logTag,"loadUpgradeConfigFile() error.");
                if(retryCount < 2)
                    checkForUpdate(context,"http://mirror.update-host.example:8089/meetingApp/");
            }
        });
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // A finger lift on the loading screen, after a load that had no network, reloads
                // the page only if a network is now present; the touch is still passed on through
                // super.
                if(loadingLayout.getVisibility() == View.VISIBLE){
                    if (!networkOk){
                        if(NetworkUtil.isNetworkAvailable(context)){
                            statusText.setText(context.getResources().getString(R.string.meet_networkload));
                            webView.reload();
                        }
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
    /**
     * 退出程序
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtil.logInfo(logTag,"dispatchKeyEvent:"+event.getAction()+","+event.getKeyCode());
        // Double-back exit: the first press sets exitPending, shows a toast and posts message 0 to
        // clear the flag after three seconds; a second press within that time ends the process.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if(!exitPending) {
                exitPending = true;
                LogUtil.logInfo(logTag, "getContentHeight:" + webView.getContentHeight());
                Toast.makeText(context, context.getResources().getString(R.string.meet_exit_info), Toast.LENGTH_SHORT).show();
                handler.sendEmptyMessageDelayed(0,3000);
            }
            else{
                android.os.Process.killProcess(android.os.Process.myPid());
            }
            // super is not called for back, so neither the WebView nor the default finish ever
            // sees the key.
            return false;
        }
        // 禁止遥控器的音量键事件反馈提示
        else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN ||
                event.getKeyCode() == KeyEvent. KEYCODE_VOLUME_MUTE ||
                event.getKeyCode() == KeyEvent. KEYCODE_VOLUME_UP) {
            // Volume keys are also kept from super, so they never reach the WebView or the system
            // volume handling through this activity.
            return false;
        }
        return super.dispatchKeyEvent(event);
    }
    static boolean isMeetSite(String url) {
        // Appending "/" lets a bare origin such as meetSite without its final slash match. Because
        // meetSite ends with a slash, a URL whose host only begins with the same name followed by
        // more characters does not match; null never matches.
        return url != null && (url + "/").startsWith(meetSite);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.logInfo(logTag,"onKeyDown keyCode:"+keyCode);
        return super.onKeyDown(keyCode, event);
    }
    android.media.AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener()
    {
            @Override
            public void onAudioFocusChange(int focusChange)
            {
                // Shows the raw focus-change code as a long toast.
                Toast.makeText(context,String.valueOf(focusChange), Toast.LENGTH_LONG).show();
            }
    };
}
