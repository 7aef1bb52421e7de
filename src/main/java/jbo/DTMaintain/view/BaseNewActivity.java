/*
 * Base for the app's portrait activities with a translucent status bar. It localizes the context
 * before attach. In onCreate it fixes the window, status bar and font scale, then runs the
 * PageSetup steps in a fixed order: setContentLayout, then readArguments, and only when that
 * returns true initViews, initPresenter and EventRegistry registration. onDestroy unregisters in
 * every case, and onPause and onResume report to the Umeng analytics agent only once UMConfigure
 * is initialized. Subclasses share the context field and one LoadingDialog created here before any
 * setup step runs.
 */
package jbo.DTMaintain.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Locale;

import jbo.DTMaintain.common.EventRegistry;
import jbo.DTMaintain.utils.LoadingDialog;
import jbo.DTMaintain.utils.LocaleUtil;
import jbo.DTMaintain.utils.StatusBarUtil;

public abstract class BaseNewActivity extends FragmentActivity implements PageSetup,View.OnClickListener {
    /**
     * Set to this activity in onCreate, so it is still null during attachBaseContext.
     */
    public Context context;

    public LoadingDialog loadingDialog;
    private void initLoadingDialog() {
        // Created before setContentLayout, so every subclass setup step can use loadingDialog.
        if(null==loadingDialog){
            loadingDialog = new LoadingDialog(context);
        }
    }
    /**
     * 固定字体缩放为 1
     */
    private void resetFontScale() {
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        // Overrides the user's font size setting, so layouts inflated afterwards use scale 1.
        configuration.fontScale = 1;
        resources.updateConfiguration(configuration, null);
    }
    /**
     * 设置状态栏主题
     */
    protected void setStatusBarTheme(boolean dark) {
        if (dark) {
            StatusBarUtil.setDarkTheme(this, StatusBarUtil.getStatusBarColor(this));
        } else {
            StatusBarUtil.setLightTheme(this, StatusBarUtil.getStatusBarColor(this));
        }
    }
    @Override
    protected void attachBaseContext(Context base) {
        base = applyLocale(base);
        super.attachBaseContext(base);
    }

    private Context applyLocale(Context context) {
        // Below API 26 the base context is returned unchanged, so the stored locale is not applied
        // there.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? createLocalizedContext(context) : context;
    }

    private Context createLocalizedContext(Context context) {
        Resources res = context.getResources();
        Locale locale = LocaleUtil.getLocale(context);
        // With no stored locale, the system locale stays in effect.
        if(locale==null){
            return context;
        }
        Configuration configuration = res.getConfiguration();
        configuration.setLocale(locale);
        // Sets both the primary locale and the locale list, since newer API levels resolve
        // resources from the list.
        configuration.setLocales(new LocaleList(locale));
        return context.createConfigurationContext(configuration);
    }
    /**
     * Empty default, so subclasses that do not handle clicks need not override it. CameraActivity
     * calls it through super.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature below must be requested before setContentLayout adds content,
        // because the framework rejects it afterwards.
        //无标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.context = this;
        initLoadingDialog();
        // 竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setStatusBarTheme(true);
        // Runs before the content is set, so the layout's text is inflated at font scale 1.
        resetFontScale();
        setContentLayout();
        // When this returns false the layout is still shown, but the activity gets no views, no
        // presenter and no event registration.
        if (readArguments()) {
            initViews();
            initPresenter();

            EventRegistry.getInstance().register(this);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs even when registration was skipped because readArguments returned false.
        EventRegistry.getInstance().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics calls are skipped until the Umeng SDK reports that it is initialized.
        if (UMConfigure.isInit) {
            MobclickAgent.onPause(this);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (UMConfigure.isInit) {
            MobclickAgent.onResume(this);
        }
    }
}
