/*
 * Decodes a QR code from an image, given as a local file path or an HTTP URL, and hands the text
 * to a registered listener. A path BitmapFactory can read goes straight to decodeFromBitmap. Any
 * other string is downloaded on a new thread, turned into a Bitmap and posted through handler back
 * to the handler's thread, where decoding continues. decodeFromBitmap turns the pixels into a
 * ZXing luminance source, binarizes it and calls successUrl or errorMsg. The listener must be set
 * before a result arrives, since results go to it directly.
 */
package com.ixvoro.qrcode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Hashtable;

public class QRHelper {

private QRHelper(){
}

  private static  QRHelper instance = null;

    /**
     * Lazily creates the one instance; the second null check inside the lock keeps two threads
     * that both saw null from each creating one.
     */
    public static QRHelper getInstance() {
        if (instance == null) {
            synchronized (QRHelper.class) {
                if (instance == null) {
                    instance = new QRHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Receives successUrl with the decoded text or errorMsg with a fixed message; a failed
     * download or bad URL reaches neither.
     */
    QrInCallbackListener callbackListener;

   public void setmQrInCallbackListener(QrInCallbackListener listener) {
        this.callbackListener = listener;
    }

    public void getResultWithUrl(String imageUrl){
        if (imageUrl != null) {
            // A non-null result means the string names a readable local image; a URL or unreadable
            // path falls through to the network path.
            if(BitmapFactory.decodeFile(imageUrl) != null){
                decodeFromBitmap(BitmapFactory.decodeFile(imageUrl));
            }else{
                loadPicAndCreateBitmap(imageUrl);
            }
        }
    }


    /**
     * A Handler built without a Looper binds to the thread that constructs QRHelper, so bitmaps
     * downloaded on the worker thread are decoded back on that thread.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                Bitmap bitmap = (Bitmap) msg.obj;
                // Content that is no image decodes to null, which has no QR code either.
                if (bitmap != null) {
                    decodeFromBitmap(bitmap);
                } else {
                    callbackListener.errorMsg("未提取到图片的二维码信息");
                }
            }
        }
    };

    /**
     * Runs on a new thread; a malformed URL, a status other than 200 or an IOException ends it
     * with no message posted and so no callback.
     */
    public void loadPicAndCreateBitmap(String urlString) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL url = null;
                try {
                    url = new URL(urlString);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                if (url == null) {
                    return;
                }
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) url.openConnection();
                    // 设置允许输入
                    conn.setDoInput(true);
                    conn.connect();

                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream input = conn.getInputStream();
                        Bitmap bitmap = BitmapFactory.decodeStream(input);
                        Message message = Message.obtain();
                        message.obj = bitmap;
                        message.what = 1;
                        // The bitmap is null when the body is not an image; handleMessage reports
                        // that as an error rather than decoding.
                        handler.sendMessage(message);
                        input.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        // Disconnecting in finally releases the connection whether the read
                        // succeeded or threw.
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }






    /**
     * 识别二维码
     * @param bitmap
     */
    private void decodeFromBitmap(Bitmap bitmap) {
        //声明容器存储解码规则
        Hashtable<DecodeHintType, String> hashtable = new Hashtable<>();
        //指定解码规则，例如：修正utf8乱码等等
        hashtable.put(DecodeHintType.CHARACTER_SET, "utf-8");
        //创建二维码解析器
        QRCodeReader qrCodeReader = new QRCodeReader();
        //创建对应的二进制位图、
        Bitmap bit = Bitmap.createBitmap(bitmap);
        // One packed ARGB int per pixel, row by row with stride equal to width; a 200 by 100 image
        // gives 20000 entries.
        int[] data=new int[bit.getWidth()*bit.getHeight()];
        bit.getPixels(data,0,bit.getWidth(),0,0,bit.getWidth(),bit.getHeight());
        //对解码内容进行逐位封装
        RGBLuminanceSource source = new RGBLuminanceSource(bit.getWidth(), bit.getHeight(),data);
        //二值化处理
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            Log.e("Bing","开始提取二维码");
            //开始解码
            if(qrCodeReader.decode(binaryBitmap,hashtable)!=null){
                Log.e("Bing","解码过程success ==" + fixCharset(qrCodeReader.decode(binaryBitmap,hashtable).toString()));
                // The listener gets the text after fixCharset, not the raw decode result.
                callbackListener.successUrl(fixCharset(qrCodeReader.decode(binaryBitmap,hashtable).toString()));
            }
        } catch (NotFoundException e) {
            Log.e("Bing","解码过程fail");
            callbackListener.errorMsg("未提取到图片的二维码信息");
            e.printStackTrace();
        } catch (ChecksumException e) {
            callbackListener.errorMsg("未提取到图片的二维码信息");
            e.printStackTrace();
        } catch (FormatException e) {
            callbackListener.errorMsg("未提取到图片的二维码信息");
            e.printStackTrace();
        }

    }

    /**
     * If every character fits in ISO-8859-1, each char is taken back as one byte and those bytes
     * are reread as GB2312; otherwise the string is returned unchanged. Plain ASCII such as "abc"
     * survives the round trip, since GB2312 keeps single ASCII bytes as they are. If the charset
     * is unsupported, an empty string is returned.
     */
    private static String fixCharset(String string) {
        try {
            String type=  Charset.forName("ISO-8859-1").newEncoder().canEncode(string)?"ISO-8859-1":null;
            return  type!=null?new String(string.getBytes(type),"GB2312"):string;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }


}
