/*
 * Shows a list of activity items, one row per bean. getView inflates the row layout, found by name
 * through ResourceUtils, only when no recycled view is passed in, and keeps its four text views in
 * an ActivityViewState stored as the view tag. Filling the row is deferred: each getView call
 * posts an ActivityBindTask to run 100 ms later. That task sets the title, time and rule text and
 * hands the content to ImageLoader. ImageLoader gets an ActivityImageCallback, which reaches back
 * through the task to the adapter's activity and getItemHeight.
 */
package com.pelvodex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvodex.paymentuserinfo.bean.ActivityBean;

import java.util.List;

public class ActivityAdapter extends BaseAdapter {

    public List<ActivityBean.DataBean> dataList;

    public Activity activity;

    public ActivityAdapter(Activity context) {

        activity = context;
    }

    /**
     * Replaces the backing list without copying it and redraws the list; a null list makes
     * getCount report zero rows.
     */
    public void setItems(List<ActivityBean.DataBean> items) {

        this.dataList = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        // Null and empty lists both give 0, so the list can be shown before any data arrives.
        return dataList != null && dataList.size() > 0 ? dataList.size() : 0;

    }

    @Override
    public Object getItem(int position) {

        // A position at or past the end returns null instead of throwing; the list itself must
        // already be set.
        if (dataList.size() > position) {
            return dataList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final View root;

        // The bean is read before the view is chosen, so the deferred task is tied to this
        // position's data even when the row is recycled.
        final ActivityBean.DataBean bean = dataList.get(position);


        // Views are only looked up on first inflation; recycled rows reuse the holder from their
        // tag and skip findViewById.
        if (convertView == null) {

            final ActivityViewState state = new ActivityViewState();

            root =
                    LayoutInflater.from(activity)
                            .inflate(ResourceUtils.getLayoutId("mmy_item_game_activity"), parent, false);

            state.timeView = (TextView) root.findViewById(ResourceUtils.getViewId("timeTv"));
            state.ruleView = (TextView) root.findViewById(ResourceUtils.getViewId("ruleTv"));
            state.titleView = (TextView) root.findViewById(ResourceUtils.getViewId("titleTv"));
            state.contentView = (TextView) root.findViewById(ResourceUtils.getViewId("contentTv"));

            root.setTag(state);

        } else {
            root = convertView;
        }

        final ActivityViewState state = (ActivityViewState) root.getTag();

        // The no-argument Handler uses the calling thread's looper, here the UI thread running
        // getView, so the bind task also runs on the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new ActivityBindTask(this, state, bean), 100);


        return root;

    }


    /**
     * ActivityImageCallback.getViewHeight calls this for the content view; the view is ignored and
     * -1 is always returned.
     */
    public final int getItemHeight(final TextView view) {

        // 不预估高度
        return -1;
    }


    /**
     * 列表项的视图缓存
     */
    public static class ActivityViewState {

        public TextView timeView;
        public TextView ruleView;
        public TextView titleView;
        public TextView contentView;
    }

    /**
     * Carries the adapter, holder and bean into the delayed bind, and also serves
     * ActivityImageCallback, which needs the adapter's activity and the holder's content view.
     */
    public static class ActivityBindTask implements Runnable {


        public final ActivityAdapter adapter;

        public final ActivityViewState state;

        public final ActivityBean.DataBean bean;

        public ActivityBindTask(ActivityAdapter adapter, ActivityViewState state, ActivityBean.DataBean bean) {

            this.adapter = adapter;

            this.state = state;

            this.bean = bean;
        }

        @Override
        public void run() {

            // Appending an empty string means a null title shows as the word null instead of
            // failing.
            state.titleView.setText(bean.getTitle() + "");
            // The time line is a fixed label followed by start and end time joined by a dash.
            state.timeView.setText("发放时间：" + bean.getStartTime() + " - " + bean.getEndTime());

            state.ruleView.setText(bean.getRule() + "");

            // The content string goes to ImageLoader and is rendered into contentView, with this
            // task's callback supplying the placeholder and height.
            ImageLoader.from(bean.getContent())
                    .setImageCallback(new ActivityImageCallback(this))
                    .setClickListener(
                            new MediaClickListener() {


                                @Override
                                public void onUrlClick(Context context, String url) {
                                    // After a toast, the URL is opened with an ACTION_VIEW intent;
                                    // any exception from parsing or starting an activity is
                                    // printed and the tap is otherwise dropped.
                                    Toast.makeText(context, "url click: " + url, Toast.LENGTH_SHORT).show();
                                    try {
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_VIEW);
                                        Uri content_url = Uri.parse(url);
                                        intent.setData(content_url);
                                        context.startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onImageClick(Context context, List<String> list, int index) {
                                    // Image taps only show a toast with the index and the URL
                                    // taken from the list at that index.
                                    Toast.makeText(
                                            context,
                                            "image click, position: " + index + ", url: " + list.get(index),
                                            Toast.LENGTH_SHORT).show();
                                }

                            }).into(state.contentView);
        }


    }

}
