package common;

import com.belvofen.formationXFree.R;

/**
 * Layout resources of the app's screens and dialogs.
 */
public final class LayoutResources {

    public static final int activityMain = R.layout.activity_main;
    public static final int exitDialog = R.layout.exit_dialog;
    public static final int activityHome = R.layout.activity_home;
    public static final int activityLiveNews = R.layout.activity_live_news;
    public static final int loadingDialog = R.layout.loading_dialog;
    public static final int activitySetting = R.layout.activity_setting;
    public static final int activityDebug = R.layout.activity_debug;

    private LayoutResources() {
    }
}
