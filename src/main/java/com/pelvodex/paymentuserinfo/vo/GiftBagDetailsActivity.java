package com.pelvodex.paymentuserinfo.vo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The details of one gift bag, opened from a GiftBagAdapter row: shows the gbid, apkid and
 * gbcodeid it was started with.
 */
public class GiftBagDetailsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        TextView detailsView = new TextView(this);
        detailsView.setText("gbid: " + intent.getStringExtra("gbid")
                + "\napkid: " + intent.getStringExtra("apkid")
                + "\ngbcodeid: " + intent.getStringExtra("gbcodeid"));
        setContentView(detailsView);
    }
}
