/*
 * Robolectric tests of the SDK's activity and gift-bag adapters and of RoundImageView, run with
 * native graphics so that drawn bitmaps hold real pixels. The activity-row test serves the
 * content's images from a local HTTP server that holds every response until released, so the
 * placeholder can be checked before the image arrives. The gift test drives both claim states
 * through the listener and follows the details tap into GiftBagDetailsActivity. The round-image
 * test paints a solid red image and reads single pixels to see where each mask clips.
 */
package mzxy.pelvodex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelvodex.ActivityAdapter;
import com.pelvodex.GiftBagAdapter;
import com.pelvodex.paymentmain.R;
import com.pelvodex.paymentmain.view.RoundImageView;
import com.pelvodex.paymentuserinfo.bean.ActivityBean;
import com.pelvodex.paymentuserinfo.bean.GameInfoBean;
import com.pelvodex.paymentuserinfo.vo.GiftBagDetailsActivity;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SDK's list controls and round image. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ControlsTest {

    /**
     * JUnit creates a new instance for each test method, so every test gets a freshly resumed
     * activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void activityRowShowsEntryAndLoadsContentImages() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4x3 PNG; its width of 4 tells the loaded image apart from the 64-pixel-wide
        // placeholder.
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        CountDownLatch release = new CountDownLatch(1);
        // A thread pool lets both image requests wait on the latch at the same time instead of
        // queuing one behind the other.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/a.png");
            try {
                // Each response is held until release.countDown is called, or for up to 5 seconds,
                // so the placeholder is still in place when it is checked.
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            exchange.sendResponseHeaders(found ? 200 : 404, found ? png.size() : -1);
            png.writeTo(exchange.getResponseBody());
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            ActivityBean.DataBean bean = new ActivityBean.DataBean();
            bean.setTitle("春节活动");
            bean.setStartTime("01-01");
            bean.setEndTime("01-07");
            bean.setRule("每日登录");
            bean.setContent("<a href=\"http://example.test/\">详情</a><img src=\"" + base + "/a.png\"><img src=\"" + base + "/b.png\">");
            ActivityAdapter adapter = new ActivityAdapter(activity);
            adapter.setItems(Arrays.asList(bean));
            // Cleared so that the only entries under the test's tag come from this row.
            ShadowLog.clear();

            View row = adapter.getView(0, null, new FrameLayout(activity));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals("春节活动", text(row, R.id.titleTv));
            assertEquals("发放时间：01-01 - 01-07", text(row, R.id.timeTv));
            assertEquals("每日登录", text(row, R.id.ruleTv));

            TextView content = row.findViewById(R.id.contentTv);
            Spanned html = (Spanned) content.getText();
            LevelListDrawable image = (LevelListDrawable) html.getSpans(0, html.length(), ImageSpan.class)[0].getDrawable();
            Drawable placeholder = image.getCurrent();
            assertEquals(64, ((BitmapDrawable) placeholder).getBitmap().getWidth());
            release.countDown();
            // Polls up to 500 times at 10 ms intervals, about 5 seconds in all, and runs posted
            // main-looper work each time. It stops once the drawable has left its placeholder and
            // the failed image has been logged.
            for (int i = 0; i < 500 && (image.getCurrent() == placeholder || ShadowLog.getLogsForTag("活动测试").isEmpty()); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // b.png gets a 404, and its failed load is expected to be logged with its URL as the
            // message.
            assertEquals(base + "/b.png", ShadowLog.getLogsForTag("活动测试").get(0).msg);
            assertEquals(4, ((BitmapDrawable) image.getCurrent()).getBitmap().getWidth());

            // Span order: taps[0] is the link, and taps[1] and taps[2] are the two images, so
            // taps[2] should report position 1 and b.png.
            ClickableSpan[] taps = html.getSpans(0, html.length(), ClickableSpan.class);
            taps[0].onClick(content);
            // The link tap is expected to start an ACTION_VIEW intent for the href.
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("http://example.test/", view.getDataString());
            taps[2].onClick(content);
            assertEquals("image click, position: 1, url: " + base + "/b.png", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void giftRowsClaimOrShowCodeAndOpenDetails() {
        GameInfoBean.ListBean open = gift(0, "No.12345");
        GameInfoBean.ListBean claimed = gift(1, "No.9");
        claimed.setCode("CODE9");
        List<String> heard = new ArrayList<>();
        GiftBagAdapter adapter = new GiftBagAdapter(activity);
        adapter.setItems(Arrays.asList(open, claimed));
        adapter.setListener(new GiftBagAdapter.GiftBagListener() {
            public void onReceive(String id, String codeId, String apkId) {
                heard.add(id + "/" + codeId + "/" + apkId);
            }

            public void onAlreadyReceived(String code) {
                heard.add(code);
            }
        });

        View openRow = adapter.getView(0, null, new FrameLayout(activity));
        assertEquals("领取", text(openRow, R.id.buttonTv));
        Spanned number = (Spanned) ((TextView) openRow.findViewById(R.id.numberTV)).getText();
        ForegroundColorSpan grey = number.getSpans(0, number.length(), ForegroundColorSpan.class)[0];
        assertEquals(Color.parseColor("#8B8A8A"), grey.getForegroundColor());
        assertEquals(7, number.getSpanStart(grey));
        openRow.findViewById(R.id.buttonTv).performClick();
        // Passing the first row as convertView checks that a reused row is bound again with the
        // claimed state and label.
        View claimedRow = adapter.getView(1, openRow, null);
        assertEquals("已领取", text(claimedRow, R.id.buttonTv));
        claimedRow.findViewById(R.id.buttonTv).performClick();
        // The unclaimed tap is expected to report gift id, code id and apk id (7, c1, apk1); the
        // claimed tap reports only the code.
        assertEquals(Arrays.asList("7/c1/apk1", "CODE9"), heard);

        // Tapping the row's relate view starts GiftBagDetailsActivity; the test then launches that
        // intent itself to check that the extras reach the screen.
        claimedRow.findViewById(R.id.relate).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(GiftBagDetailsActivity.class.getName(), details.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(GiftBagDetailsActivity.class, details).setup().get();
        TextView shown = (TextView) ((FrameLayout) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("gbid: 7\napkid: apk1\ngbcodeid: c1", shown.getText().toString());
    }

    private static GameInfoBean.ListBean gift(int status, String number) {
        GameInfoBean.ListBean bean = new GameInfoBean.ListBean();
        bean.setTitle("新手礼包");
        bean.setContent("元宝x100");
        bean.setNumber(number);
        bean.setStatus(status);
        bean.setGiftBagId(7);
        bean.setCodeId("c1");
        bean.setApkId("apk1");
        return bean;
    }

    @Test
    public void roundImageMasksToCircleOrRoundedRectangle() {
        RoundImageView circle = new RoundImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.type, "circle").build());
        // Exact specs of 100 by 80 are still expected to give 80 by 80: the circle takes the
        // smaller side.
        circle.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        assertEquals(80, circle.getMeasuredWidth());
        assertEquals(80, circle.getMeasuredHeight());
        Bitmap drawn = draw(circle);
        // In an 80-pixel circle centred at (40, 40) with radius 40, (2, 2) lies about 53.7 px from
        // the centre and is cut away, while (40, 2) lies 38 px away and stays red.
        assertEquals(0, Color.alpha(drawn.getPixel(2, 2)));
        assertEquals(Color.RED, drawn.getPixel(40, 40));
        assertEquals(Color.RED, drawn.getPixel(40, 2));
        // Drawing again at the same size is expected to give identical pixels.
        assertTrue(drawn.sameAs(render(circle, 80)));

        RoundImageView rounded = new RoundImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.type, "round").addAttribute(R.attr.borderRadius, "20px").build());
        drawn = draw(rounded);
        // With a 20 px radius the top-left arc is centred at (20, 20). (1, 1) is about 26.9 px
        // from that centre and clipped, (10, 10) is about 14.1 px away and kept, and (40, 1) lies
        // on the straight top edge.
        assertEquals(0, Color.alpha(drawn.getPixel(1, 1)));
        assertEquals(Color.RED, drawn.getPixel(10, 10));
        assertEquals(Color.RED, drawn.getPixel(40, 1));
        // At 60 px the bottom-right arc is centred at (40, 40), so (59, 59) is clipped as well;
        // the mask follows the laid-out size.
        assertEquals(0, Color.alpha(render(rounded, 60).getPixel(59, 59)));

        rounded.setType(0);
        rounded.setType(5);
        rounded.setmBorderRadius(0);
        rounded.invalidate();
        drawn = draw(rounded);
        // (10, 10) lies about 42.4 px from the centre of the 80-pixel view, outside a 40 px
        // circle; after the calls above it is expected to be transparent.
        assertEquals(0, Color.alpha(drawn.getPixel(10, 10)));
    }

    /**
     * With a solid red image, each pixel is either red where the mask lets the image through or
     * alpha 0 where the mask clips.
     */
    private static Bitmap draw(RoundImageView view) {
        Bitmap image = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        view.setImageDrawable(new BitmapDrawable(view.getResources(), image));
        return render(view, 80);
    }

    private static Bitmap render(RoundImageView view, int size) {
        // layout sets the size without a measure pass, and the target bitmap starts fully
        // transparent.
        view.layout(0, 0, size, size);
        Bitmap drawn = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(drawn));
        return drawn;
    }
}
