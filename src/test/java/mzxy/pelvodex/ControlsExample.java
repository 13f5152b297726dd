/*
 * Builds one screen from the SDK's list adapters and round images under Robolectric and prints
 * what each row ends up showing, without asserting anything. Two activity entries, one with a link
 * and a local image in its HTML, and two gift bags, one unclaimed and one claimed with a code,
 * fill two ListViews that split the screen's height. Two RoundImageViews follow the lists. The
 * main looper is run, the image fetch threads are given time, and the looper is run again before
 * the views are read.
 */
package mzxy.pelvodex;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvodex.ActivityAdapter;
import com.pelvodex.GiftBagAdapter;
import com.pelvodex.paymentmain.R;
import com.pelvodex.paymentmain.view.RoundImageView;
import com.pelvodex.paymentuserinfo.bean.ActivityBean;
import com.pelvodex.paymentuserinfo.bean.GameInfoBean;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK's controls on one screen: two activity entries and two gift bags in ListViews, and a
 * round image of each type; prints what each row shows. Not a test: run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1200dp")
public class ControlsExample {

    @Test
    public void show() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A file: URL of a packaged mipmap, so the image fetch reads from disk and needs no
        // network.
        String image = new File("src/main/res/mipmap/jreceive_true.png").toURI().toString();

        ActivityAdapter activities = new ActivityAdapter(activity);
        activities.setItems(Arrays.asList(
                entry("春节活动", "每日登录领元宝", "<p>详见<a href=\"https://example.com/spring\">活动页</a><img src=\"" + image + "\"></p>"),
                entry("周末双倍", "周六周日经验双倍", "<p>全服开放</p>")));
        GiftBagAdapter gifts = new GiftBagAdapter(activity);
        gifts.setItems(Arrays.asList(gift("新手礼包", 0, null), gift("VIP礼包", 1, "VIP-8888")));

        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        ListView activityList = new ListView(activity);
        activityList.setAdapter(activities);
        ListView giftList = new ListView(activity);
        giftList.setAdapter(gifts);
        // -1 is MATCH_PARENT; a height of 0 with weight 1 makes the two lists share the screen's
        // height equally.
        screen.addView(activityList, new LinearLayout.LayoutParams(-1, 0, 1));
        screen.addView(giftList, new LinearLayout.LayoutParams(-1, 0, 1));
        for (String type : new String[] {"circle", "round"}) {
            RoundImageView round = new RoundImageView(activity, Robolectric.buildAttributeSet()
                    .addAttribute(R.attr.type, type).build());
            round.setImageResource(R.mipmap.jreceive_true);
            screen.addView(round, new LinearLayout.LayoutParams(120, 80));
        }
        activity.setContentView(screen);
        // The first idle runs the pending layout that binds the rows. The sleep gives the
        // background fetch threads time to finish, and the second idle runs whatever they posted
        // back to the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        // getChildCount counts only the rows the ListView has laid out, so the tall screen set in
        // the Config keeps both rows of each list counted.
        for (int i = 0; i < activityList.getChildCount(); i++) {
            View row = activityList.getChildAt(i);
            Spanned content = (Spanned) ((TextView) row.findViewById(R.id.contentTv)).getText();
            String shown = content.toString();
            // Each image span occupies one U+FFFC character in the text; replacing these in span
            // order marks each image as loaded (level 1) or still on its placeholder.
            for (ImageSpan span : content.getSpans(0, content.length(), ImageSpan.class)) {
                shown = shown.replaceFirst("\uFFFC", span.getDrawable().getLevel() == 1 ? "[image]" : "[placeholder]");
            }
            System.out.println("activity row " + i + ": " + text(row, R.id.titleTv) + " | " + text(row, R.id.timeTv)
                    + " | " + text(row, R.id.ruleTv) + " | " + shown.trim());
        }
        for (int i = 0; i < giftList.getChildCount(); i++) {
            View row = giftList.getChildAt(i);
            System.out.println("gift row " + i + ": " + text(row, R.id.titleTv) + " | " + text(row, R.id.contentTv)
                    + " | " + text(row, R.id.numberTV) + " | [" + text(row, R.id.buttonTv) + "]");
        }
        // Children 0 and 1 are the two lists, so the round images start at index 2.
        for (int i = 2; i < screen.getChildCount(); i++) {
            RoundImageView round = (RoundImageView) screen.getChildAt(i);
            System.out.println("round image type " + round.shapeType + ": " + round.getWidth() + "x" + round.getHeight());
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static ActivityBean.DataBean entry(String title, String rule, String content) {
        ActivityBean.DataBean bean = new ActivityBean.DataBean();
        bean.setTitle(title);
        bean.setStartTime("2027-01-01");
        bean.setEndTime("2027-01-07");
        bean.setRule(rule);
        bean.setContent(content);
        return bean;
    }

    private static GameInfoBean.ListBean gift(String title, int status, String code) {
        GameInfoBean.ListBean bean = new GameInfoBean.ListBean();
        bean.setTitle(title);
        bean.setContent("元宝x100，强化石x5");
        bean.setNumber("剩余：120");
        bean.setStatus(status);
        // The ids follow the status, so the two rows differ: gift ids 1 and 2, code ids code0 and
        // code1.
        bean.setGiftBagId(status + 1);
        bean.setCodeId("code" + status);
        bean.setApkId("apk");
        bean.setCode(code);
        return bean;
    }
}
