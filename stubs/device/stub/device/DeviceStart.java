// The start: launches the app the way a device does, under Robolectric. Run alone with
// `mvn -q test -Dtest=DeviceStart` (its name keeps it out of plain `mvn test`).
package stub.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.liulishuo.okdownload.OkDownloadProvider;
import com.renrimex.blockchain.AppSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stub.server.StubServer;

/**
 * Starts the server stand-in, then the app from its manifest's launcher activity (through the
 * manifest's application). Each screen reached is printed (activity and visible texts) and saved
 * as target/screens/NN-Activity.png. The start runs twice: a first run on a fresh install, then a
 * second cold start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceStart {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private int shot;

    @Test
    public void start() throws Exception {
        StubServer.start();
        // as on a device, binding the step service reaches the service and the manifest's provider is there
        AppSetup.bindStepService();
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        // and it has free space for downloads
        ShadowStatFs.registerStats("/", 1000000, 500000, 500000);
        File[] old = new File("target/screens").listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        System.out.println("== first run");
        launch();
        System.out.println("== second run");
        for (int i = stack.size() - 1; i >= 0; i--) {
            stack.get(i).pause().stop().destroy();
        }
        stack.clear();
        launch();
    }

    private void launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        ResolveInfo launcher = found.get(0);
        main.setComponent(new ComponentName(launcher.activityInfo.packageName, launcher.activityInfo.name));
        open(main);
        for (int step = 0; step < 12; step++) {
            settle();
            Activity top = top();
            Intent next = shadowOf(top).getNextStartedActivity();
            if (next == null && !top.isFinishing()) {
                return;
            }
            if (next == null) {
                ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
                done.pause().stop().destroy();
                if (stack.isEmpty()) {
                    return;
                }
                stack.get(stack.size() - 1).restart().resume();
                show(top());
                continue;
            }
            // A page may start more than one; they come back newest first, and the newest is on top.
            List<Intent> started = new ArrayList<>();
            for (; next != null; next = shadowOf(top).getNextStartedActivity()) {
                started.add(0, next);
            }
            if (top.isFinishing()) {
                stack.remove(stack.size() - 1).pause().stop().destroy();
            } else {
                stack.get(stack.size() - 1).pause().stop();
            }
            for (int i = 0; i < started.size(); i++) {
                if (i > 0) {
                    stack.get(stack.size() - 1).pause().stop();
                }
                open(started.get(i));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws Exception {
        if (intent.getComponent() == null) {
            System.out.println("-- leaves the app: " + intent);
            return;
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        for (int i = 0; i < stack.size(); i++) {
            // a page already in the task (MainActivity is singleTask) takes the intent
            if (stack.get(i).get().getClass() == type) {
                while (stack.size() > i + 1) {
                    stack.remove(stack.size() - 1).destroy();
                }
                stack.get(i).newIntent(intent).restart().resume();
                settle();
                show(stack.get(i).get());
                return;
            }
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        stack.add(controller);
        settle();
        show(controller.get());
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper for two seconds of app time while the server answers. */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(30);
        }
    }

    private void show(Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("[" + activity.getClass().getName() + "] " + texts);
        if (root.getWidth() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0 && view instanceof EditText && ((EditText) view).getHint() != null) {
                text = "(" + ((EditText) view).getHint() + ")";
            }
            if (text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
