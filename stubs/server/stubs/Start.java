// The start (not a test, asserts nothing): serves stubs/data.json with ApiServer, launches
// MainActivity under Robolectric, the app's host here, and prints what the screen shows once
// today's list has arrived. Run by the README's start command.
package stubs;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.milenor.redscore.MainActivity;
import com.milenor.redscore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class Start {

    @Test
    public void run() throws Exception {
        ApiServer server = new ApiServer(new File("stubs/data.json"), 0);
        System.setProperty("api.url", server.url());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = null;
        for (int i = 0; i < 400 && (list == null || list.getChildCount() == 0); i++) {
            Thread.sleep(25);
            ShadowLooper.shadowMainLooper().idle();
            list = activity.findViewById(R.id.recycle);
        }
        System.out.println("== Toolbar: " + activity.getSupportActionBar().getTitle());
        ListView drawer = activity.findViewById(R.id.drawer_list);
        for (int i = 0; i < drawer.getCount(); i++) {
            System.out.println("== Drawer: " + texts(drawer.getAdapter().getView(i, null, drawer)));
        }
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            System.out.println("== Row " + i + ": " + texts(list.getChildAt(i)));
        }
    }

    /**
     * The shown texts of a view and its children, in layout order.
     */
    static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            return text.isEmpty() ? "" : "[" + text + "] ";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }
}
