package common;

import com.belvofen.formationXFree.R;

/**
 * View ids of the app's layouts, as the activities look them up.
 */
public final class ViewIds {

    public static final int rootLayout = R.id.rootLayout;
    public static final int mainImage = R.id.mainImage;
    public static final int doneButton = R.id.doneButton;
    public static final int exitButton = R.id.exitButton;
    public static final int liveButton = R.id.liveButton;
    public static final int settingsButton = R.id.settingsButton;
    public static final int errorText = R.id.errorText;
    public static final int loadingLayout = R.id.loadingLayout;
    public static final int errorLayout = R.id.errorLayout;
    public static final int webView = R.id.webView;
    public static final int webContainer = R.id.webContainer;
    public static final int bannerLayout = R.id.bannerLayout;
    public static final int progressBar = R.id.progressBar;
    public static final int menuLayout = R.id.menuLayout;
    public static final int navLayout = R.id.navLayout;
    public static final int contentLayout = R.id.contentLayout;
    public static final int tipsLayout = R.id.tipsLayout;
    public static final int titleText = R.id.titleText;
    public static final int sidebarLayout = R.id.sidebarLayout;
    public static final int footerLayout = R.id.footerLayout;
    public static final int retryLayout = R.id.retryLayout;
    public static final int statusText = R.id.statusText;
    public static final int retryText = R.id.retryText;
    public static final int dialogBackground = R.id.dialogBackground;
    public static final int toolbarLayout = R.id.toolbarLayout;
    public static final int backLayout = R.id.backLayout;
    public static final int moreLayout = R.id.moreLayout;
    public static final int avatarImage = R.id.avatarImage;
    public static final int titleView = R.id.titleView;
    public static final int cardLayout = R.id.cardLayout;
    public static final int contactLayout = R.id.contactLayout;
    public static final int videoLayout = R.id.videoLayout;
    public static final int helpLayout = R.id.helpLayout;
    public static final int rateLayout = R.id.rateLayout;
    public static final int aboutLayout = R.id.aboutLayout;
    public static final int shareLayout = R.id.shareLayout;
    public static final int faqLayout = R.id.faqLayout;
    public static final int developerLayout = R.id.developerLayout;
    public static final int termsLayout = R.id.termsLayout;
    public static final int privacyLayout = R.id.privacyLayout;
    public static final int titleLabel = R.id.titleLabel;
    public static final int helpIcon = R.id.helpIcon;
    public static final int helpLabel = R.id.helpLabel;
    public static final int rateIcon = R.id.rateIcon;
    public static final int rateLabel = R.id.rateLabel;
    public static final int shareIcon = R.id.shareIcon;
    public static final int shareLabel = R.id.shareLabel;
    public static final int feedbackIcon = R.id.feedbackIcon;
    public static final int feedbackLabel = R.id.feedbackLabel;
    public static final int privacyIcon = R.id.privacyIcon;

    private ViewIds() {
    }
}
