/*
 * Robolectric example that serves one canned channel-list JSON from a local mock HTTP server,
 * fetches it through a MainDao built with Caller.config(server), hands the returned list to
 * Caller.grid, and prints the channel name shown in each grid cell.
 */
package com.solmelio.gansu.news.adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solmelio.gansu.Caller;
import com.solmelio.gansu.dao.api.MainDao;
import com.solmelio.gansu.dao.model.params.main.ChannelListParams;
import com.solmelio.gansu.news.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

// The README's example.
@RunWith(RobolectricTestRunner.class)
public class ChannelListExample {

    @Test
    public void run() throws Exception {
        MockWebServer server = new MockWebServer();
        // Only this one response is queued, so the example relies on getChannelList making a
        // single request.
        server.enqueue(new MockResponse().setBody("{\"_success\":true,\"list\":[{\"name\":\"要闻\"},{\"name\":\"本地\"},{\"name\":\"视频\"}]}"));
        MainDao dao = new MainDao(RuntimeEnvironment.getApplication(), Caller.config(server));
        RecyclerView grid = Caller.grid(dao.getChannelList(new ChannelListParams()).getList());
        // getChildCount counts only the cell views the RecyclerView has created, which can be
        // fewer than the list's three entries.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.tv_channel_name);
            System.out.println("cell " + i + ": " + name.getText());
        }
        server.shutdown();
    }
}
