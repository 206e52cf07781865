/*
 * Robolectric test that lays out the channel grid for three entries (one whose thumb URL points at
 * a MockWebServer, one with no thumb and one null) and checks the names, the cell width and the
 * change of the image.
 */
package com.solmelio.gansu.news.adapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solmelio.gansu.Caller;
import com.solmelio.gansu.dao.model.response.ChannelBean;
import com.solmelio.gansu.news.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Base64;

import okhttp3.mockwebserver.*;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class ChannelAdapterTest {
    static final String LOGO_PNG = "iVBORw0KGgoAAAANSUhEUgAAAAIAAAABCAIAAAB7QOjdAAAADUlEQVR42mO4rK8PRAAJpgJjFZCHGQAAAABJRU5ErkJggg==";

    /**
     * Reads the text of a cell's channel-name view.
     */
    static String name(View cell) {
        return ((TextView) cell.findViewById(R.id.tv_channel_name)).getText().toString();
    }

    @Test
    public void showsEachChannelInAQuarterOfTheScreen() throws Exception {
        MockWebServer server = new MockWebServer();
        // Serves the bytes of LOGO_PNG once, as the body for /logo.png.
        server.enqueue(new MockResponse().setBody(new Buffer().write(Base64.getDecoder().decode(LOGO_PNG))));
        Gson gson = new Gson();
        RecyclerView grid = Caller.grid(Arrays.asList(
                gson.fromJson("{\"name\":\"要闻\",\"thumb\":\"" + server.url("/logo.png") + "\"}", ChannelBean.class),
                gson.fromJson("{\"name\":\"本地\"}", ChannelBean.class), null));
        assertEquals("要闻", name(grid.getChildAt(0)));
        assertEquals("本地", name(grid.getChildAt(1)));
        // A null entry must still produce a cell, and that cell shows an empty name.
        assertEquals("", name(grid.getChildAt(2)));
        View cell = grid.getChildAt(0);
        int margin = ((MarginLayoutParams) cell.getLayoutParams()).leftMargin;
        // Each cell must take a quarter of the grid width, less twice its left padding and twice
        // its left margin; for example, width 480, padding 4 and margin 2 give 120 - 8 - 4 = 108.
        assertEquals(grid.getWidth() / 4 - 2 * cell.getPaddingLeft() - 2 * margin, cell.getWidth());
        ImageView logo = cell.findViewById(R.id.iv_channel_logo);
        // Right after layout, the drawable's intrinsic width must be 48.
        assertEquals(48, logo.getDrawable().getIntrinsicWidth());
        // Polls for up to 100 rounds of 50 ms, about five seconds, and idles the main looper each
        // round so posted work runs, until that width changes.
        for (int i = 0; i < 100 && logo.getDrawable().getIntrinsicWidth() == 48; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Once it changes, the drawable must be twice as wide as it is tall.
        assertEquals(2 * logo.getDrawable().getIntrinsicHeight(), logo.getDrawable().getIntrinsicWidth());
        server.shutdown();
    }
}
