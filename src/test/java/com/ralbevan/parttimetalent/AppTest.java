package com.ralbevan.parttimetalent;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.ralbevan.parttimetalent.server.ApiServer;
import com.ralbevan.parttimetalent.server.Data;
import com.ralbevan.parttimetalent.ui.LoginActivity;
import com.ralbevan.parttimetalent.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import okhttp3.Dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the API stand-in on a free port with OkGo pointed at it, and helpers that
 * drive the app's own screens as a user would (open, type, click, let the replies arrive).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port.
        server = ApiServer.start(0);
        // Set before any screen opens; offline() swaps this same property and stopServer clears
        // it.
        System.setProperty("api.server", server.origin());
        // ButterKnife's click debouncing is a static flag that a click on a detached view leaves off.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // Turned back on before each test, so a flag left off by the last test does not swallow
        // this test's first click.
        enabled.setBoolean(null, true);
    }

    @After
    public void stopServer() {
        // Clears any payment result a test set, so it does not carry into the next test.
        PayTask.setTestResultStatus(null);
        System.clearProperty("api.server");
        server.stop();
    }

    /** Takes the steps with the network down: every request fails as on a lost connection. */
    public void offline(Runnable steps) {
        // Nothing listens on port 1 of the loopback address, so every connection is refused.
        System.setProperty("api.server", "http://127.0.0.1:1");
        steps.run();
        // If steps throw, the property stays as it is until stopServer clears it.
        System.setProperty("api.server", server.origin());
    }

    /** Runs the main looper until no request is in flight and nothing is left to run. */
    public static void settle() {
        // Requests run on OkHttp's threads and post their replies to the main looper, so both must
        // be empty at once. Idling can post more work, which is why the looper is checked again.
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        // The limit is 2000 rounds of about 5 ms each, roughly ten seconds, before failing.
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0
                    && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            pause();
        }
        throw new AssertionError("requests did not settle");
    }

    /** Settles until the condition holds (work on the app's own threads, e.g. a payment). */
    public static void waitFor(BooleanSupplier condition) {
        // The limit is 400 rounds, each a full settle plus 5 ms.
        for (int i = 0; i < 400; i++) {
            settle();
            if (condition.getAsBoolean()) {
                return;
            }
            pause();
        }
        throw new AssertionError("condition not reached");
    }

    private static void pause() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume to visible; settling then
        // lets the requests it made answer.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    public static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** The next activity the app asked to start, or null. */
    public static Intent nextStarted() {
        // Each call takes the intent off the queue, so a second call returns the next one or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next activity the app asked to start, checking that it is of the class given. */
    public static Intent nextStarted(Class<?> cls) {
        Intent next = nextStarted();
        // The intent must name its component; only the class name is compared.
        if (next == null || !cls.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " to start, got " + next);
        }
        return next;
    }

    /** Opens the next activity the app asked to start, checking that it is of the class given. */
    public static <T extends Activity> T openNext(Class<T> cls) {
        return open(cls, nextStarted(cls));
    }

    /** Comes back to the screen (onPause, onStop, onRestart, onStart, onResume) and lets its replies arrive. */
    public static <T extends Activity> T back(ActivityController<T> c) {
        // This is the order a real return to the screen goes through; the settle answers requests
        // made in onResume.
        c.pause().stop().restart().start().resume();
        settle();
        return c.get();
    }

    /** Hands the result an activity finished with back to the one that started it. */
    public static void returnResult(Activity from, Activity to, Intent started) {
        // Only a finished activity has a result to hand back.
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        settle();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    public static void click(View view) {
        // Listeners run synchronously; settle then lets the requests they started answer.
        view.performClick();
        settle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String toast() {
        // Only the latest toast is kept, so a step that shows none leaves the previous text in
        // place.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Signs the user in through the login screen, as a user does; the app then opens MainActivity. */
    public Data.User signIn(Data.User user) {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_name, user.phone);
        type(login, R.id.et_psw, user.password);
        click(login, R.id.tv_login);
        return user;
    }

    /** A signed-up user of the stand-in, signed in on this device. */
    public Data.User signIn(String phone, String nickname) {
        return signIn(server.user(phone, "abc123", nickname, 1));
    }

    /** The texts a user sees on the screen: shown TextViews (and hints of empty fields), in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A hidden view hides its whole subtree.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            // An empty field counts by its hint; blank texts are left out.
            CharSequence t = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The shown views whose text is the one given, in screen order. */
    public static List<View> all(View root, String text) {
        List<View> out = new ArrayList<>();
        // Only exact matches after trimming count, and hidden subtrees are not searched.
        if (root.isShown() && root instanceof TextView && ((TextView) root).getText().toString().trim().equals(text)) {
            out.add(root);
        }
        if (root.isShown() && root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) root).getChildAt(i), text));
            }
        }
        return out;
    }

    /** The first shown view with the text, or null. */
    public static View shown(View root, String text) {
        List<View> views = all(root, text);
        return views.isEmpty() ? null : views.get(0);
    }

    public static View shown(Activity activity, String text) {
        return shown(activity.getWindow().getDecorView(), text);
    }

    /** Taps the shown text under the root: the click goes to it or the nearest clickable view around it. */
    public static void clickText(View root, String text) {
        View v = shown(root, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
        // Climbs to the nearest clickable ancestor, but never past the root.
        while (!v.isClickable() && v != root && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        click(v);
    }

    /** The first view of the class under the root, or null. */
    public static <T extends View> T find(View root, Class<T> cls) {
        // The search is depth first, and the root itself counts.
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The row (item view) of a list under the root that shows the text, or null. A RecyclerView given
     * is scrolled through, row by row.
     */
    public static View row(View root, String text) {
        if (root instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) root;
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                // Only rows that are laid out have holders, so each position is scrolled to and
                // settled before it is looked up.
                list.scrollToPosition(i);
                settle();
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                if (holder != null && texts(holder.itemView).contains(text)) {
                    return holder.itemView;
                }
            }
            return null;
        }
        View v = shown(root, text);
        // Walks up to the direct child of the list view; the result is null when no shown view has
        // the text.
        while (v != null && !(v.getParent() instanceof AbsListView || v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The window of the dialog shown last, or null once it is closed. */
    public static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Expects a dialog to have been shown earlier in this test.
        return d.isShowing() ? d.getWindow().getDecorView() : null;
    }

    /** Opens the number picker dialog of the field, picks the item and confirms it. */
    public static void pick(View field, String item) {
        click(field);
        NumberPicker np = find(dialog(), NumberPicker.class);
        // The item must be one of the picker's displayed values.
        np.setValue(Arrays.asList(np.getDisplayedValues()).indexOf(item));
        click(dialog().findViewById(R.id.tv_confirm));
    }

    /** The view of the screen's tab (fragment) of the class. */
    public static View tab(FragmentActivity activity, Class<? extends Fragment> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not shown");
    }

    /** A small real PNG of one colour, as a user's gallery holds. */
    public static File png(Activity activity, String name, int color) throws IOException {
        // The image is 8x8 pixels. PNG is lossless, so the quality argument has no effect.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Answers the picker the activity started last with the files (the first as data, all as clip data), as the system picker does. */
    public static void pickFile(Activity activity, File... files) {
        // Takes both the plain record and the for-result record of the picker launch, so neither
        // is left for a later nextStarted().
        assertEquals(Intent.ACTION_GET_CONTENT, nextStarted().getAction());
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        // At least one file is needed.
        Intent picked = new Intent().setData(Uri.fromFile(files[0]));
        picked.setClipData(ClipData.newRawUri("", picked.getData()));
        for (int i = 1; i < files.length; i++) {
            picked.getClipData().addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, picked);
        settle();
    }

    /** A signed-up user offering system labels (id, price pairs), online: signed in elsewhere. */
    public Data.User talent(String phone, String nickname, int sex, Object... labels) {
        Data.User u = server.user(phone, "abc123", nickname, sex);
        // The labels come as pairs: an Integer label id found in the seed, then its price as a
        // String.
        for (int i = 0; i < labels.length; i += 2) {
            JsonObject seed = server.seed.labels.get((Integer) labels[i]);
            Data.Label l = new Data.Label();
            l.id = (Integer) labels[i];
            l.type = 1;
            l.classId = seed.get("classId").getAsInt();
            l.industryId = seed.get("industryId").getAsInt();
            l.name = seed.get("labelname").getAsString();
            l.price = (String) labels[i + 1];
            u.labels.add(l);
        }
        // A token of the user's own, not one issued to this device.
        u.token = "elsewhere-" + u.id;
        return u;
    }

    /** The home tab after signing in. */
    public View home(Data.User me) {
        signIn(me);
        MainActivity main = openNext(MainActivity.class);
        // The first fragment is the home tab.
        return main.getSupportFragmentManager().getFragments().get(0).getView();
    }

    /** The names shown in a talent list, in order. */
    public static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            settle();
            View name = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.rl_name);
            // Rows without rl_name are skipped.
            if (name != null) {
                out.add(((TextView) name.findViewById(R.id.tv_name)).getText().toString());
            }
        }
        return out;
    }

    /** Scrolls the list to its end, which asks for the next page. */
    public static void scrollToEnd(RecyclerView list) {
        // Goes back to the top first, so the 100000-pixel scroll that follows always crosses the
        // end.
        list.scrollToPosition(0);
        settle();
        list.scrollBy(0, 100000);
        settle();
    }

    /** Asks for the list's next page without network, then with the sign-in lapsed, then once more as the user. */
    public void scrollToEndAfterFailures(RecyclerView list, Data.User user) {
        offline(() -> scrollToEnd(list));
        // The token is emptied for the second try and put back for the third.
        String token = user.token;
        user.token = "";
        scrollToEnd(list);
        user.token = token;
        scrollToEnd(list);
    }
}
