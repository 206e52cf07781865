/*
 * Test helpers that build a RequestConfig whose requests reach a local MockWebServer, and a
 * channel grid already laid out.
 */
package com.solmelio.gansu;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solmelio.gansu.common.net.http.RequestConfig;
import com.solmelio.gansu.dao.model.response.ChannelBean;
import com.solmelio.gansu.news.adapter.ChannelAdapter;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockWebServer;

// A screen's part: a config that sends the portal's addresses to the server stand-in, and a grid.
public final class Caller {

    public static RequestConfig config(MockWebServer server) {
        // Each request keeps its path and query but goes over http to the server's host and port,
        // so addresses built on the https portal base reach the test server.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().scheme("http").host(server.getHostName()).port(server.getPort()).build())
                .build())).build();
        // The portal address is only the base to resolve against; the interceptor replaces its
        // scheme, host and port on every request.
        return new RequestConfig(RuntimeEnvironment.getApplication(), "https://portal.example/", client);
    }

    public static RecyclerView grid(List<ChannelBean> channels) {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView grid = new RecyclerView(context);
        grid.setLayoutManager(new GridLayoutManager(context, 4));
        grid.setAdapter(new ChannelAdapter(context, channels));
        // Four columns, then a measure and layout to a square as wide as the screen, so the grid
        // creates and places its cells without being attached to a window.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int size = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        grid.measure(size, size);
        grid.layout(0, 0, width, width);
        return grid;
    }
}
