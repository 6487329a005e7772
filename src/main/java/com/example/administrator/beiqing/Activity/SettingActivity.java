/*
 * Settings screen that, when created, fetches the server's latest-version record and four web page
 * addresses into fields, then uses them when the user taps a row. Explanation rows open
 * WebViewActivity with the stored address. The version row compares the server number with the
 * installed version name and may offer an update. The cache and exit rows go through reusable
 * confirmation dialogs whose choices arrive in onConfirm. A confirmed update downloads the APK on
 * a worker thread that reports progress through mHandler, and the file is installed only if its
 * package name and signatures match this app.
 */
package com.example.administrator.beiqing.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.example.Util.DataHelper;
import com.example.Util.MyApplication;
import com.example.Util.OkhttpManager;
import com.example.Util.PackageUtil;
import com.example.Util.ToastUtil;
import com.example.administrator.beiqing.MainActivity;
import com.example.administrator.beiqing.Model.ExitAppBean;
import com.example.administrator.beiqing.Model.WebViewBean;
import com.example.administrator.beiqing.R;
import com.example.administrator.beiqing.UpVersion.VersionBean;
import com.example.administrator.beiqing.View.AlertDialogFragment;
import com.example.administrator.beiqing.View.SharedPreferencesUtils;
import com.example.administrator.beiqing.base.LocationActity;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class SettingActivity extends LocationActity implements AlertDialogFragment.OnConfirmListener {
    @BindView(R.id.recharge_instruction)
    TextView rechargeInstruction;
    @BindView(R.id.clear_cache)
    TextView clearCache;
    @BindView(R.id.new_version)
    TextView newVersion;
    @BindView(R.id.contact_our)
    TextView contactOur;
    @BindView(R.id.about_our)
    TextView aboutOur;
    @BindView(R.id.user_instruction)
    TextView userInstruction;
    @BindView(R.id.deposit_instruction)
    TextView depositInstruction;
    @BindView(R.id.exit_login)
    Button exitLogin;
    private AlertDialogFragment mExitLoginDialog;
    private AlertDialogFragment mClearCacheDialog;
    private AlertDialogFragment mNewVersionDialog;
    /**
     * Page addresses filled by the four findH5 requests started in onCreate; each stays null until
     * its response arrives, and startWebview ignores a null address.
     */
    private String UserUrl, Content_Our, YaMoney, ChongMoney;
    /**
     * Set by misMac only when the base class reports true and never reset to false; onConfirm
     * needs it true before logging off a user whose status is 2.
     */
    private Boolean isResult = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        // Each of these calls only starts a request; the fields are filled later in its callback,
        // in no set order, so a tap made before a response arrives sees the field's initial value.
        initVersion();
        isMac();

        initUserAgreementUrl();
        initContactUrl();
        initDepositExplainUrl();
        initPayExplainUrl();
    }

    /**
     * Empty strings rather than null, so isUpdate can call equals on VersionCode before
     * initVersion answers; an empty VersionUrl makes new URL throw in the download thread, which
     * then returns without downloading.
     */
    private String VersionCode = "", VersionUrl = "";

    private String VersionDecription = "";

    /**
     * Fetches the server's latest Android version record for the stored memberID and keeps its
     * number, download address and notes.
     */
    private void initVersion() {
        HashMap<String, String> map = new HashMap<>();
        map.put("memberID", SharedPreferencesUtils.getMemberID(this, "memberID", ""));
        OkhttpManager.getInstance().sendComplexForm("http://www.rideapp.example/findAndroid.action", map, new OkhttpManager.Func1() {
            @Override
            public void onResponse(String result) {
                // A null result leaves the three version fields as they were, which is empty on
                // first load.
                if (result != null) {
                    VersionBean bean = new Gson().fromJson(result, VersionBean.class);
                    if (bean != null && bean.getData() != null) {
                        VersionDecription = bean.getData().getRemark();
                        VersionUrl = bean.getData().getAndroid_version();
                        VersionCode = bean.getData().getNumber();
                    }
                }
            }
        });
    }

    @Override
    public void isMac() {
        super.isMac();
    }

    @Override
    protected void misMac(Boolean result) {
        super.misMac(result);
        if (result) {
            isResult = result;
        }
    }

    /**
     * Tells the server the stored member is leaving; local login data is cleared only when the
     * reply's status is success.
     */
    private void logOff() {
        HashMap<String, String> map = new HashMap<>();
        map.put("memberID", SharedPreferencesUtils.getMemberID(this, "memberID", ""));
        OkhttpManager.getInstance().sendComplexForm("http://www.rideapp.example/LogOff.action", map, new OkhttpManager.Func1() {
            @Override
            public void onResponse(String result) {

                // A null result is shown as a network error; a status other than success or error
                // gives no feedback at all.
                if (result == null) {
                    ToastUtil.show(SettingActivity.this, "网络异常");
                } else {
                    ExitAppBean bean = new Gson().fromJson(result, ExitAppBean.class);
                    if (bean != null && bean.getData() != null) {
                        if (bean.getData().getStatus().equals("success")) {
                            ToastUtil.show(SettingActivity.this, "退出成功");
                            // On success push is stopped and the stored login keys are overwritten
                            // with empty strings before returning to MainActivity and finishing
                            // this screen.
                            JPushInterface.stopPush(getApplicationContext());
                            SharedPreferencesUtils.saveString(SettingActivity.this, "user_status", "");
                            SharedPreferencesUtils.saveMemberID(SettingActivity.this, "memberID", "");
                            SharedPreferencesUtils.saveString(SettingActivity.this, "url_phone", "");
                            SharedPreferencesUtils.saveString(SettingActivity.this, "phone", "");
                            SharedPreferencesUtils.saveString(SettingActivity.this, "status", "");
                            SharedPreferencesUtils.saveString(SettingActivity.this, "yes", "");
                            Intent intent = new Intent(SettingActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        } else if (bean.getData().getStatus().equals("error")) {
                            ToastUtil.show(SettingActivity.this, "退出失败");
                        }
                    }
                }
            }
        });
    }

    /**
     * Asks findH5 for the page keyed user_agreement; the other three init...Url methods differ
     * only in the key they send and the field they fill.
     */
    private void initUserAgreementUrl() {
        HashMap<String, String> map = new HashMap<>();
        map.put("str", "user_agreement");
        OkhttpManager.getInstance().sendComplexForm("http://www.rideapp.example/findH5.action", map, new OkhttpManager.Func1() {
            @Override
            public void onResponse(String result) {
                if (result != null) {
                    WebViewBean bean = new Gson().fromJson(result, WebViewBean.class);
                    if (bean != null && bean.getData() != null) {
                        UserUrl = bean.getData().getUrl();
                    }
                }
            }
        });
    }

    private void initContactUrl() {
        HashMap<String, String> map = new HashMap<>();
        map.put("str", "connect_us");
        OkhttpManager.getInstance().sendComplexForm("http://www.rideapp.example/findH5.action", map, new OkhttpManager.Func1() {
            @Override
            public void onResponse(String result) {
                if (result != null) {
                    WebViewBean bean = new Gson().fromJson(result, WebViewBean.class);
                    if (bean != null && bean.getData() != null) {
                        Content_Our = bean.getData().getUrl();
                    }
                }
            }
        });
    }

    private void initDepositExplainUrl() {
        HashMap<String, String> map = new HashMap<>();
        map.put("str", "deposit_explain");
        OkhttpManager.getInstance().sendComplexForm("http://www.rideapp.example/findH5.action", map, new OkhttpManager.Func1() {
            @Override
            public void onResponse(String result) {
                if (result != null) {
                    WebViewBean bean = new Gson().fromJson(result, WebViewBean.class);
                    if (bean != null && bean.getData() != null) {
                        YaMoney = bean.getData().getUrl();
                    }
                }
            }
        });
    }

    private void initPayExplainUrl() {
        HashMap<String, String> map = new HashMap<>();
        map.put("str", "pay_explain");
        OkhttpManager.getInstance().sendComplexForm("http://www.rideapp.example/findH5.action", map, new OkhttpManager.Func1() {
            @Override
            public void onResponse(String result) {
                if (result != null) {
                    WebViewBean bean = new Gson().fromJson(result, WebViewBean.class);
                    if (bean != null && bean.getData() != null) {
                        ChongMoney = bean.getData().getUrl();
                    }
                }
            }
        });
    }

    @OnClick({R.id.recharge_instruction, R.id.clear_cache, R.id.new_version, R.id.contact_our, R.id.about_our, R.id.user_instruction, R.id.deposit_instruction, R.id.exit_login})
    public void onClick(View view) {
        // Explanation rows pass the field as it stands at tap time, so a row tapped before its
        // request returns does nothing; about_our always uses a fixed address.
        switch (view.getId()) {
            case R.id.recharge_instruction:
                startWebview(ChongMoney, "充值说明");
                break;
            case R.id.clear_cache:
                showConfirmDialog(R.id.clear_cache);
                break;
            case R.id.new_version:
                isUpdate();
                break;
            case R.id.contact_our:
                startWebview(Content_Our, "联系我们");
                break;
            case R.id.about_our:
                startWebview("http://203.0.113.10:9080/home/","关于我们");
                break;
            case R.id.user_instruction:
                startWebview(UserUrl, "用户协议");
                break;
            case R.id.deposit_instruction:
                startWebview(YaMoney, "押金说明");
                break;
            case R.id.exit_login:
                showConfirmDialog(R.id.exit_login);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the manifest versionCode, or 0 when the package lookup fails.
     */
    private int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            //获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionCode = context.getPackageManager().
                    getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    String version;//版本号

    /**
     * 检查软件是否有更新版本
     */
    private void isUpdate() {
        // 获取当前软件版本
        version = PackageUtil.getVersionName(this);
        Log.e("aaa", "version " + version);
        // The server number is compared as a string with the installed version name: a server
        // value of 1.2 matches only a name of exactly 1.2, and any other text, including an empty
        // VersionCode before initVersion returns, counts as a newer version.
        if (VersionCode.equals(version)) {
            ToastUtil.show(this, "已经是最新版本！");
        }
        // The thread only chooses a message code; handler receives it on the main thread, where
        // code 2 shows the update dialog and code 3 is ignored.
        new Thread() {
            public void run() {

                Message message = new Message();
                try {
                    if (!VersionCode.equals(version)) {
                        message.what = 2;
                    } else {
                        message.what = 3;
                    }
                } catch (Exception e) {
                    message.what = 1;
                    e.printStackTrace();
                } finally {
                    // Sent in finally so exactly one message reaches handler whichever branch ran.
                    handler.sendMessage(message);
                }
            }

        }.start();

    }

    /**
     * Created on the main thread during construction, so handleMessage runs there and may show
     * dialogs.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    showConfirmDialog(R.id.new_version);
                    break;
                case 1:
                    break;

            }
        }
    };
    private ProgressDialog progressDialog;

    /**
     * Builds a plain update prompt whose positive button opens the download dialog and whose
     * negative button only closes it.
     */
    private void showNoticeDialog() {
        // 构造对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("软件更新");
        builder.setMessage("检测到新版本，立即更新吗？");
        // 更新
        builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 显示下载对话框
                showDownloadDialog();

            }
        });
        // 稍后更新
        builder.setNegativeButton("稍后更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    /**
     * Application context captured when the activity object is built; showDownloadDialog inflates
     * the progress layout with it.
     */
    Context context = MyApplication.getContext();

    /**
     * 显示软件下载对话框
     */
    @SuppressLint("InflateParams")
    private void showDownloadDialog() {

        // 构造软件下载对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.soft_updating);
        // 给下载对话框增加进度条
        final LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.updatemanager, null);
        // mProgress must be set before downloadApk starts, since mHandler moves this bar on every
        // DOWNLOAD message.
        mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
        builder.setView(v);
        // 取消更新
        builder.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling sets cancelUpdate, which the download loop checks after each chunk,
                // so at most one more chunk is written before it stops.
                dialog.dismiss();
                // 设置取消状态
                cancelUpdate = true;
            }
        });
        builder.show();
        // 下载文件
        downloadApk();
    }

    /**
     * 下载apk文件
     */
    private void downloadApk() {
        // Reset before each start so a cancel left over from an earlier download does not stop
        // this one after its first chunk.
        cancelUpdate = false;
        new downloadApkThread().start();// 开启下载
    }

    /**
     * 下载文件的线程
     */
    private class downloadApkThread extends Thread {
        @Override
        public void run() {
            // When external storage is not mounted nothing is downloaded and no message is sent,
            // so the progress dialog stays at zero.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Context context = MyApplication.getContext();
                String path = context.getExternalFilesDir("").getAbsolutePath() + File.separator;
                // mSavePath is set only here and read again by installApk, so installApk can find
                // the file only after this thread has run.
                mSavePath = Environment.getExternalStorageDirectory() + "/download_Image/";
                URL url = null;
                try {
                    url = new URL(VersionUrl);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    return;
                }

                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) url.openConnection();
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                // A connect failure is only logged, because getInputStream below connects
                // implicitly and returns early if that fails too.
                try {
                    conn.connect();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Content length from the response header, used as the divisor for the percentage
                // shown on the bar.
                int length = conn.getContentLength();
                InputStream is = null;
                try {
                    is = conn.getInputStream();
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                File file = new File(mSavePath);
                if (!file.exists()) {
                    file.mkdir();
                }

                File apkFile = new File(mSavePath, "updateAPP.apk");
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(apkFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return;
                }
                int count = 0;
                byte buf[] = new byte[1024];
                // Each pass reads up to 1024 bytes; read returns -1 at end of stream, which posts
                // DOWNLOAD_FINISH and leaves the loop.
                do {
                    int numread = 0;
                    try {
                        numread = is.read(buf);
                    } catch (IOException e) {
                        e.printStackTrace();
                        break;
                    }
                    count += numread;
                    // Worked example: with length 512000 and count 256000, 256000 / 512000 = 0.5,
                    // times 100 gives progress 50.
                    progress = (int) (((float) count / length) * 100);
                    // 更新进度
                    mHandler.sendEmptyMessage(DOWNLOAD);
                    // DOWNLOAD is posted before this check, so the last pass also refreshes the
                    // bar just before installation is requested.
                    if (numread <= 0) {
                        // 下载完成通知安装
                        mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                        break;
                    }
                    try {
                        fos.write(buf, 0, numread);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } while (!cancelUpdate);// 点击取消就停止下载.
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static final String ALBUM_PATH = Environment.getExternalStorageDirectory() + "/download_Image/";

    /**
     * 安装apk
     */
    private void installApk() {
        // Same folder and file name the download thread wrote; returns silently if the file is not
        // there.
        File apkfile = new File(mSavePath, "updateAPP.apk");
        if (!apkfile.exists()) {
            return;
        }
        if (!isSignedAsThisApp(apkfile)) {
            ToastUtil.show(this, "安装包校验失败");
            return;
        }

        Intent i = new Intent(Intent.ACTION_VIEW);
        // The file is handed to the package installer through a file URI with the APK MIME type.
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        startActivity(i);
    }

    /**
     * 校验安装包的包名与签名是否与当前应用一致
     */
    private boolean isSignedAsThisApp(File apkfile) {
        try {
            PackageManager pm = getPackageManager();
            // Reads the package name and signatures from the downloaded archive without installing
            // it; null means the file could not be parsed and leads to rejection.
            PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] archiveSigs = archive.signatures;
            Signature[] installedSigs = installed.signatures;
            // An archive with no signatures is rejected here, so two empty sets can never compare
            // as equal below.
            if (archiveSigs == null || installedSigs == null || archiveSigs.length == 0) {
                return false;
            }
            // Compared as sets, so order and duplicates do not matter: the archive passes only
            // when it carries exactly the signatures of the installed app.
            return new HashSet<>(Arrays.asList(archiveSigs)).equals(new HashSet<>(Arrays.asList(installedSigs)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * DOWNLOAD and DOWNLOAD_FINISH are codes for mHandler only; handler uses its own codes, so the
     * shared value 2 means different things in the two handlers.
     */
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    private static final int INSTALL_REQUESTCODE = 1;
    private String mSavePath;
    /**
     * Written by the download thread and read when mHandler handles DOWNLOAD, so the bar shows the
     * latest value at that moment rather than one value per message.
     */
    private int progress;
    /**
     * Set true by the cancel button and false by downloadApk; the download loop stops at its next
     * check once it is true.
     */
    private boolean cancelUpdate = false;
    private ProgressBar mProgress;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 正在下载
                case DOWNLOAD:
                    // 设置进度条位置
                    mProgress.setProgress(progress);
                    break;
                case DOWNLOAD_FINISH:
                    // 安装文件
                    installApk();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Each dialog is built on first use and reused afterwards, so its text is fixed then; the
     * new-version dialog keeps the VersionCode and notes present when it was first created.
     */
    private void showConfirmDialog(int id) {
        switch (id) {
            case R.id.clear_cache:
                if (mClearCacheDialog == null) {
                    mClearCacheDialog = new AlertDialogFragment();
                    mClearCacheDialog.setOnConfirmListener(this, clearCache);
                    mClearCacheDialog.setData("提示", "确认清除缓存？");
                }
                mClearCacheDialog.show(getFragmentManager(), "1");
                break;
            case R.id.new_version:
                if (mNewVersionDialog == null) {
                    mNewVersionDialog = new AlertDialogFragment();
                    mNewVersionDialog.setData("最新版本号" + VersionCode, VersionDecription);
                    mNewVersionDialog.setConfirmData("稍后再说", "立即升级");
                    mNewVersionDialog.setOnConfirmListener(this, newVersion);
                }
                mNewVersionDialog.show(getFragmentManager(), "2");
                break;
            case R.id.exit_login:
                if (mExitLoginDialog == null) {
                    mExitLoginDialog = new AlertDialogFragment();
                    mExitLoginDialog.setData("提示", "小伙儿伴们，你真的要离开嘛！！！");
                    mExitLoginDialog.setConfirmData("取消", "确定");
                    mExitLoginDialog.setOnConfirmListener(this, exitLogin);
                }
                mExitLoginDialog.show(getFragmentManager(), "3");
                break;
        }
    }

    @Override
    public void onConfirm(boolean confirmed, int id) {
        // Each confirmed id leads to one action: 1 wipes stored history and the ALBUM_PATH folder,
        // 2 starts the download, 3 leaves the account.
        if (confirmed && id == 1) {
            //删除数据库的数据，以及删除缓存文件
            DataHelper dataHelper = new DataHelper(MyApplication.getContext());
            dataHelper.deleteAllHistory();
            DataHelper.cleanCustomCache(ALBUM_PATH);
            Toast.makeText(this, "清除缓存成功！", Toast.LENGTH_SHORT).show();
        }
        if (confirmed && id == 2) {
            showDownloadDialog();
        }
        if (confirmed && id == 3) {
            // A stored status other than 2 just returns to MainActivity; with status 2 the server
            // log-off runs only when isResult is true, otherwise confirming does nothing.
            if(!SharedPreferencesUtils.getString(this, "status", "").equals("2")){
                Intent intent = new Intent(this,MainActivity.class);
                startActivity(intent);
                finish();
            }else if(isResult){
                logOff();
            }
        }
    }

    @Override
    public void onCancel(boolean cancel, int id) {
        // Choosing the cancel side of the update dialog restarts this screen through enterIntent.
        if (cancel && id == R.id.new_version) {
            enterIntent();
            mClearCacheDialog.dismiss();
        }
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        // Re-entering this activity also restarts it through enterIntent before the base handling
        // runs.
        enterIntent();
        super.onActivityReenter(resultCode, data);
    }

    private void startWebview(String url, String title) {
        // 页面地址尚未取到时不打开页面
        if (url == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setClass(this, WebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The page address travels as the intent data and the title as the title extra for
        // WebViewActivity.
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * Starts a fresh SettingActivity and finishes this one, which reruns onCreate and all of its
     * server requests.
     */
    private void enterIntent() {
        Intent intent = new Intent(this, SettingActivity.class);
        startActivity(intent);
        finish();
    }
}
