/*
 * Shows a list of gift bags with claim buttons. Rows are inflated by layout name and cache their
 * views in a GiftBagViewState tag. Each getView call fills title, content and count, styles the
 * button by the item's status, and reattaches all click listeners. The listeners point at the
 * current item, so a recycled row never acts for its previous item. Button taps go to the optional
 * GiftBagListener. A tap on the row's layout opens GiftBagDetailsActivity with the item's ids.
 */
package com.pelvodex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvodex.paymentmain.R;
import com.pelvodex.paymentuserinfo.bean.GameInfoBean;
import com.pelvodex.paymentuserinfo.vo.GiftBagDetailsActivity;

import java.util.List;

public class GiftBagAdapter extends BaseAdapter {


    /**
     * Receives button taps: onReceive for an unclaimed bag, with its id turned into text plus code
     * id and apk id, and onAlreadyReceived with the bag's code as text.
     */
    public interface GiftBagListener {

        void onReceive(String id, String codeId, String apkId);

        void onAlreadyReceived(String code);
    }

    /**
     * While this is null, taps on the claim button do nothing; the detail click still works.
     */
    public GiftBagListener listener;

    public void setListener(GiftBagListener listener) {
        this.listener = listener;
    }

    public List<GameInfoBean.ListBean> giftList;

    public Context context;

    public GiftBagAdapter(Context context) {

        this.context = context;
    }

    /**
     * Replaces the list reference and redraws; null or empty lists give zero rows.
     */
    public void setItems(List<GameInfoBean.ListBean> items) {

        this.giftList = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return giftList != null && giftList.size() > 0 ? giftList.size() : 0;

    }

    @Override
    public Object getItem(int position) {

        // Positions at or past the end return null; the list must already be set.
        if (giftList.size() > position) {
            return giftList.get(position);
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

        // Declared final so the click listeners created below capture this position's item.
        final GameInfoBean.ListBean listBean = giftList.get(position);

        if (convertView == null) {

            final GiftBagViewState state = new GiftBagViewState();

            root =
                    LayoutInflater.from(context)
                            .inflate(ResourceUtils.getLayoutId("mmy_item_game_giftbag"), parent, false);

            state.buttonView = (TextView) root.findViewById(ResourceUtils.getViewId("buttonTv"));
            state.numberView = (TextView) root.findViewById(ResourceUtils.getViewId("numberTV"));
            state.titleView = (TextView) root.findViewById(ResourceUtils.getViewId("titleTv"));
            state.contentView = (TextView) root.findViewById(ResourceUtils.getViewId("contentTv"));
            state.relateLayout = (RelativeLayout) root.findViewById(ResourceUtils.getViewId("relate"));

            root.setTag(state);

        } else {

            root = convertView;

        }

        final GiftBagViewState state = (GiftBagViewState) root.getTag();

        state.titleView.setText(listBean.getTitle() + "");
        state.contentView.setText(listBean.getContent() + "");

        // 最后一个字符显示为灰色
        SpannableStringBuilder spStr = new SpannableStringBuilder(listBean.getNumber());
        // The span covers only the final character: for a five-character number, indices 4 to 5.
        // The number must be non-empty, because an empty one gives a start index of -1.
        spStr.setSpan(new ForegroundColorSpan(Color.parseColor("#8B8A8A")), listBean.getNumber().length() - 1, listBean.getNumber().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        state.numberView.setText(spStr);

        // Only status 0 counts as unclaimed; every other value takes the claimed branch.
        if (listBean.getStatus() == 0) {   // 未领取的显示点击领取

            // Clickable and text, color, background and listener are all set on every bind,
            // because a recycled row may still carry the other state's values.
            state.buttonView.setClickable(true);
            state.buttonView.setText("领取");
            state.buttonView.setTextColor(Color.parseColor("#000000"));
            state.buttonView.setBackgroundResource(R.mipmap.jreceive_true);
            state.buttonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onReceive(listBean.getGiftBagId() + "", listBean.getCodeId(), listBean.getApkId());
                    }
                }
            });

        } else {  // 已领取的显示

            // The claimed button stays clickable so a tap can report the already issued code to
            // the listener.
            state.buttonView.setClickable(true);
            state.buttonView.setText("已领取");
            state.buttonView.setTextColor(Color.parseColor("#747379"));
            state.buttonView.setBackgroundResource(R.mipmap.receive_false);
            state.buttonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (listener != null) {
                        listener.onAlreadyReceived(listBean.getCode() + "");
                    }
                }
            });
        }

        // 显示详情

        state.relateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each id is appended to an empty string, so every extra is passed as a String and
                // a null id becomes the text null.
                context.startActivity(new Intent(context, GiftBagDetailsActivity.class)
                        .putExtra("gbid", listBean.getGiftBagId() + "")
                        .putExtra("apkid", listBean.getApkId() + "")
                        .putExtra("gbcodeid", listBean.getCodeId() + ""));

            }
        });


        return root;

    }

    /**
     * 列表项的视图缓存
     */
    public static class GiftBagViewState {

        public TextView numberView;
        public TextView buttonView;
        public TextView titleView;
        public TextView contentView;
        public RelativeLayout relateLayout;
    }


}
