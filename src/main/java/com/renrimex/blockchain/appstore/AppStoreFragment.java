/*
 * Hosts a main tab with two pages, a native app list and a web page, plus a header that shows
 * wallet coin and amount. Swiping between pages is disabled, so only tapping the two tab labels
 * switches them. onCreate registers on the EventBus and builds both child fragments and the
 * adapter, then onActivityCreated binds the views and attaches that adapter, and onDestroy
 * unregisters. selectedTab is shared by the click handler, onFragmentSelected and
 * onFragmentTabClicked to restyle the tabs and to pick which page to reload. Wallet refreshes come
 * from onResume, tab re-clicks and one bus event type, and walletRequestPending lets only one
 * request run at a time.
 */
package com.renrimex.blockchain.appstore;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrimex.blockchain.ActivityRouter;
import com.renrimex.blockchain.MainActivity;
import com.renrimex.blockchain.appstore.adapter.ViewPagerAdapter;
import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.base.BaseFragment;
import com.renrimex.blockchain.event.MessageEvent;
import com.renrimex.blockchain.main.MainActivityViewModel;
import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.appstore.ClientDownloadParam;
import com.renrimex.blockchain.model.bean.feeds.AppConfigResult;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.bean.usercenter.UserWalletInfo;
import com.renrimex.blockchain.model.bean.usercenter.UserWalletInfoResult;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.UserCenterRepository;
import com.renrimex.blockchain.web.MainTabWebFragment;
import com.renrimex.blockchain.widget.NoScrollViewPager;
import com.renrimex.common.tools.system.ToastManager;
import com.renrimex.common.tools.system.ViewUtil;
import com.jaeger.library.StatusBarUtil;
import com.ixvoro.apps.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 应用商店
 */
public class AppStoreFragment extends BaseFragment implements View.OnClickListener, MainActivity.MainTabFragment {

  private View statusBarPlaceHolder;//顶部站位
  private NoScrollViewPager viewPager;
  private TextView downloadListTab;
  private TextView startListTab;
  private TextView coinView, amountView;
  private RelativeLayout tabIndicator;
  /**
   * Index of the visible page, 0 for the app list and 1 for the web page; it starts at 0 and
   * onClick changes it together with the pager.
   */
  private int selectedTab;
  private ViewPagerAdapter adapter;
  private ArrayList<Fragment> fragments = new ArrayList<>();
  /**
   * Set before each wallet request and cleared only inside its callbacks, so refreshes are skipped
   * until one callback has run.
   */
  private boolean walletRequestPending;
  /**
   * Last wallet data that loaded, kept so onFail can redraw the previous values.
   */
  private UserWalletInfo walletInfo;

  @Override
  protected int getLayoutResource() {
    return R.layout.app_store_list_fg;
  }


  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered here and unregistered in onDestroy, so events can arrive before the views exist;
    // refreshWalletInfo null-checks the views for that case.
    EventBus.getDefault().register(this);
    initFragments();
    // The list must already hold both pages; the child fragment manager keeps the pages nested in
    // this fragment.
    adapter = new ViewPagerAdapter(getChildFragmentManager(), fragments);
  }


  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    statusBarPlaceHolder = getView().findViewById(R.id.status_bar_place_holder);
    ViewGroup.LayoutParams params = statusBarPlaceHolder.getLayoutParams();
    // Sizes the placeholder to the status bar height so the content below starts under the bar.
    params.height = ViewUtil.getStatusBarHeight(getActivity());
    statusBarPlaceHolder.setLayoutParams(params);

    getView().findViewById(R.id.ll).setAlpha(0.5f);
    downloadListTab = getView().findViewById(R.id.tv_app_store_list_top_tap_download_list);
    startListTab = getView().findViewById(R.id.tv_app_store_list_top_tap_start_list);
    getView().findViewById(R.id.tv_withdraw_deposit).setOnClickListener(this);
    tabIndicator = getView().findViewById(R.id.rl);
    downloadListTab.setOnClickListener(this);
    startListTab.setOnClickListener(this);
    viewPager = getView().findViewById(R.id.viewPager_app_store_list);
    // With swiping off, page changes happen only in onClick, which keeps selectedTab matching the
    // pager.
    viewPager.setNoScroll(true);
    viewPager.setAdapter(adapter);
    coinView = getView().findViewById(R.id.tv_coin);
    amountView = getView().findViewById(R.id.tv_amount);

  }

  private void initFragments() {
    // Config is read once at creation; if it has not loaded yet, the list page gets a null param
    // and the web page gets the default URL.
    AppConfigResult value = MainActivityViewModel.getsInstance().channelTabConfig.getValue();
    ClientDownloadParam clientDownloadParam = null;
    if (value != null && value.getConfig() != null && value.getConfig().getClientDownloadParam() !=
        null) {
      clientDownloadParam = value.getConfig().getClientDownloadParam();
    }
    AppStoreListFragment fragment = new AppStoreListFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelable("EXTRA_CLIENT_DOWNLOAD_PARAMS", clientDownloadParam);
    fragment.setArguments(bundle);
    fragments.add(fragment);
    MainTabWebFragment webFragment = new MainTabWebFragment();
    String url = Config.SERVER_URLS.DEFAULT_WEB_URL.url;
    // The default URL is replaced only when the config gives a non-empty one.
    if (clientDownloadParam != null && !TextUtils.isEmpty(clientDownloadParam.getUrl())) {
      url = clientDownloadParam.getUrl();
    }
    webFragment.setUrl(url);
    webFragment.setIsCalculateStatusBarHeight(false);
    fragments.add(webFragment);
  }

  @Override
  public void onFragmentSelected() {
    // Runs each time this tab is shown and re-applies the tab styles from selectedTab, since the
    // views may have been restyled or recreated.
    StatusBarUtil.setLightMode(getActivity());
    if (selectedTab == 0) {
      // The download tab uses its own label as the indicator to resize, while the start tab
      // resizes the separate tabIndicator layout.
      updateTabStyle(true, downloadListTab, downloadListTab);
      updateTabStyle(false, startListTab, tabIndicator);
    } else if (selectedTab == 1) {
      updateTabStyle(false, downloadListTab, downloadListTab);
      updateTabStyle(true, startListTab, tabIndicator);
    }
  }

  @Override
  public void onFragmentTabClicked() {
    refreshWalletInfo();
    // Guards the index so that an out-of-range selectedTab does nothing beyond the wallet refresh.
    if (fragments == null || selectedTab < 0 || selectedTab >= fragments.size()) {
      return;
    }
    Fragment fragment = fragments.get(selectedTab);
    // Only the native list page reloads on a re-click; the web page gets just the wallet refresh
    // above.
    if (fragment instanceof AppStoreListFragment) {
      AppStoreListFragment listFragment = (AppStoreListFragment) fragment;
      listFragment.onRetryClicked();
    }
  }

  @Override
  public void onOpenFragmentSubTid(String subTid) {
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.tv_app_store_list_top_tap_download_list) {
      viewPager.setCurrentItem(0);
      selectedTab = 0;
      updateTabStyle(true, downloadListTab, downloadListTab);
      updateTabStyle(false, startListTab, tabIndicator);
    } else if (v.getId() == R.id.tv_app_store_list_top_tap_start_list) {
      viewPager.setCurrentItem(1);
      selectedTab = 1;
      updateTabStyle(false, downloadListTab, downloadListTab);
      updateTabStyle(true, startListTab, tabIndicator);
    } else if (v.getId() == R.id.tv_withdraw_deposit) {
      // A non-empty guid is treated as logged in; without one the login screen opens instead of
      // the withdrawal page.
      String guid = CommonSource.getGuid();
      if (!TextUtils.isEmpty(guid)) {
        TargetPage targetPage = new TargetPage();
        targetPage.setType("web");
        PageParams pageParams = new PageParams();
        pageParams.setUrl(Config.SERVER_URLS.DOWNLOAD_TAB_WITHDRAWAL_H5.url);
        pageParams.setStatusBarStyle(0);
        StatsParams statsParams = new StatsParams();
        ActivityRouter.jumpPage(getActivity(), targetPage, pageParams, statsParams);
      } else {
        ActivityRouter.openLoginActivity(getActivity());
      }
    }
  }

  /**
   * Selected means fake-bold text and an indicator of 100x40 dp at alpha 0.8; unselected means
   * 90x35 dp at alpha 0.5. The indicator's parent must be a RelativeLayout, or the cast throws.
   */
  private void updateTabStyle(boolean bold, TextView tab, View indicator) {

    tab.getPaint().setFakeBoldText(bold);
    RelativeLayout.LayoutParams tabParams = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
    tabParams.width = dip2px(bold ? 100 : 90);
    tabParams.height = dip2px(bold ? 40 : 35);
    indicator.setLayoutParams(tabParams);
    indicator.setAlpha(bold ? 0.8f : 0.5f);
  }

  public int dip2px(float dpValue) {
    final float scale = getActivity().getResources().getDisplayMetrics().density;
    // Adding 0.5 before truncating rounds to the nearest pixel, for example 35 dp at density 1.5
    // gives 52.5 + 0.5 = 53. This needs an attached activity.
    return (int) (dpValue * scale + 0.5f);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void handleMessageEvent(MessageEvent messageEvent) {
    // Only event type 33 triggers a refresh; MAIN mode delivers it on the UI thread so the text
    // views can be updated.
    if (messageEvent != null && messageEvent.getEventType() == 33) {
      refreshWalletInfo();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    refreshWalletInfo();
  }

  private void refreshWalletInfo() {
    // With a request already running or no guid, the header keeps whatever it shows now.
    if (walletRequestPending || TextUtils.isEmpty(CommonSource.getGuid())) {
      return;
    }
    walletRequestPending = true;
    UserCenterRepository.getsInstance().refreshUserWalletInfo(new GeneralCallback() {
      @Override
      public void onSuccess(Object data) {
        // Assumes the repository hands back a UserWalletInfoResult; any other type throws here.
        onWalletInfoLoaded((UserWalletInfoResult) data);
      }

      @Override
      public void onFail(int code, String msg) {
        walletRequestPending = false;
        // On failure the last loaded values are redrawn, if any exist.
        if (coinView != null && amountView != null && walletInfo != null) {
          coinView.setText(String.valueOf(walletInfo.getCoin()));
          amountView.setText(String.valueOf(walletInfo.getAmount()));
        }
        // A fragment that has left its activity shows nothing.
        if (isAdded()) {
          ToastManager.toast(getActivity(), getString(R.string.loading_reward_failure));
        }
      }

      public void onWalletInfoLoaded(UserWalletInfoResult result) {
        walletRequestPending = false;
        // Null data still clears the pending flag but leaves the earlier walletInfo and texts
        // unchanged.
        if (result.getData() == null) {
          return;
        }
        walletInfo = result.getData();
        // The views are null until onActivityCreated; the data is still cached in walletInfo for a
        // later failure redraw.
        if (coinView != null && amountView != null) {
          coinView.setText(String.valueOf(walletInfo.getCoin()));
          amountView.setText(String.valueOf(walletInfo.getAmount()));
        }
      }


    });
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Matches the register call in onCreate so the bus stops delivering to a destroyed fragment.
    EventBus.getDefault().unregister(this);
  }
}
