package com.renrimex.blockchain.apputils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RSAClientUtilTest {

  @Test
  public void encryptsEachBlockOf117CharsIntoOneHexBlock() throws Exception {
    StringBuilder json = new StringBuilder();
    while (json.length() < 118) {
      json.append("{\"guid\":\"g1\"}");
    }
    // 130 chars: two blocks of the 1024-bit key, 128 bytes = 256 hex digits each.
    String out = RSAClientUtil.encryptByPublicKey(json.toString());
    assertEquals(512, out.length());
    assertTrue(out.matches("[0-9A-F]+"));
    // 31 chars per block for the UTF-8 variant: 130 chars give five blocks.
    assertEquals(5 * 256, RSAClientUtil.encryptByPublicKeyUTF8(json.toString()).length());
  }
}
