/*
 * Shows a full-screen splash with a bear logo, optionally beside a second logo read from the app's
 * assets, then closes and opens the app's main activity. setMainPage must run first: it checks
 * that the given activity resolves in this package, then stores it and the theme in static fields.
 * Timing runs through one Handler message, what 0. It is sent at once in onCreate when showType is
 * 0, or after showTime seconds from onResume. It is dropped on stop and on destroy. initViews
 * picks the layout by theme and sizes the logos by orientation.
 */
package com.du.splashscreen;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Movie;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.dianxinos.common.toolbox.R;
import com.du.splashscreen.DuScreenSetting.Theme;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.base.DisplayUtils;
import com.duapps.ad.stats.StatsReporter;

import java.io.IOException;
import java.io.InputStream;

public class DuSplashActivity extends Activity {

    private final String tag = "DuSplashActivity";
    private int orientation;
    private int logoType = 0;
    private static Theme theme;
    private static Class mainActivityClass;
    private float gifWidth;
    private float gifHeight;
    private float scaleX;
    private float scaleY;
    /**
     * Logo box sides in pixels from dip values, computed when the activity object is built,
     * through DisplayUtils' context; landscape uses longSide as width, portrait as height.
     */
    float longSide = DisplayUtils.dipToPx(DisplayUtils.getContext(), 177.7f);
    float shortSide = DisplayUtils.dipToPx(DisplayUtils.getContext(), 133.3f);
    RelativeLayout container;
    PowerImageView logoView;
    PowerImageView logoImage;

    /**
     * Throws NullPointerException when the class is null or when no activity resolves for it under
     * this app's package name. Theme and class are stored only on success, so a failed call leaves
     * earlier values in place.
     */
    public static void setMainPage(Theme theme, Class<?> mainActivityClass) {
        if (mainActivityClass == null) {
            throw new NullPointerException("please set your main page");
        }
        Intent intent = new Intent();
        intent.setClassName(DisplayUtils.getContext().getPackageName(), mainActivityClass.getName());
        ResolveInfo resolveInfo = DisplayUtils.getContext().getPackageManager().resolveActivity(
                intent, 0);
        if (resolveInfo == null) {
            throw new NullPointerException("please set the correct main page");
        }
        DuSplashActivity.theme = theme;
        DuSplashActivity.mainActivityClass = mainActivityClass;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With showType 0 the finish-and-launch message is posted right away, while the layout
        // below is still built.
        if (DuScreenSetting.showType == 0) {
            handler.sendEmptyMessage(0);
        }

        // requestWindowFeature has to come before setContentView, which initViews calls, or
        // Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        orientation = getResources().getConfiguration().orientation;
        initViews();
    }

    @Override
    public void onBackPressed() {
        //if back , return
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message and callback, so no launch fires after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The long multiply keeps large showTime values from overflowing int. For example,
        // showTime 3 queues the launch 3000 ms after each resume, and since onStop removes it,
        // coming back restarts the full wait.
        handler.sendEmptyMessageDelayed(0, DuScreenSetting.showTime * 1000L);
        if (DuScreenSetting.showType == 1) {
            StatsReporter.report(DuSplashActivity.this, "show");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling here means a splash sent to the background does not launch the main page by
        // itself; onResume schedules it again.
        if (handler.hasMessages(0)) {
            handler.removeMessages(0);
        }
    }

    private void initViews() {
        LogHelper.d(tag, "longSide: " + longSide + ", shortSide: " + shortSide);
        InputStream pngInputStream = null;
        InputStream gifInputStream = null;
        // Both assets are probed, and a missing one only prints a stack trace. png wins when both
        // open and gives logoType 1, gif gives 2, and neither leaves 0, so no second logo is
        // added.
        try {
            pngInputStream = DisplayUtils.getContext().getAssets().open("du_logo.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            gifInputStream = DisplayUtils.getContext().getAssets().open("du_logo.gif");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (pngInputStream != null) {
            logoImage = new PowerImageView(this);
            logoImage.setPath("du_logo.png");
            logoType = 1;
        } else if (gifInputStream != null) {
            LogHelper.d(tag, "cpLogp is gif");
            logoImage = new PowerImageView(this);
            logoImage.setPath("du_logo.gif");
            logoType = 2;

            // The gif's own size is kept for the scale factors computed in layoutLogoImage.
            Movie movie = Movie.decodeStream(gifInputStream);
            gifHeight = movie.height();
            gifWidth = movie.width();
        }
        // Both streams are closed whichever logo was chosen, since PowerImageView is given only
        // the asset path.
        try {
            if (pngInputStream != null) {
                pngInputStream.close();
            }
            if (gifInputStream != null) {
                gifInputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        logoView = new PowerImageView(this);
        logoView.setId(R.id.dulogo);
        // Any theme other than WHITE, including null when none was set, takes the black layout
        // with the white bear.
        if (theme == Theme.WHITE) {
            setContentView(R.layout.activity_splash_white);
            container = findViewById(R.id.container);
            // Existing children of the layout's container are dropped so only the views added here
            // show.
            container.removeAllViews();
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                logoView.setPath("xiaoxiong_blue_land.png");
                logoView.setLayoutParams(new LayoutParams((int) longSide, (int) shortSide));
            } else {
                logoView.setPath("xiaoxiong_blue_port.png");
                logoView.setLayoutParams(new LayoutParams((int) shortSide, (int) longSide));
            }
            container.addView(logoView);

        } else {
            setContentView(R.layout.activity_splash_black);
            container = findViewById(R.id.container);
            container.removeAllViews();
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

                logoView.setPath("xiaoxiong_white_land.png");
                logoView.setLayoutParams(new LayoutParams((int) longSide, (int) shortSide));
            } else {
                logoView.setPath("xiaoxiong_white_port.png");
                logoView.setLayoutParams(new LayoutParams((int) shortSide, (int) longSide));
            }
            container.addView(logoView);

        }
        if (logoType != 0) {
            layoutLogoImage();
        }
    }

    /**
     * Gives the second logo the same box as the bear, placed right of it in landscape and below it
     * in portrait through the id set on logoView. A gif is scaled per axis to fill that box: with
     * longSide 355 px and a 200 px wide gif, landscape scaleX is 1.775. A png gets no scale call.
     */
    private void layoutLogoImage() {
        LayoutParams pictureLayoutParam;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            pictureLayoutParam = new LayoutParams((int) longSide, (int) shortSide);
            pictureLayoutParam.addRule(RelativeLayout.RIGHT_OF, R.id.dulogo);
            if (logoType == 2) {
                scaleX = longSide / gifWidth;
                scaleY = shortSide / gifHeight;
                logoImage.setScale(scaleX, scaleY);
            }
        } else {
            pictureLayoutParam = new LayoutParams((int) shortSide, (int) longSide);
            pictureLayoutParam.addRule(RelativeLayout.BELOW, R.id.dulogo);
            if (logoType == 2) {
                scaleX = shortSide / gifWidth;
                scaleY = longSide / gifHeight;
                logoImage.setScale(scaleX, scaleY);
            }
        }

        logoImage.setLayoutParams(pictureLayoutParam);
        container.addView(logoImage);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // The splash finishes, then the stored main class is started with
            // FLAG_ACTIVITY_SINGLE_TOP, so no new copy is made if that activity already sits at
            // the top of the stack.
            if (msg.what == 0) {
                finish();
                Intent intent = new Intent(DuSplashActivity.this, mainActivityClass);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        }
    };

}
