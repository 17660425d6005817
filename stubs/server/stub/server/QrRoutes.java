// Stand-in for the app's backend: the QR image endpoint.
package stub.server;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * GET /qr?text=... answers a PNG QR code of the text.
 */
public class QrRoutes {

  static void register(StubServer server) {
    server.route("/qr", params -> {
      String text = params.get("text");
      if (text == null || text.isEmpty()) {
        throw new StubServer.Refusal(400, "text missing");
      }
      try {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) {
          for (int y = 0; y < 200; y++) {
            image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
          }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new StubServer.Raw("image/png", out.toByteArray());
      } catch (WriterException | IOException e) {
        throw new StubServer.Refusal(500, e.getMessage());
      }
    });
  }
}
