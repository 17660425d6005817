/*
 * Runs MainActivity's feeds tab against the StubServer. setUp sets a unique user and binds the
 * step service. It waits for the main tabs and the user's channels, switches to the feeds tab and
 * waits for the first page of items. Tests read the adapter's private dataList through reflection
 * to check item types, titles and read marks after refresh, load more, dislike, opening a detail
 * and search. tearDown destroys the step service and closes and clears the StepDatabase singleton,
 * so the next test opens a new database.
 */
package com.renrimex.blockchain.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.ixvoro.apps.R;
import com.ixvoro.step.counter.StepStatisticsService;
import com.ixvoro.step.counter.database.StepDatabase;
import com.renrimex.blockchain.AppSetup;
import com.renrimex.blockchain.MainActivity;
import com.renrimex.blockchain.detail.DetailActivity;
import com.renrimex.blockchain.main.MainActivityViewModel;
import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;
import com.renrimex.blockchain.model.bean.usercenter.UserLoginInfo;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.UserCenterRepository;
import com.renrimex.common.arch.GsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import stub.server.StubServer;

/** The feeds tab of the main screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedsTabTest {
  private MainActivity activity;
  private MainTabFeedsFragment tab;
  private RecyclerView list;
  private FeedsViewModel viewModel;
  private ServiceController<StepStatisticsService> steps;

  @Before
  public void setUp() {
    StubServer.start();
    // A nanoTime-based guid makes each test a new user, so read marks and dislikes from earlier
    // tests do not carry over.
    CommonSource.setUserInfo(GsonUtil.gson().fromJson(
        "{\"guid\":\"feeds" + System.nanoTime() + "\",\"token\":\"t\"}", UserLoginInfo.class));
    steps = AppSetup.bindStepService();
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // The tab list and the channels both load asynchronously; changeTab is only called once both
    // have arrived.
    StubServer.await(() -> MainActivityViewModel.getsInstance().getMainTabFragments() != null
        && !MainActivityViewModel.getsInstance().getMainTabFragments().isEmpty()
        && !UserCenterRepository.getsInstance().getMyCurrentChannels().isEmpty());
    activity.changeTab("feeds", "");
    tab = (MainTabFeedsFragment) MainActivityViewModel.getsInstance().getMainTabFragments()
        .get(activity.getCurrentTabIndex());
    list = tab.getView().findViewById(R.id.rv_feeds);
    // The factory throws if asked to create, so get() can only return the view model the tab
    // already made. That makes this the tab's own instance.
    viewModel = new ViewModelProvider(tab, new ViewModelProvider.Factory() {
      @Override
      public <T extends ViewModel> T create(Class<T> modelClass) {
        throw new AssertionError("the tab made its view model");
      }
    }).get(FeedsViewModel.class);
    // Waits for the first page before any test reads the list.
    StubServer.await(() -> list.getAdapter().getItemCount() > 0);
  }

  @After
  public void tearDown() {
    steps.destroy();
    StepDatabase.getInstance(RuntimeEnvironment.getApplication()).close();
    // Nulling INSTANCE through reflection makes the next getInstance build a database again after
    // the close above.
    ReflectionHelpers.setStaticField(StepDatabase.class, "INSTANCE", null);
  }

  private List<FeedsListItemBean> items() {
    // dataList is a private field of the adapter, read here only to inspect the items it shows.
    return ReflectionHelpers.getField(list.getAdapter(), "dataList");
  }

  private List<Integer> types() {
    List<Integer> types = new ArrayList<>();
    for (FeedsListItemBean item : items()) {
      types.add(item.getItemType());
    }
    return types;
  }

  @Test
  public void refreshAndLoadMoreShowServerPagesByViewTypeAndAFailedLoadMoreKeepsTheList() {
    // the server's first channel (推荐, id 1), page 1: six items with the page's ad (three images) at position 3
    assertEquals("1", items().get(0).getId().split("-")[0]);
    assertEquals("[80, 77, 79, 89, 90, 81, 86]", types().toString());
    assertEquals("为你推荐了 7 条内容", viewModel.pullRefreshMessage);
    assertEquals(10, viewModel.mFeedsCoin);
    assertEquals("健康日报  128评论  热", items().get(0).getDisplayInfo() + "  " + items().get(0).getTags().get(0));

    // A large scroll reaches the end of the list and loads the next page, which adds five entries
    // for 12 in all.
    list.scrollBy(0, 100000);
    StubServer.await(() -> list.getAdapter().getItemCount() == 12);
    assertEquals("[80, 77, 79, 89, 90, 81, 86, 66, 75, 96, 89, 85]", types().toString());
    assertEquals("今天绕湖跑了 8 公里， 配速 6 分，继续加油！", items().get(7).getCommunity().getDisplayText());

    // Reaching the end again asks for a further page. The empty result leaves the 12 entries in
    // place rather than clearing them.
    list.scrollBy(0, 100000);
    StubServer.await(() -> viewModel.getLoadMoreFeedsItem().getValue().isEmpty());
    assertEquals(12, list.getAdapter().getItemCount());
  }

  @Test
  public void searchDislikeAndReadMarksGoToTheServer() {
    RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
    String firstTitle = items().get(0).getTitle();
    // Disliking the first item removes it, so a different title moves to the top.
    first.itemView.findViewById(R.id.tv_feeds_dislike).performClick();
    assertFalse(firstTitle.equals(items().get(0).getTitle()));

    // Tapping the new first row opens DetailActivity with that item's url.
    list.findViewHolderForAdapterPosition(0).itemView.performClick();
    Intent detail = shadowOf(activity).getNextStartedActivity();
    assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
    assertEquals(items().get(0).getUrl(), detail.getStringExtra("url"));
    String readTitle = items().get(0).getTitle();

    // Tapping the tab again refreshes the list. The item just opened comes back first with isRead
    // set, and the disliked title appears nowhere in the list.
    tab.onFragmentTabClicked();
    StubServer.await(() -> !items().isEmpty() && items().get(0).getTitle().equals(readTitle)
        && items().get(0).isRead());
    for (FeedsListItemBean item : items()) {
      assertFalse(firstTitle.equals(item.getTitle()));
    }

    ((EditText) tab.getView().findViewById(R.id.et_feeds_search)).setText("散步");
    // The search returns one matching item and replaces the list with it.
    tab.getView().findViewById(R.id.tv_feeds_search).performClick();
    StubServer.await(() -> items().size() == 1);
    assertEquals("晚饭后散步多久最合适", items().get(0).getTitle());
    assertEquals("找到 1 条相关内容", viewModel.pullRefreshMessage);
  }
}
