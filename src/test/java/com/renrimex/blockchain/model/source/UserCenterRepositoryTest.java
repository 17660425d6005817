/*
 * Loads the main-tab config and the channel list from the stub server through the shared
 * repository instance, then checks what the repository reports as current: the loaded tabs and
 * download task type, and the user's channel choices, which a later reload must keep.
 */
package com.renrimex.blockchain.model.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixvoro.apps.R;
import com.renrimex.blockchain.AppSetup.Result;
import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.model.bean.feeds.AppConfigResult;
import com.renrimex.blockchain.model.bean.feeds.FeedsChannel;
import com.renrimex.blockchain.model.bean.feeds.FeedsChannelConfigResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class UserCenterRepositoryTest {

  private final UserCenterRepository repository = UserCenterRepository.getsInstance();

  @Before
  public void setUp() {
    Application app = RuntimeEnvironment.getApplication();
    DataSourceManager.init(app);
    Config.setServerBaseUrl(app.getString(R.string.server_base_url));
    StubServer.start();
  }

  @Test
  public void theLoadedTabConfigIsTheCurrentOne() {
    // Before any load the current config has an empty tab list, so the later assertions can only
    // pass because of the load.
    assertTrue(repository.getCurrentFeedsChannelConfig().getConfig().getTab().isEmpty());
    Result<AppConfigResult> load = new Result<>();
    repository.loadOnlineMainTabConfig(load);
    // get() is called before the repository is queried, so the assertions see the loaded config
    // rather than the empty one.
    load.get();
    List<AppConfigResult.BottomTabItem> tabs = repository.getCurrentFeedsChannelConfig().getConfig().getTab();
    assertEquals("17", tabs.get(0).code);
    assertEquals("103", repository.getCurrentFeedsChannelConfig().getConfig().getClientDownloadParam().getTaskType());
  }

  @Test
  public void channelChoicesAreKept() {
    Result<FeedsChannelConfigResult> load = new Result<>();
    repository.loadServerFeedsChannelConfig(load);
    load.get();
    // After channel 3 is selected and the first of the user's channels is deleted, the expected
    // result is ids 2 then 3, with id 1 at index 1 of the unselected list.
    repository.selectChannelToMyCurrent(3);
    repository.deleteMyCurrentChannel(repository.getMyCurrentChannels().get(0));
    List<FeedsChannel> mine = repository.getMyCurrentChannels();
    assertEquals(2, mine.size());
    assertEquals(2, mine.get(0).id);
    assertEquals(3, mine.get(1).id);
    assertEquals(1, repository.getUnSelectedChannels().get(1).id);
    // A second server load must not overwrite the choices made above, so channel 3 stays in second
    // place.
    repository.loadServerFeedsChannelConfig(new Result<>());
    assertEquals(3, repository.getMyCurrentChannels().get(1).id);
  }
}
