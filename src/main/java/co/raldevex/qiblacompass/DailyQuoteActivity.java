/*
 * Shows the stored daily quote on a decorated card and lets the user restyle and share it.
 * onCreate binds views, wires buttons, picks text colors from the stored background index, and
 * loads the quote, app name and share hint for the stored language. It then builds the background
 * chooser and, after a short delay, sizes the cloud overlay from measured heights; onStart runs
 * the cloud and fade intro once. The chooser changes only the card's views, while the font index
 * is also saved in settings. Sharing draws the card into a bitmap, writes it as a JPEG in a temp
 * folder and sends its URI through a chooser, and banner ads come from one of two providers with a
 * remove-ads flow that hides them.
 */
package co.raldevex.qiblacompass;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import co.raldevex.qiblacompass.model.DailyQuote;
import co.raldevex.qiblacompass.tool.ActivityAnimator;
import co.raldevex.qiblacompass.tool.CommonFunctions;
import co.raldevex.qiblacompass.tool.IBannerAdListener;
import co.raldevex.qiblacompass.tool.PermissionsInfo;
import co.raldevex.qiblacompass.tool.SettingsInfo;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Fonts, banner factories, the subscription page, icon arrays and the analytics instance are used
 * here without being declared in this class, so they come from the base activity.
 */
public class DailyQuoteActivity extends BaseActivity {

    protected PermissionsInfo permissionsInfo;
    protected SettingsInfo settingsInfo;

    private ActivityAnimator activityAnimator;
    private CommonFunctions commonFunctions;


    /**
     * Set true at the end of the first onStart, so the intro animations run only once per activity
     * instance even when the activity is stopped and started again.
     */
    private boolean pageIsStarted;

    /**
     * Matched in onRequestPermissionsResult, where a grant for this code retakes the screenshot.
     */
    private final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1;
    private final String FONT_CHANGE_BUTTON_TEXT = "Aa";
    /**
     * Number of fonts the font button cycles through. getSelectedFontType maps 0 to 5 to fonts, so
     * raising this without adding cases there would only repeat the first font.
     */
    private final int FONT_TYPE_COUNT = 6;

    private LinearLayout lyt_main_container, lyt_queto_container, lyt_queto_container_black_layer,
            lyt_bottom_quote_mark, lyt_appname_container, lyt_background, lyt_background_chooser;
    private FrameLayout lyt_cloud_container, lyt_upper_chooser_lock;

    private TextView txt_content, txt_owner, txt_app_name, txt_shareinfo;
    private TextView btn_change_font;
    private ImageView img_app_icon, img_cloud_left1, img_cloud_left2, img_cloud_right1,
                        img_cloud_right2, img_cloud_right3, img_cloud_right4;
    private ImageView img_cloud_up;
    private ImageButton btn_back, btn_remove_ads, btn_share;

    private AdView bannerAdView;
    private MaxAdView appLovinBannerAdView;

    /**
     * Text color resources parallel to backgroundImageIdArr: entry i colors the quote on
     * background i, and entry 0 serves the plain background and the initial state.
     */
    private int[] quoteFontColorArr;
    /**
     * Drawables for the background chooser, read at chooser tag minus one. Entry 0 is never read,
     * because tag 1 takes the plain-background branch instead. Its 26 entries must stay aligned
     * with quoteFontColorArr and the 26 chooser layouts.
     */
    private int[] backgroundImageIdArr = {
            0,
            R.drawable.green_lights,
            R.drawable.yellow_lights,
            R.drawable.black_lights,
            R.drawable.cyan_bubbles,
            R.drawable.white_lights,
            R.drawable.pink_lights,
            R.drawable.smoke_lights,
            R.drawable.blue_walllights,
            R.drawable.mystic_tree,
            R.drawable.river_fall,
            R.drawable.tree_sheppard,
            R.drawable.moon_cloud,
            R.drawable.blue_clouds,
            R.drawable.sunset_sea,
            R.drawable.red_roses,
            R.drawable.dark_snowflake,
            R.drawable.blue_flowers,
            R.drawable.mountain_painting,
            R.drawable.water_sky,
            R.drawable.mountain2_painting,
            R.drawable.flock_birds,
            R.drawable.yellow_bee,
            R.drawable.white_winter,
            R.drawable.grass_green,
            R.drawable.mosque_wall1
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view must be set before any findViewById below, otherwise every lookup
        // returns null.
        setContentView(R.layout.activity_daily_quote);

        activityAnimator = new ActivityAnimator();
        activityAnimator.PullRightPushLeft(this);

        // Logged before settings load; the event method needs only the inherited analytics
        // instance and skips logging when it is null.
        createDailyQuoteOpenedFirebaseEvent();

        settingsInfo = SettingsInfo.getInstance(this);
        permissionsInfo = PermissionsInfo.getInstance();
        commonFunctions = new CommonFunctions(this);

        lyt_main_container = findViewById(R.id.dailyquote_lyt_main_container);
        lyt_queto_container = findViewById(R.id.dailyqueto_lyt_queto_container);
        lyt_queto_container_black_layer = findViewById(R.id.dailyqueto_lyt_queto_container_black_layer);
        lyt_appname_container = findViewById(R.id.dailyquote_lyt_appname_container);
        lyt_background = findViewById(R.id.dailyquote_lyt_background);
        lyt_background_chooser = findViewById(R.id.dailyqueto_lyt_background_chooser);
        lyt_cloud_container = findViewById(R.id.dailyquote_lyt_cloud_container);

        lyt_bottom_quote_mark = findViewById(R.id.dailyquote_lyt_bottom_quote_mark);
        lyt_upper_chooser_lock = findViewById(R.id.dailyquote_lyt_upper_chooser_lock);

        txt_content = findViewById(R.id.dailyquote_txt_content);
        txt_owner = findViewById(R.id.dailyquote_txt_owner);
        txt_app_name = findViewById(R.id.dailyquote_txt_app_name);
        txt_shareinfo = findViewById(R.id.dailyquote_txt_shareinfo);
        btn_change_font = findViewById(R.id.dailyquote_btn_change_font);
        img_app_icon = findViewById(R.id.dailyquote_img_app_icon);

        img_cloud_up = findViewById(R.id.dailyquote_img_cloud_up);
        img_cloud_left1 = findViewById(R.id.dailyquote_img_cloud_left1);
        img_cloud_left2 = findViewById(R.id.dailyquote_img_cloud_left2);
        img_cloud_right1 = findViewById(R.id.dailyquote_img_cloud_right1);
        img_cloud_right2 = findViewById(R.id.dailyquote_img_cloud_right2);
        img_cloud_right3 = findViewById(R.id.dailyquote_img_cloud_right3);
        img_cloud_right4 = findViewById(R.id.dailyquote_img_cloud_right4);


        btn_back = findViewById(R.id.dailyquote_btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btn_remove_ads = findViewById(R.id.dailyquote_btn_remove_ads);
        btn_remove_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createRemoveAdsClickedFirebaseEvent();
                openSubscriptionPage(DailyQuoteActivity.this);
            }
        });


        btn_share = findViewById(R.id.dailyquote_btn_share);
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                takeScreenshot(lyt_queto_container);
            }
        });


        btn_change_font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Advances the saved font by one, wrapping with the modulo so that saved 5 becomes
                // 0. The new value is stored first because setFontChangeButtonImage below reads it
                // back.
                int selectedFontType = (settingsInfo.getDailyQuoteSelectedFontType() + 1) % FONT_TYPE_COUNT;
                settingsInfo.setDailyQuoteSelectedFontType(selectedFontType);

                Typeface selectedFont = getSelectedFontType(selectedFontType);
                txt_content.setTypeface(selectedFont);
                txt_owner.setTypeface(selectedFont);

                // The button then previews the font after this one, not the one just applied.
                setFontChangeButtonImage();

            }
        });

        // Labels the button before any click. The quote itself starts in the first font below,
        // whatever type is saved, so the saved type only decides which font the button previews
        // until it is clicked.
        setFontChangeButtonImage();


        txt_content.setTypeface(courgetteFont);
        txt_owner.setTypeface(courgetteFont);
        txt_shareinfo.setTypeface(courgetteFont);
        txt_app_name.setTypeface(courgetteFont);

        // When the stored background index is 2 or 4, the plain-background color is the default
        // quote color; otherwise it is white. The other 25 entries are the same in both arrays.
        int selectedBackgroundImage = settingsInfo.getSelectedBackgroundImage();

        if (selectedBackgroundImage == 2 || selectedBackgroundImage == 4) {
            quoteFontColorArr = new int[]{
                    R.color.quote_color_default,
                    R.color.quote_color_green_lights,
                    R.color.quote_color_yellow_lights,
                    R.color.quote_color_black_lights,
                    R.color.quote_color_cyan_bubbles,
                    R.color.quote_color_white_lights,
                    R.color.quote_color_pink_lights,
                    R.color.quote_color_smoke_lights,
                    R.color.quote_color_blue_lights,
                    R.color.quote_color_mystic_tree,
                    R.color.quote_color_river_fall,
                    R.color.quote_color_tree_sheppard,
                    R.color.quote_color_moon_cloud,
                    R.color.quote_color_blue_clouds,

                    R.color.quote_color_sunset_sea,
                    R.color.quote_color_red_roses,
                    R.color.quote_color_dark_snowflake,
                    R.color.quote_color_blue_flowers,
                    R.color.quote_color_mountain_painting,
                    R.color.quote_color_water_sky,
                    R.color.quote_color_mountain2_painting,
                    R.color.quote_color_flock_birds,
                    R.color.quote_color_yellow_bee,
                    R.color.quote_color_white_winter,
                    R.color.quote_color_grass_green,
                    R.color.quote_color_mosque_wall1
            };
        }
        else {
            quoteFontColorArr = new int[]{
                    R.color.white,
                    R.color.quote_color_green_lights,
                    R.color.quote_color_yellow_lights,
                    R.color.quote_color_black_lights,
                    R.color.quote_color_cyan_bubbles,
                    R.color.quote_color_white_lights,
                    R.color.quote_color_pink_lights,
                    R.color.quote_color_smoke_lights,
                    R.color.quote_color_blue_lights,
                    R.color.quote_color_mystic_tree,
                    R.color.quote_color_river_fall,
                    R.color.quote_color_tree_sheppard,
                    R.color.quote_color_moon_cloud,
                    R.color.quote_color_blue_clouds,

                    R.color.quote_color_sunset_sea,
                    R.color.quote_color_red_roses,
                    R.color.quote_color_dark_snowflake,
                    R.color.quote_color_blue_flowers,
                    R.color.quote_color_mountain_painting,
                    R.color.quote_color_water_sky,
                    R.color.quote_color_mountain2_painting,
                    R.color.quote_color_flock_birds,
                    R.color.quote_color_yellow_bee,
                    R.color.quote_color_white_winter,
                    R.color.quote_color_grass_green,
                    R.color.quote_color_mosque_wall1
            };
        }


        // Starts with entry 0, matching the plain card shown before any background is chosen.
        txt_content.setTextColor(getResources().getColor(quoteFontColorArr[0]));
        txt_owner.setTextColor(getResources().getColor(quoteFontColorArr[0]));


        // Overlay over the upper chooser row; tapping it opens the subscription page. onStart
        // hides it once checkAdsStatus returns true.
        lyt_upper_chooser_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSubscriptionPage(DailyQuoteActivity.this);
            }
        });



        createAdView();

        // Applies the user's chosen app background to the whole page; takeScreenshot uses the same
        // call on the quote card.
        commonFunctions.changeBackgroundImage(lyt_main_container);

        setAppNameText();
        setShareInfoText();
        setDailyQuoteTexts();
        initializeBackgroundChooser();
        prepareTalkBack();

        //Wait till render the content element in order to get its height
        new Thread() {
            public void run() {
                try
                {
                    // The 100 ms pause gives the first layout pass time to finish so the measured
                    // heights below are set. If the thread is interrupted, the cloud container
                    // keeps its layout height.
                    sleep(100);

                    // View sizes and layout params may only be changed on the UI thread, so the
                    // work is posted back from the worker thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            int contentHeight = txt_content.getMeasuredHeight();
                            int cityLayerHeight = lyt_bottom_quote_mark.getMeasuredHeight();

                            // Clouds cover the quote text plus the bottom mark with 15 percent
                            // extra, in integer math: 400 + 60 = 460 pixels gives 460 * 115 / 100
                            // = 529.
                            int cloudContainerHeight = (contentHeight + cityLayerHeight) * 115 / 100;
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, cloudContainerHeight);

                            lyt_cloud_container.setLayoutParams(params);
                        }
                    });
                }
                catch(InterruptedException interruptedException)
                {

                }
            }
        }.start();


    }

    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onStart() {
        super.onStart();

        // Intro animations run only on the first start; later starts, such as returning from
        // another screen, leave the clouds where they ended.
        if(!pageIsStarted)
        {

            //Make cloud animation
            new Thread() {
                public void run() {
                    try {
                        // Waits 200 ms so the cloud images have measured sizes, since each
                        // translation below is derived from them.
                        sleep(200);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Each cloud slides outward by its own measured size while fading
                                // to transparent, uncovering the quote beneath. The top cloud
                                // moves up by its height, the first right cloud moves by twice its
                                // width, and the others move by one width.
                                img_cloud_up.animate().translationY((float) img_cloud_up.getMeasuredHeight() * -1).setDuration(4000);
                                img_cloud_left1.animate().translationX((float) img_cloud_left1.getMeasuredWidth() * -1).setDuration(2500);
                                img_cloud_left2.animate().translationX((float) img_cloud_left2.getMeasuredWidth() * -1).setDuration(2500);
                                img_cloud_right1.animate().translationX((float) img_cloud_right1.getMeasuredWidth() * 2).setDuration(4000);
                                img_cloud_right2.animate().translationX((float) img_cloud_right2.getMeasuredWidth()).setDuration(2500);
                                img_cloud_right3.animate().translationX((float) img_cloud_right3.getMeasuredWidth()).setDuration(2500);
                                img_cloud_right4.animate().translationX((float) img_cloud_right4.getMeasuredWidth()).setDuration(2500);

                                img_cloud_up.animate().alpha(0.0f).setDuration(3000);
                                img_cloud_left1.animate().alpha(0.0f).setDuration(2200);
                                img_cloud_left2.animate().alpha(0.0f).setDuration(2200);
                                img_cloud_right1.animate().alpha(0.0f).setDuration(3000);
                                img_cloud_right2.animate().alpha(0.0f).setDuration(2200);
                                img_cloud_right3.animate().alpha(0.0f).setDuration(2200);
                                img_cloud_right4.animate().alpha(0.0f).setDuration(2200);
                            }
                        });
                    } catch (InterruptedException interruptedException) {
                        interruptedException.printStackTrace();
                    }
                }
            }.start();


            // Quote text fades from 20 percent to full opacity over 2 s after a 1 s delay;
            // fill-after keeps the final state when the animation ends.
            AlphaAnimation fadeAnimation = new AlphaAnimation(0.2f, 1.0f);
            fadeAnimation.setDuration(2000);
            fadeAnimation.setStartOffset(1000);
            fadeAnimation.setFillAfter(true);
            txt_content.startAnimation(fadeAnimation);
        }


        // Checked on every start, not only the first, so the lock over the upper chooser row
        // disappears once checkAdsStatus turns true, for example after returning from the
        // subscription page.
        if(commonFunctions.checkAdsStatus())
        {
            lyt_upper_chooser_lock.setVisibility(View.INVISIBLE);
        }


        pageIsStarted = true;
    }



    /**
     * The transition runs after super, which finishes the activity, and mirrors the
     * PullRightPushLeft transition played in onCreate.
     */
    public void onBackPressed(){
        super.onBackPressed();

        activityAnimator.PullLeftPushRight(this);
    }


    @Override
    protected void onPostResume() {
        super.onPostResume();


        // Runs on every resume so the app-name strip matches the stored background index. Index 1
        // gives gray with white hint text, 2 and 4 give green with black text, and every other
        // value, including unknown ones, falls to the blue default.
        int selectedBackgroundImage = settingsInfo.getSelectedBackgroundImage();

        switch (selectedBackgroundImage)
        {
            case 0:
            case 3:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            default:

                lyt_appname_container.setBackgroundResource(R.drawable.rounded_quote_blue_background);
                txt_shareinfo.setTextColor(ContextCompat.getColor(getApplicationContext(), android.R.color.black));
                break;

            case 1:

                lyt_appname_container.setBackgroundResource(R.drawable.rounded_quote_gray_background);
                txt_shareinfo.setTextColor(ContextCompat.getColor(getApplicationContext(), android.R.color.white));
                break;

            case 2:
            case 4:

                lyt_appname_container.setBackgroundResource(R.drawable.rounded_quote_green_background);
                txt_shareinfo.setTextColor(ContextCompat.getColor(getApplicationContext(), android.R.color.black));
                break;

        }


    }

    /**
     * Called when remove-ads becomes active; hideAds tears down the banners, hides the button and
     * logs the purchase.
     */
    @Override
    public void onRemoveAdsActivated() {

        hideAds();
    }


    /**
     * Reads the quote for the stored language index and tries index 6 when none is found.
     */
    private void setDailyQuoteTexts()
    {
        int selectedLanguageIndex = settingsInfo.getSelectedLanguageIndex();
        DailyQuote dailyQuote = permissionsInfo.getDailyQuoteElement(selectedLanguageIndex);

        // These placeholders stay when neither index yields a quote, or when a field is null or
        // empty.
        txt_content.setText("--");
        txt_owner.setText("--");


        if(dailyQuote == null)
        {
            //Fall back to the Arabic quote
            dailyQuote = permissionsInfo.getDailyQuoteElement(6);
        }


        // The second null check covers the case where the fallback index has no quote either.
        if(dailyQuote != null)
        {

            String content = dailyQuote.getContent();
            String owner = dailyQuote.getOwner();

            if(content != null && !"".equals(content)){
                txt_content.setText(content);
            }

            if(owner != null && !"".equals(owner)){
                txt_owner.setText(owner);
            }

        }


    }


    /**
     * Renders the quote card, decorated for sharing, into a bitmap and shares it. The view must
     * already be laid out, because Bitmap.createBitmap throws when the width or height is 0.
     */
    private void takeScreenshot(View lyt_queto_container)
    {

        // While drawing, the background, app-name strip and dark layer are shown and the chooser
        // and font button are hidden, so the shared image differs from the on-screen card.
        commonFunctions.changeBackgroundImage(lyt_queto_container);

        lyt_appname_container.setVisibility(View.VISIBLE);
        lyt_queto_container_black_layer.setVisibility(View.VISIBLE);
        lyt_background_chooser.setVisibility(View.INVISIBLE);
        btn_change_font.setVisibility(View.INVISIBLE);

        int measuredWidth = lyt_queto_container.getWidth();
        int measuredHeight =  lyt_queto_container.getHeight();

        Bitmap b = Bitmap.createBitmap(measuredWidth , measuredHeight, Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(b);
        lyt_queto_container.draw(c);

        // Restores the on-screen state; setBackgroundResource(0) removes the background that was
        // applied for the capture.
        lyt_appname_container.setVisibility(View.INVISIBLE);
        lyt_queto_container_black_layer.setVisibility(View.INVISIBLE);
        lyt_queto_container.setBackgroundResource(0);
        lyt_background_chooser.setVisibility(View.VISIBLE);
        btn_change_font.setVisibility(View.VISIBLE);

        Uri bmpUri = getImageUri(this, b);

        // A null URI means the image file could not be written, so the user gets a generic error
        // dialog instead of a share sheet.
        if (bmpUri == null)
        {
            AlertDialog alertDialog = new AlertDialog.Builder(DailyQuoteActivity.this).create();
            alertDialog.setTitle("");
            alertDialog.setMessage("An error occurred..");

            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            alertDialog.show();
        }
        else
        {

            // Construct a ShareIntent with link to image
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("image/png");
            // EXTRA_STREAM carries the image URI, which on API 24 and above is a FileProvider
            // content URI.
            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            startActivity(Intent.createChooser(shareIntent, ".."));
        }
    }


    /**
     * Writes the bitmap to a new JPEG in an app-specific external folder and returns a URI for
     * sharing, or null when any step of the write throws.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {

        //Delete old images from .temp directory
        File tempRoot = inContext.getExternalFilesDir("");
        // The folder sits under the app's external files directory, which needs no storage
        // permission to write on API 19 and above.
        File tempDirectory = new File(tempRoot.getAbsolutePath(), "/iQibla/.temp/");
        if(!tempDirectory.exists())
            tempDirectory.mkdirs();

        // Every file already in the folder is deleted first, so only the latest shared image is
        // kept. list() returns null on an I/O error, which skips the cleanup.
        String[] files = tempDirectory.list();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                File file = new File(tempDirectory, files[i]);
                file.delete();
            }
        }


        File file;
        try {
            String images = "Title";

            // createTempFile inserts a generated part between prefix and suffix, so each share
            // gets a new file name.
            file = File.createTempFile(images, ".jpg", tempDirectory);

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Compresses as JPEG at quality 100; the bytes are buffered in memory and then written
            // to the file in one call.
            inImage.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            byte[] bitmapData = byteArrayOutputStream.toByteArray();
            FileOutputStream fileOutputStream = new FileOutputStream(file);

            fileOutputStream.write(bitmapData);
            fileOutputStream.flush();
            fileOutputStream.close();

        } catch (Exception e) {
            return null; // couldn't create image file, return.
        }

        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(this, "co.raldevex.qiblacompass.provider", file);
        }

        // Older versions share the plain file URI.
        return Uri.fromFile(file);
    }


    /**
     * Chooses the icon from one of two arrays depending on whether language index 6 is selected,
     * indexed by the stored background index, which must lie within that array.
     */
    private void changeAppIconImage() {

        if(settingsInfo.getSelectedLanguageIndex() == 6){
            img_app_icon.setImageResource(dailyQuoteButtonViewArabic[settingsInfo.getSelectedBackgroundImage()]);
        }
        else {
            img_app_icon.setImageResource(dailyQuoteButtonView[settingsInfo.getSelectedBackgroundImage()]);
        }

    }

    /**
     * Builds the app title for the stored language; unlisted indexes, including 0, get the English
     * title from the default case.
     */
    private void setAppNameText(){

        int selectedLanguageIndex = settingsInfo.getSelectedLanguageIndex();
        // This initial value is kept only for indexes 13 and 17, whose case breaks without
        // assigning.
        String appName = "i-Kiblat Kompas";


        switch (selectedLanguageIndex) {

            case 1: //Turkish

                appName = "iQibla - " + "Kıble Bulucu";
                break;

            case 2: //French

                appName = "iQibla - " + "Boussole Qibla";
                break;

            case 3: //Azerbaijani

                appName = "iQibla - " + "Qiblə Kompası";
                break;

            case 5: //Russian

                appName = "iQibla - " + "Кибла компас";
                break;

            case 6: //Arabic

                appName = "القبلة - " + "البوصلة للقبلة";
                break;

            case 9:

                appName = "iQibla - " + "Qibla Kompas";
                break;

            case 11: //German

                appName = "iQibla - " + "Finde Qibla";
                break;

            case 13:
            case 17:

                break;

            case 21:

                appName = "iQibla - " + "Qibla Kompass";
                break;

            case 24: //Persian

                appName = "جهت قبله - " + "جهت قبله";
                break;

            default: //English

                appName = "iQibla - " + "Qibla Compass";
                break;
        }


        txt_app_name.setText(appName);
    }


    /**
     * Only indexes 0 and 1 have hint text; for all others the view is made invisible, which still
     * keeps its space in the layout.
     */
    private void setShareInfoText(){
        int selectedLanguageIndex = settingsInfo.getSelectedLanguageIndex();

        if(selectedLanguageIndex == 1) //Turkish
        {
            txt_shareinfo.setText("Bildirim ile gönderilen son paylaşımı (ayet/hâdis), dilediğinizde bu sayfadan tekrar tekrar görüntüleyebilir hatta isterseniz sevdiklerinizle paylaşabilirsiniz.");
        }
        else if(selectedLanguageIndex == 0) //English
        {
            txt_shareinfo.setText("You can display the recent notification (ayat/hadith) in this page whenever you want. Moreover, you can share it with your muslim friends!");
        }
        else
        {
            txt_shareinfo.setVisibility(View.INVISIBLE);
        }
    }


    //Write permission part

    private void requestWriteStoragePermission(int requestCode){

        // Asks for write access with the given code, and the answer arrives in
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(DailyQuoteActivity.this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first result is checked, since a single permission is requested; an empty
        // result array from an interrupted request is ignored.
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            Log.v("StoragePermission","Permission: "+permissions[0]+ "was "+grantResults[0]);

            if(requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE)
            {
                takeScreenshot(lyt_queto_container);
            }
        }
    }

    /**
     * Reports whether write access is held. Below API 23 permissions are granted at install, so it
     * returns true there.
     */
    private static boolean isStoragePermissionGranted(Context context) {

        if (Build.VERSION.SDK_INT >= 23) {
            if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("StoragePermission","Permission is granted");
                return true;
            } else {

                Log.v("StoragePermission","Permission is revoked");
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation

            Log.v("StoragePermission","Permission is granted");
            return true;
        }
    }


    //Background chooser part

    private void initializeBackgroundChooser() {
        // 26 chooser views, 13 in the lower row and 13 in the upper row, matching the 26
        // background entries.
        LinearLayout[] layout_backgrounds = new LinearLayout[26];

        layout_backgrounds[0] = findViewById(R.id.dailyqueto_lyt_back_chooser1);
        layout_backgrounds[1] = findViewById(R.id.dailyqueto_lyt_back_chooser2);
        layout_backgrounds[2] = findViewById(R.id.dailyqueto_lyt_back_chooser3);
        layout_backgrounds[3] = findViewById(R.id.dailyqueto_lyt_back_chooser4);
        layout_backgrounds[4] = findViewById(R.id.dailyqueto_lyt_back_chooser5);
        layout_backgrounds[5] = findViewById(R.id.dailyqueto_lyt_back_chooser6);
        layout_backgrounds[6] = findViewById(R.id.dailyqueto_lyt_back_chooser7);
        layout_backgrounds[7] = findViewById(R.id.dailyqueto_lyt_back_chooser8);
        layout_backgrounds[8] = findViewById(R.id.dailyqueto_lyt_back_chooser9);
        layout_backgrounds[9] = findViewById(R.id.dailyqueto_lyt_back_chooser10);
        layout_backgrounds[10] = findViewById(R.id.dailyqueto_lyt_back_chooser11);
        layout_backgrounds[11] = findViewById(R.id.dailyqueto_lyt_back_chooser12);
        layout_backgrounds[12] = findViewById(R.id.dailyqueto_lyt_back_chooser13);
        layout_backgrounds[13] = findViewById(R.id.dailyqueto_lyt_back_chooser_up_1);
        layout_backgrounds[14] = findViewById(R.id.dailyqueto_lyt_back_chooser_up_2);
        layout_backgrounds[15] = findViewById(R.id.dailyqueto_lyt_back_chooser_up_3);
        layout_backgrounds[16] = findViewById(R.id.dailyqueto_lyt_back_chooser_up_4);
        layout_backgrounds[17] = findViewById(R.id.dailyqueto_lyt_back_chooser_up_5);
        layout_backgrounds[18] = findViewById(R.id.dailyqueto_lyt_back_chooser_up_6);
        layout_backgrounds[19] = findViewById(R.id.dailyqueto_lyt_back_chooser_up_7);
        layout_backgrounds[20] = findViewById(R.id.dailyqueto_lyt_back_chooser_up_8);
        layout_backgrounds[21] = findViewById(R.id.dailyqueto_lyt_back_chooser_up_9);
        layout_backgrounds[22] = findViewById(R.id.dailyqueto_lyt_back_chooser_up_10);
        layout_backgrounds[23] = findViewById(R.id.dailyqueto_lyt_back_chooser_up_11);
        layout_backgrounds[24] = findViewById(R.id.dailyqueto_lyt_back_chooser_up_12);
        layout_backgrounds[25] = findViewById(R.id.dailyqueto_lyt_back_chooser_up_13);


        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tag is the 1-based index set in the loop below.
                int buttonIndex = (int) v.getTag();

                // Tags 14 to 26 are the upper row, and taps there do nothing unless checkAdsStatus
                // is true.
                if(buttonIndex >= 14) {
                    if (!commonFunctions.checkAdsStatus()) {
                        return;
                    }
                }

                // The background layer is sized to the quote text's current height before its
                // drawable changes, so it sits behind the text only.
                int layoutContentHeight = txt_content.getHeight();


                ViewGroup.LayoutParams params = lyt_background.getLayoutParams();
                Resources res = getResources();

                params.height = layoutContentHeight;
                lyt_background.setLayoutParams(params);


                // Tag 1 is the plain choice: a rounded shape at 35 percent opacity, with the
                // entry-0 text color.
                if (buttonIndex == 1) {
                    lyt_background.setAlpha(0.35f);
                    lyt_background.setBackgroundResource(R.drawable.rounded_corners_quote_background);

                    txt_content.setTextColor(res.getColor(quoteFontColorArr[0]));
                    txt_owner.setTextColor(res.getColor(quoteFontColorArr[0]));
                }
                else if(buttonIndex > 0 && buttonIndex <= backgroundImageIdArr.length){

                    // Other tags take the image and color at tag minus one. For example, tag 5
                    // uses backgroundImageIdArr[4], the cyan bubbles drawable, with
                    // quoteFontColorArr[4], and tag 26 reaches index 25, the last entry.
                    lyt_background.setAlpha(1.0f);

                    // Decodes the full drawable on each tap and rounds it with a corner radius of
                    // 30 pixels.
                    RoundedBitmapDrawable dr = RoundedBitmapDrawableFactory.create(res, BitmapFactory.decodeResource(res, backgroundImageIdArr[buttonIndex-1]));
                    dr.setCornerRadius(30.0f);


                    lyt_background.setBackground(dr);
                    txt_content.setTextColor(res.getColor(quoteFontColorArr[buttonIndex-1]));
                    txt_owner.setTextColor(res.getColor(quoteFontColorArr[buttonIndex-1]));
                }

            }
        };


        // Tags start at 1 so that tag minus one indexes the background and color arrays.
        for (int i = 0; i < layout_backgrounds.length; i++) {

            layout_backgrounds[i].setTag(i + 1);
            layout_backgrounds[i].setOnClickListener(onClickListener);
        }
    }


    private void setFontChangeButtonImage(){

        // Same formula as the click handler, but applied to the value already saved, so it names
        // the next font: saved 0 shows "Aa2" in the second font, and saved 5 shows "Aa1".
        int selectedFontType = (settingsInfo.getDailyQuoteSelectedFontType() + 1) % FONT_TYPE_COUNT;
        int showFontNumber = selectedFontType + 1;

        btn_change_font.setText(FONT_CHANGE_BUTTON_TEXT + showFontNumber);

        Typeface selectedFont = getSelectedFontType(selectedFontType);
        btn_change_font.setTypeface(selectedFont);
    }


    private Typeface getSelectedFontType(int fontType){

        // A negative input gives a negative remainder and falls to the default case, which is the
        // first font.
        switch (fontType %6){

            default:
            case 0:
                return courgetteFont;

            case 1:
                return alvenirFont;

            case 2:
                return gillSansSemiBoldFont;

            case 3:
                return futuraMediumFont;

            case 4:
                return bradleyHandFont;

            case 5:
                return americanTypeWriterCondensedFont;

        }

    }

    //AdView
    private void createAdView(){

        // Exactly one banner provider is created per page, chosen by the flag from
        // permissionsInfo.
        if(permissionsInfo.isEnableAppLovin()){

            createAppLovinAdView();
        }
        else {

            createGoogleAdView();
        }


    }

    private void createGoogleAdView()
    {
        LinearLayout adViewContainer = findViewById(R.id.dailyquote_lyt_advertisement);

        // The remove-ads button appears only after a banner loads, and only when ads have been
        // neither bought nor earned from the quiz; a load failure changes nothing.
        IBannerAdListener bannerAdListener = new IBannerAdListener() {
            @Override
            public void onAdLoaded() {

                //Show removeAds button when banner received
                if(!settingsInfo.isRemoveAdsPurchased() && !settingsInfo.isRemoveAdsEarnedFromQuizShow())
                {
                    changeVisibilityOfRemoveAdsButton(true);
                }
            }

            @Override
            public void onAdFailedToLoad() {
            }
        };

        // The banner reference is kept so destroyBannerAd can tear it down later.
        bannerAdView = createBannerAdView(this, adViewContainer, bannerAdListener);

    }

    private void createAppLovinAdView(){

        LinearLayout adViewContainer = findViewById(R.id.dailyquote_lyt_advertisement);

        IBannerAdListener bannerAdListener = new IBannerAdListener() {
            @Override
            public void onAdLoaded() {

                //Show removeAds button when banner received
                if(!settingsInfo.isRemoveAdsPurchased() && !settingsInfo.isRemoveAdsEarnedFromQuizShow())
                {
                    changeVisibilityOfRemoveAdsButton(true);
                }
            }

            @Override
            public void onAdFailedToLoad() {
            }
        };

        // Kept like the Google banner so destroyBannerAd can destroy it.
        appLovinBannerAdView = createAppLovinBannerAdView(this, adViewContainer, bannerAdListener);

    }

    /**
     * Banners are destroyed first, then the button is hidden, then the purchase event is logged.
     */
    private void hideAds(){

        destroyBannerAd();
        changeVisibilityOfRemoveAdsButton(false);

        createRemoveAdsPurchasedFirebaseEvent();
    }


    private void destroyBannerAd(){

        // Each provider is torn down in its own try block, so an exception from one still lets the
        // other be destroyed and hidden.
        if (bannerAdView != null) {

            try{

                bannerAdView.destroy();
                bannerAdView.setVisibility(View.GONE);
            }
            catch (Exception error)
            {
            }
        }

        if (appLovinBannerAdView != null) {

            try{

                appLovinBannerAdView.destroy();
                appLovinBannerAdView.setVisibility(View.GONE);
            }
            catch (Exception error)
            {
            }
        }

    }

    /**
     * Showing the button is also gated by checkRemoveAdsVisibilityStatus. Hiding always applies
     * and uses INVISIBLE, which keeps the button's space.
     */
    private void changeVisibilityOfRemoveAdsButton(boolean hasVisible) {

        if (hasVisible) {
            if (commonFunctions.checkRemoveAdsVisibilityStatus()) {
                btn_remove_ads.setVisibility(View.VISIBLE);
            }
        } else {
            btn_remove_ads.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Each of the three event methods skips logging when the inherited analytics instance is null.
     */
    private void createRemoveAdsPurchasedFirebaseEvent(){
        if(mFirebaseAnalytics != null)
        {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "remove_ads_purchased");
            mFirebaseAnalytics.logEvent("remove_ads_purchased_dailyquote", bundle);
        }
    }

    private void createRemoveAdsClickedFirebaseEvent(){
        if(mFirebaseAnalytics != null)
        {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "remove_ads_clicked");
            mFirebaseAnalytics.logEvent("remove_ads_clicked_dailyquote", bundle);
        }
    }

    private void createDailyQuoteOpenedFirebaseEvent(){
        if(mFirebaseAnalytics != null)
        {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "hadith_page_opened");
            mFirebaseAnalytics.logEvent("hadith_page_opened", bundle);
        }
    }

    /**
     * Only indexes 0 and 1 have labels; any other language leaves empty content descriptions on
     * the three buttons.
     */
    private void prepareTalkBack(){

        int selectedLanguageIndex = settingsInfo.getSelectedLanguageIndex();

        String backButtonText = "";
        String removeAdsButtonText = "";
        String shareButtonText = "";

        if(selectedLanguageIndex == 0) //English
        {
            backButtonText = "Back";
            removeAdsButtonText = "Remove Ads";
            shareButtonText = "Share Quote";
        }
        else if(selectedLanguageIndex == 1) //Turkish
        {
            backButtonText = "Geri";
            removeAdsButtonText = "Reklamları Kaldır";
            shareButtonText = "Hadisi Paylaş";
        }

        btn_back.setContentDescription(backButtonText);
        btn_remove_ads.setContentDescription(removeAdsButtonText);
        btn_share.setContentDescription(shareButtonText);

    }

}
