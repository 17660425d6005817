/*
 * Exercises how LocalObjectManager stores page parameter objects and lists: a saved object reads
 * back and clears to null, a stored value that does not parse as the requested type reads as null,
 * and a list save given null keeps the previous list.
 */
package com.renrimex.blockchain.model.source.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.source.DataSourceManager;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalObjectManagerTest {

  @Before
  public void setUp() {
    DataSourceManager.init(RuntimeEnvironment.getApplication());
  }

  private static PageParams page(String url) {
    PageParams p = new PageParams();
    p.setUrl(url);
    return p;
  }

  @Test
  public void savesGetsAndClearsOneObject() {
    LocalObjectManager.save("page", page("http://a/"));
    assertEquals("http://a/", LocalObjectManager.get("page", PageParams.class).getUrl());
    LocalObjectManager.clear("page");
    assertNull(LocalObjectManager.get("page", PageParams.class));
  }

  @Test
  public void unparsableValueGivesNull() {
    // A JSON array is written straight into the default shared preferences under the key the
    // manager reads, so get meets an array where an object is expected and must return null
    // instead of throwing.
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putString("page", "[1,2]").commit();
    assertNull(LocalObjectManager.get("page", PageParams.class));
  }

  @Test
  public void savesListsAndKeepsTheOldOneOnNull() {
    LocalObjectManager.saveList("pages", Arrays.asList(page("u1"), page("u2")));
    // Saving null is ignored rather than erasing the list, so the two pages saved above are read
    // back in their original order.
    LocalObjectManager.saveList("pages", null);
    List<PageParams> back = LocalObjectManager.getList("pages", PageParams.class);
    assertEquals(2, back.size());
    assertEquals("u2", back.get(1).getUrl());
    // An absent key yields an empty list, not null.
    assertTrue(LocalObjectManager.getList("missing", PageParams.class).isEmpty());
  }
}
