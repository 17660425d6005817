/*
 * Decodes QR images through QRHelper against the stub server: a generated code comes back as its
 * text through successUrl, and a page without one comes back as an error through errorMsg.
 */
package com.ixvoro.qrcode;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import cn.disinfection.netearn.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRHelperTest {

  @Test
  public void decodesTheQrImageFetchedFromTheServer() {
    StubServer.start();
    // The base URL comes from the app's resources, so the requests reach the stub server.
    String base = RuntimeEnvironment.getApplication().getString(R.string.server_base_url);
    List<String> results = new ArrayList<>();
    QRHelper helper = QRHelper.getInstance();
    // QRHelper is a shared instance, and the listener set here stays on it for both requests.
    helper.setmQrInCallbackListener(new QrInCallbackListener() {
      @Override
      public void successUrl(String text) {
        results.add(text);
      }

      @Override
      public void errorMsg(String msg) {
        results.add("error: " + msg);
      }
    });
    // The test expects the qr route's image to decode to the text parameter, here "invite-42".
    helper.getResultWithUrl(base + "qr?text=invite-42");
    // The callback arrives asynchronously, so this blocks until the list has an entry.
    StubServer.await(() -> !results.isEmpty());
    assertEquals("invite-42", results.get(0));

    // An HTML page holds no QR image, so this second call must end in errorMsg.
    helper.getResultWithUrl(base + "h5/index.html");
    StubServer.await(() -> results.size() == 2);
    assertEquals("error: 未提取到图片的二维码信息", results.get(1));
  }
}
