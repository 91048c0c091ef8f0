package com.ralbevan.parttimetalent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralbevan.parttimetalent.fragment.TwoFragment;
import com.ralbevan.parttimetalent.fragment.daren.IntroduceFragment;
import com.ralbevan.parttimetalent.server.Data;
import com.ralbevan.parttimetalent.ui.DaRenActivity;
import com.ralbevan.parttimetalent.ui.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import static com.ralbevan.parttimetalent.LabelsTest.tab;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "h1200dp")
public class ProfileTest extends AppTest {

    /** A small real PNG of one colour, as a user's gallery holds. */
    static File png(Activity activity, String name, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Answers the picker the activity started last with the file, as the system picker does. */
    static void pickFile(Activity activity, File file) {
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        settle();
    }

    /** The item view at the position of a recycler list. */
    static View item(View list, int position) {
        return ((RecyclerView) list).getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void profilePhotosAndVideosUploadedAndDeleted() throws IOException {
        Data.User u = server.user("13800000001", "abc123", "小王", 1);
        u.selfinfo = "会做饭";
        signIn(u);
        MainActivity main = openNext(MainActivity.class);
        click(main, R.id.rb_order);
        click(tab(main, TwoFragment.class).findViewById(R.id.rl_title));
        DaRenActivity daren = openNext(DaRenActivity.class);
        View photos = tab(daren, IntroduceFragment.class);
        assertEquals("会做饭", ((TextView) photos.findViewById(R.id.tv_introduce)).getText().toString());
        File photo = png(daren, "photo.png", Color.RED);

        click(item(photos.findViewById(R.id.recyclerView), 0));
        pickFile(daren, photo);
        click(photos.findViewById(R.id.tv_confirm));
        assertEquals(1, u.photos.size());
        assertEquals("会做饭", u.selfinfo);
        assertArrayEquals(Files.readAllBytes(photo.toPath()),
                server.uploads.get(u.photos.get(0).substring(server.origin().length())).bytes);

        File clip = new File(daren.getCacheDir(), "clip.mp4");
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        click(item(photos.findViewById(R.id.video_recyclerView), 0));
        pickFile(daren, clip);
        assertEquals(1, u.videos.size());
        assertArrayEquals(Files.readAllBytes(clip.toPath()),
                server.uploads.get(u.videos.get(0)[0].substring(server.origin().length())).bytes);
        assertTrue(u.videos.get(0)[1].startsWith(server.origin() + "/uploads/cover/"));
        assertEquals(1, u.photos.size());

        click(item(photos.findViewById(R.id.recyclerView), 0).findViewById(R.id.image_delete));
        assertEquals(Arrays.asList(), u.photos);
        assertEquals(1, u.videos.size());
    }
}
