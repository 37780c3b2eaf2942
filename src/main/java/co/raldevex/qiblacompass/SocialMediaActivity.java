/*
 * Shows a social media page where tapping the Twitter, Instagram or YouTube symbol animates that
 * platform's box open or shut and fades its account buttons in or out. onCreate binds the views,
 * wires the click handlers, sets accessibility labels, creates one banner ad and applies the
 * background. The click handlers read fields that onCreate fills, so they depend on it having run
 * first. Tapping an account button logs a Firebase event, then tries the platform's own app and
 * falls back to a plain web link when that app is not installed. The three boxes share one
 * measured height and the animation fields preHeight and preVal, while one flag per box records
 * whether it is open.
 */
package co.raldevex.qiblacompass;

import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import co.raldevex.qiblacompass.tool.ActivityAnimator;
import co.raldevex.qiblacompass.tool.CommonFunctions;
import co.raldevex.qiblacompass.tool.IBannerAdListener;
import co.raldevex.qiblacompass.tool.PermissionsInfo;
import co.raldevex.qiblacompass.tool.SettingsInfo;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.safedk.android.utils.Logger;

public class SocialMediaActivity extends BaseActivity {

    /**
     * Shared settings singleton; its selected language index picks the dialog text, the
     * accessibility labels and whether the Turkish-language account buttons are shown.
     */
    protected SettingsInfo settingsInfo;
    /**
     * Read only by createAdView, to choose between the AppLovin and Google banners.
     */
    protected PermissionsInfo permissionsInfo;

    private CommonFunctions commonFunctions;

    private ActivityAnimator activityAnimator;

    private FrameLayout lyt_main_container;
    private LinearLayout lyt_twitter_symbol, lyt_instagram_symbol, lyt_youtube_symbol;
    private LinearLayout lyt_twitter_box_back, lyt_twitter_box_changeable_back, lyt_twitter_lang;
    private LinearLayout lyt_instagram_box_back, lyt_instagram_box_changeable_back, lyt_instagram_lang;
    private LinearLayout lyt_youtube_box_back, lyt_youtube_box_changeable_back, lyt_youtube_lang;
    private ImageView img_twitter_tr, img_twitter_global, img_instagram_tr, img_instagram_global, img_youtube_tr, img_youtube_en;
    private ImageButton btn_back, btn_remove_ads, btn_show_info;
    private TextView txt_twitter_header, txt_instagram_header, txt_youtube_header;

    /**
     * Set only when the Google banner path is taken; stays null otherwise, which destroyBannerAd
     * checks for.
     */
    private AdView bannerAdView;
    /**
     * Set only when the AppLovin banner path is taken; destroyBannerAd null-checks it the same way
     * as the Google banner.
     */
    private MaxAdView appLovinBannerAdView;

    /**
     * Closed height of a box in pixels, measured from the Twitter box on the first symbol tap and
     * reused by all three boxes; it stays 0 until then.
     */
    private int symbolHeight;
    /**
     * Working state for whichever open or close animation is running; openBox and closeBox both
     * reset these fields before starting their animator, so the three boxes share them.
     */
    private int preHeight, preVal;
    /**
     * Open flags, one per box, flipped after each symbol tap starts an openBox or closeBox; false
     * means the box is at its closed height.
     */
    private boolean twitterBoxIsOpened = false;
    private boolean instagramBoxIsOpened = false;
    private boolean youtubeBoxIsOpened = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_media);

        //Animation
        activityAnimator = new ActivityAnimator();
        // Plays the entry transition; onBackPressed plays PullLeftPushRight on the way out.
        activityAnimator.PullRightPushLeft(this);

        // Logged before the settings and views are set up; it only needs the inherited analytics
        // field, which it null-checks.
        createSocialMediaPageOpenedFirebaseEvent();

        //Settings
        settingsInfo = SettingsInfo.getInstance(this);

        permissionsInfo = PermissionsInfo.getInstance();

        commonFunctions = new CommonFunctions(this);

        lyt_main_container = findViewById(R.id.socialmedia_lyt_main_container);

        lyt_twitter_symbol = findViewById(R.id.socialmedia_lyt_twitter_symbol);
        lyt_twitter_box_back = findViewById(R.id.socialmedia_lyt_twitter_box_back);
        lyt_twitter_box_changeable_back = findViewById(R.id.socialmedia_lyt_twitter_box_changeable_back);
        lyt_twitter_lang = findViewById(R.id.socialmedia_lyt_twitter_lang);

        lyt_instagram_symbol = findViewById(R.id.socialmedia_lyt_instagram_symbol);
        lyt_instagram_box_back = findViewById(R.id.socialmedia_lyt_instagram_box_back);
        lyt_instagram_box_changeable_back = findViewById(R.id.socialmedia_lyt_instagram_box_changeable_back);
        lyt_instagram_lang = findViewById(R.id.socialmedia_lyt_instagram_lang);

        lyt_youtube_symbol = findViewById(R.id.socialmedia_lyt_youtube_symbol);
        lyt_youtube_box_back = findViewById(R.id.socialmedia_lyt_youtube_box_back);
        lyt_youtube_box_changeable_back = findViewById(R.id.socialmedia_lyt_youtube_box_changeable_back);
        lyt_youtube_lang = findViewById(R.id.socialmedia_lyt_youtube_lang);

        img_twitter_tr = findViewById(R.id.socialmedia_img_twitter_tr);
        img_twitter_global = findViewById(R.id.socialmedia_img_twitter_global);
        img_instagram_tr = findViewById(R.id.socialmedia_img_instagram_tr);
        img_instagram_global = findViewById(R.id.socialmedia_img_instagram_global);
        img_youtube_tr = findViewById(R.id.socialmedia_img_youtube_tr);
        img_youtube_en = findViewById(R.id.socialmedia_img_youtube_en);

        btn_back = findViewById(R.id.socialmedia_btn_back);
        // Routes the on-screen back button through onBackPressed so it gets the same exit
        // transition as the hardware back key.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        //Remove Ads Button
        btn_remove_ads = findViewById(R.id.socialmedia_btn_remove_ads);
        btn_remove_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is logged before the subscription page opens, so the event is recorded
                // even if the user backs out.
                createRemoveAdsClickedFirebaseEvent();

                openSubscriptionPage(SocialMediaActivity.this);
            }
        });

        btn_show_info = findViewById(R.id.socialmedia_btn_show_info);
        btn_show_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Language index selects the dialog message; an index with no case leaves the
                // initial value in place, and the dialog still shows.
                String info = "";

                switch (settingsInfo.getSelectedLanguageIndex()) {
                    case 0:
                        info = "You can follow our social media pages for more and more Islamic content.\n" +
                                "\n" +
                                "Twitter:\n" +
                                "-----------\n" +
                                "For more religious content\n" +
                                "\n" +
                                "Instagram:\n" +
                                "-----------\n" +
                                "For more visually enriched Islamic content\n" +
                                "\n" +
                                "Youtube:\n" +
                                "-----------\n" +
                                "For helping you use the app more efficiently, there will be short 'how to use' video content for frequently asked questions and highlighting app features\n" +
                                "\n" +
                                "***\n" +
                                "-----------\n" +
                                "Many users who share, retweet posts etc. will be rewarded by removing ads and enabling full content usage";
                        break;
                    case 1:
                        info = "Kanallarımızı takibe alıp, bildirimleri açarak daha fazla içeriğe erişim sağlayabilirsiniz.\n" +
                                "\n" +
                                "Twitter:\n" +
                                "-----------\n" +
                                "Daha fazla dini içerik paylaşımı\n" +
                                "\n" +
                                "Instagram:\n" +
                                "-----------\n" +
                                "Daha fazla görsel olarak zenginleştirilmiş içerik\n" +
                                "\n" +
                                "Youtube:\n" +
                                "-----------\n" +
                                "Uygulamayı daha verimli kullanabilmeniz için sık sorulan, bilinmeyen, keşfetmediğiniz, nasıl yapıldığını merak ettiğiniz özelliklere dair aydınlatıcı kısa video paylaşımları\n" +
                                "\n" +
                                "***\n" +
                                "-----------\n" +
                                "Sosyal medya paylaşımlarını paylaşan (paylaşım, retweet vb) pek çok kullanıcıya reklamsız kullanım + tam içerik erişimi ödülleri verilecektir";
                        break;
                    case 2:
                        info = "Vous pouvez suivre nos pages de médias sociaux pour de plus en plus de contenu islamique.\n" +
                                "\n" +
                                "Twitter:\n" +
                                "-----------\n" +
                                "Pour plus de contenu religieux\n" +
                                "\n" +
                                "Instagram:\n" +
                                "-----------\n" +
                                "Pour un contenu Islamique plus enrichi visuellement\n" +
                                "\n" +
                                "Youtube:\n" +
                                "-----------\n" +
                                "Pour vous aider à utiliser l'application plus efficacement, il y aura un court contenu vidéo 'comment utiliser' pour les questions fréquemment posées et mettant en évidence les fonctionnalités de l'application\n" +
                                "\n" +
                                "***\n" +
                                "-----------\n" +
                                "De nombreux utilisateurs qui partagent, retweetent des publications, etc. seront récompensés en supprimant les publicités et en permettant l'utilisation complète du contenu";
                        break;
                    case 3:
                        info = "Daha çox İslami məzmun üçün sosial media səhifələrimizi izləyə bilərsiniz.\n" +
                                "\n" +
                                "Twitter:\n" +
                                "-----------\n" +
                                "Daha çox dini məzmun üçün\n" +
                                "\n" +
                                "Instagram:\n" +
                                "-----------\n" +
                                "Daha vizual olaraq zənginləşdirilmiş İslam məzmunu üçün\n" +
                                "\n" +
                                "Youtube:\n" +
                                "-----------\n" +
                                "Tətbiqdən daha səmərəli istifadə etməyinizə kömək etmək üçün tez-tez verilən suallar və tətbiq xüsusiyyətlərini vurğulayan qısa 'necə istifadə etməli' video məzmunu olacaq\n" +
                                "\n" +
                                "***\n" +
                                "-----------\n" +
                                "Paylaşan, retweet göndərən və s. bir çox istifadəçi reklamları silməklə və məzmundan tam istifadəni təmin etməklə mükafatlandırılacaq.";
                        break;
                    case 4:
                        info = "Možete pratiti naše stranice na društvenim mrežama za sve više islamskog sadržaja.";
                        break;
                    case 5:
                        info = "Вы можете следить за нашими страницами в социальных сетях, чтобы получать все больше и больше исламского контента.";
                        break;
                    case 6:
                        info = "تابع صفحاتنا على مواقع التواصل الاجتماعي لمزيد من المحتوى الإسلامي\n" +
                                "\n" +
                                "Follow our social media pages for more Islamic content";
                        break;
                    case 7:
                        info = "您可以关注我们的社交媒体页面以获取越来越多的伊斯兰内容。";
                        break;
                    case 8:
                        info = "Du kan følge vores sociale mediesider for mere og mere islamisk indhold.";
                        break;
                    case 9:
                        info = "Je kunt onze social media pagina's volgen voor steeds meer islamitische content.";
                        break;
                    case 10:
                        info = "Voit seurata sosiaalisen median sivujamme saadaksesi yhä enemmän islamilaista sisältöä.";
                        break;
                    case 11:
                        info = "Sie können unseren Social-Media-Seiten für immer mehr islamische Inhalte folgen.";
                        break;
                    case 12:
                        info = "Μπορείτε να ακολουθήσετε τις σελίδες μας στα μέσα κοινωνικής δικτύωσης για όλο και περισσότερο ισλαμικό περιεχόμενο.";
                        break;
                    case 13:
                        info = "Anda dapat mengikuti halaman media sosial kami untuk lebih banyak konten Islami.";
                        break;
                    case 14:
                        info = "Puoi seguire le nostre pagine sui social media per ulteriori contenuti islamici.";
                        break;
                    case 15:
                        info = "このアプリケーションはインターネット接続が必要です。";
                        break;
                    case 16:
                        info = "ソーシャル メディア ページをフォローして、イスラムに関するコンテンツをさらにご覧ください。";
                        break;
                    case 17:
                        info = "Anda boleh mengikuti halaman media sosial kami untuk lebih banyak kandungan Islamik.";
                        break;
                    case 18:
                        info = "Du kan følge våre sosiale mediesider for mer islamsk innhold.";
                        break;
                    case 19:
                        info = "Você pode seguir nossas páginas de mídia social para mais conteúdo islâmico.";
                        break;
                    case 20:
                        info = "Puede seguir nuestras páginas de redes sociales para obtener más contenido islámico.";
                        break;
                    case 21:
                        info = "Du kan följa våra sociala medier för mer islamiskt innehåll.";
                        break;
                    case 22:
                        info = "คุณสามารถติดตามหน้าโซเชียลมีเดียของเราสำหรับเนื้อหาอิสลามเพิ่มเติม";
                        break;
                    case 23:
                        info = "Bạn có thể theo dõi các trang truyền thông xã hội của chúng tôi để biết thêm nội dung Hồi giáo.";
                        break;
                    case 24:
                        info = "برای محتوای اسلامی بیشتر صفحات شبکه های اجتماعی ما را دنبال کنید\n" +
                                "Follow our social media pages for more Islamic content";
                        break;
                    case 25:
                        info = "Դուք կարող եք հետևել մեր սոցիալական լրատվամիջոցների էջերին ավելի շատ իսլամական բովանդակության համար:";
                        break;
                    case 26:
                        info = "Можете да следвате нашите страници в социалните медии за повече ислямско съдържание.";
                        break;
                    case 27:
                        info = "Puteți urmări paginile noastre de socializare pentru mai mult conținut Islamic.";
                        break;
                    case 28:
                        info = "Көбірек исламдық мазмұнды алу үшін әлеуметтік желідегі парақшаларымызға жазыла аласыз.";
                        break;
                    case 29:
                        info = "Koʻproq Islomiy mazmun uchun ijtimoiy tarmoqlardagi sahifalarimizni kuzatib borishingiz mumkin.";
                        break;
                }

                // The OK label comes from CommonFunctions with the same language index, so the
                // button text follows the message language.
                String okeyLabel = commonFunctions.getOkeyText(settingsInfo.getSelectedLanguageIndex());

                // Built with create() and configured afterwards rather than through the builder
                // chain; the positive button only dismisses the dialog.
                AlertDialog alertDialog = new AlertDialog.Builder(SocialMediaActivity.this).create();
                alertDialog.setTitle("!");
                alertDialog.setMessage(info);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, okeyLabel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
            }
        });

        // Turkish-language accounts are only shown for Turkish and Azerbaijani
        if (settingsInfo.getSelectedLanguageIndex() != 1 &&
                settingsInfo.getSelectedLanguageIndex() != 3) {
            // GONE rather than INVISIBLE, so the hidden Turkish-language buttons take no space in
            // the language row. The YouTube Turkish-language button is not hidden here.
            img_twitter_tr.setVisibility(View.GONE);
            img_instagram_tr.setVisibility(View.GONE);
        }

        // Each account button follows the same two steps: log a Firebase event whose name ends in
        // the platform key, then open that account. For example "twitter_tr" becomes the event
        // "social_media_clicked_twitter_tr".
        img_twitter_tr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createSocialMediaForwardedFirebaseEvent("twitter_tr");

                openTwitterLink("sample_channel_tr");
            }
        });

        img_twitter_global.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createSocialMediaForwardedFirebaseEvent("twitter");

                openTwitterLink("_sample_channel");
            }
        });

        img_instagram_tr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createSocialMediaForwardedFirebaseEvent("instagram_tr");

                openInstagramLink("sample_channel_tr");
            }
        });

        img_instagram_global.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createSocialMediaForwardedFirebaseEvent("instagram");

                openInstagramLink("sample_channel");
            }
        });

        // Both YouTube buttons open the same channel through openYoutubeLink; only the logged
        // event name differs.
        img_youtube_tr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createSocialMediaForwardedFirebaseEvent("youtube_tr");

                openYoutubeLink();
            }
        });

        img_youtube_en.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createSocialMediaForwardedFirebaseEvent("youtube");

                openYoutubeLink();
            }
        });

        // Must run after btn_back and btn_remove_ads are bound, because it sets their content
        // descriptions.
        prepareTalkBack();

        //Reklam
        createAdView();

        // Applies the background chosen by CommonFunctions to the root container once, after the
        // views are bound.
        commonFunctions.changeBackgroundImage(lyt_main_container);

        lyt_twitter_symbol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The height is read at tap time and not in onCreate, because a view reports
                // height 0 until layout has measured it. Once the value is non-zero it is kept for
                // the rest of the activity.
                if (symbolHeight == 0) {
                    symbolHeight = lyt_twitter_box_back.getHeight();

                    Log.e("SocialMedia", "SymbolHeight:" + symbolHeight);
                }

                // Chooses the direction from the flag, then flips the flag, so each tap alternates
                // between opening and closing this box.
                if (!twitterBoxIsOpened) {
                    openBox(lyt_twitter_box_changeable_back, lyt_twitter_lang);
                } else {
                    closeBox(lyt_twitter_box_changeable_back, lyt_twitter_lang);
                }

                twitterBoxIsOpened = !twitterBoxIsOpened;
            }
        });

        lyt_instagram_symbol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (symbolHeight == 0) {
                    // Measures the Twitter box here as well, so all three boxes open from and
                    // close to the same height.
                    symbolHeight = lyt_twitter_box_back.getHeight();

                    Log.e("SocialMedia", "SymbolHeight:" + symbolHeight);
                }

                if (!instagramBoxIsOpened) {
                    openBox(lyt_instagram_box_changeable_back, lyt_instagram_lang);
                } else {
                    closeBox(lyt_instagram_box_changeable_back, lyt_instagram_lang);
                }

                instagramBoxIsOpened = !instagramBoxIsOpened;
            }
        });

        lyt_youtube_symbol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same lazy measurement and toggle as the other two symbols, applied to the
                // YouTube box and flag.
                if (symbolHeight == 0) {
                    symbolHeight = lyt_twitter_box_back.getHeight();

                    Log.e("SocialMedia", "SymbolHeight:" + symbolHeight);
                }

                if (!youtubeBoxIsOpened) {
                    openBox(lyt_youtube_box_changeable_back, lyt_youtube_lang);
                } else {
                    closeBox(lyt_youtube_box_changeable_back, lyt_youtube_lang);
                }

                youtubeBoxIsOpened = !youtubeBoxIsOpened;
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Plays the exit transition after the default back handling, pairing with the
        // PullRightPushLeft call in onCreate.
        activityAnimator.PullLeftPushRight(this);
    }

    /**
     * Callback from BaseActivity when ad removal becomes active; it delegates to hideAds.
     */
    @Override
    public void onRemoveAdsActivated() {
        hideAds();
    }

    private void openInstagramLink(String userName) {
        // The /_u/ path is tried first, with the intent pinned to the Instagram app package.
        final Uri uri = Uri.parse("https://instagram.com/_u/" + userName);
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.instagram.android");
        try {
            safedk_SocialMediaActivity_startActivity(this, intent);
        } catch (ActivityNotFoundException e) {
            Log.e("Social","Activity not found!");
            safedk_SocialMediaActivity_startActivity(this,
                    new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/" + userName)));
        }
    }

    /**
     * Same app-first pattern as openInstagramLink, but the fallback URL equals the first one; only
     * the package restriction is dropped.
     */
    private void openTwitterLink(String userName) {
        final Uri uri = Uri.parse("https://twitter.com/" + userName);
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.twitter.android");
        try {
            safedk_SocialMediaActivity_startActivity(this, intent);
        } catch (ActivityNotFoundException e) {
            Log.e("Social","Activity not found!");
            safedk_SocialMediaActivity_startActivity(this,
                    new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/" + userName)));
        }
    }

    /**
     * The channel address is fixed, so both YouTube buttons land on the same page; it is tried in
     * the YouTube app first and then as an unpinned web link.
     */
    private void openYoutubeLink() {
        final Uri uri = Uri.parse("https://www.youtube.com/@samplestudio");
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.google.android.youtube");
        try {
            safedk_SocialMediaActivity_startActivity(this, intent);
        } catch (ActivityNotFoundException e) {
            Log.e("Social", "Activity not found!");
            safedk_SocialMediaActivity_startActivity(this,
                    new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/@samplestudio")));
        }
    }

    /**
     * Expands lyt_background from symbolHeight to twice that over 750 ms and fades
     * lyt_show_details in. The animation depends on symbolHeight already being measured; with 0 it
     * animates from 0 to 0.
     */
    private void openBox(LinearLayout lyt_background, LinearLayout lyt_show_details) {
        // Captures the box's Y before any height change, so each frame can put the box back at the
        // same vertical position.
        float preY = lyt_background.getY();
        preVal = preHeight = symbolHeight;
        // The target is 2.1 times the closed height, rounded. With symbolHeight 100 the animator
        // runs from 100 to (int)(210.0 + 0.5) = 210, but the clamp below stops the box at 200,
        // slightly before the animator finishes.
        ValueAnimator va = ValueAnimator.ofInt(preHeight, (int) (symbolHeight * 2.1 + 0.5));
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (int) valueAnimator.getAnimatedValue();
                Log.e("OpenSocial", "V:" + val + " P:" + preVal);
                // On the first frame val 100 equals preVal 100, so preHeight steps to 102 instead
                // of standing still. A repeated or lagging value also adds 2 pixels, and a larger
                // value is taken as it is, so the height only grows until it is clamped.
                if (val == preVal) {
                    preHeight = preHeight + 2;
                } else if (val > preHeight) {
                    preHeight = val;
                } else {
                    preHeight = preHeight + 2;
                }

                // Caps growth at exactly twice the closed height, for example 200 for 100, however
                // far the animated value or the 2-pixel steps go.
                if (preHeight > symbolHeight * 2) {
                    preHeight = symbolHeight * 2;
                }

                // Writes into the view's existing LayoutParams and requests a layout; setY
                // restores the captured top so the box grows from a fixed position.
                lyt_background.getLayoutParams().height = preHeight;
                lyt_background.setY(preY);
                lyt_background.requestLayout();

                // Stores this frame's value so the next frame can detect a repeat.
                preVal = val;

                Log.e("OpenSocial", "Y:" + lyt_background.getY() +
                        " V:" + val +
                        " H:" + preHeight);
            }
        });
        va.setDuration(750);
        va.start();

        // Made visible before the fade starts, because an animation on a GONE or INVISIBLE view is
        // not seen.
        lyt_show_details.setVisibility(View.VISIBLE);

        AlphaAnimation fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeAnimation.setDuration(700);
        // The 300 ms delay lets the box grow part of the way before the account buttons appear.
        // fillAfter then keeps them at full opacity after the 700 ms fade.
        fadeAnimation.setStartOffset(300);
        fadeAnimation.setFillAfter(true);
        lyt_show_details.startAnimation(fadeAnimation);
    }

    /**
     * Reverse of openBox: shrinks lyt_background back to symbolHeight over 750 ms and fades
     * lyt_show_details out. It reuses the shared preHeight and preVal fields.
     */
    private void closeBox(LinearLayout lyt_background, LinearLayout lyt_show_details) {
        float preY = lyt_background.getY();
        // Starts from the same rounded 2.1x value openBox animates toward. With symbolHeight 100,
        // preHeight and preVal start at 210 and the animator counts down to 100.
        preVal = preHeight = (int) (symbolHeight * 2.1 + 0.5);
        ValueAnimator va = ValueAnimator.ofInt((int) (symbolHeight * 2.1 + 0.5), symbolHeight);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (int) valueAnimator.getAnimatedValue();
                Log.e("CloseSocial", "V:" + val + " P:" + preVal);
                // Mirrors openBox. A repeated value steps 2 pixels down, a smaller value is taken
                // as it is, and anything else also steps down, so the height only shrinks. The
                // floor below keeps it at or above the closed height, for example 100.
                if (val == preVal) {
                    preHeight = preHeight - 2;
                } else if (val < preHeight) {
                    preHeight = val;
                } else {
                    preHeight = preHeight - 2;
                }

                if (preHeight < symbolHeight) {
                    preHeight = symbolHeight;
                }

                lyt_background.getLayoutParams().height = preHeight;
                lyt_background.requestLayout();
                lyt_background.setY(preY);

                preVal = val;

                Log.e("CloseSocial", "Y:" + lyt_background.getY() +
                        " V:" + val +
                        " H:" + preHeight);
            }
        });
        va.setDuration(750);
        va.start();

        // Fades the account row out over 350 ms with no delay, half the length of the open fade.
        // fillAfter holds it at alpha zero, and its visibility stays VISIBLE.
        AlphaAnimation fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeAnimation.setDuration(350);
        fadeAnimation.setFillAfter(true);
        lyt_show_details.startAnimation(fadeAnimation);
    }

    /**
     * Only one banner is created per activity; the permissions flag decides which ad network fills
     * the advertisement layout.
     */
    private void createAdView() {
        if (permissionsInfo.isEnableAppLovin()) {
            createAppLovinAdView();
        } else {
            createGoogleAdView();
        }
    }

    private void createGoogleAdView() {
        IBannerAdListener lsn = new IBannerAdListener() {
            @Override
            public void onAdLoaded() {
                // The remove-ads button is offered only after an ad actually loads and only when
                // ad removal was neither purchased nor earned. A failed load leaves the button
                // unchanged.
                if (!settingsInfo.isRemoveAdsPurchased() &&
                        !settingsInfo.isRemoveAdsEarnedFromQuizShow()) {
                    changeVisibilityOfRemoveAdsButton(true);
                }
            }

            @Override
            public void onAdFailedToLoad() {

            }
        };
        // The banner helper is inherited and gets the advertisement container and listener; the
        // returned view is kept so destroyBannerAd can tear it down later.
        bannerAdView = createBannerAdView(this, (LinearLayout) findViewById(R.id.socialmedia_lyt_advertisement), lsn);
    }

    private void createAppLovinAdView() {
        IBannerAdListener lsn = new IBannerAdListener() {

            @Override
            public void onAdLoaded() {
                if (!settingsInfo.isRemoveAdsPurchased() &&
                        !settingsInfo.isRemoveAdsEarnedFromQuizShow()) {
                    changeVisibilityOfRemoveAdsButton(true);
                }
            }

            @Override
            public void onAdFailedToLoad() {

            }
        };
        // Same container and same listener logic as the Google path; only the returned view type
        // differs.
        appLovinBannerAdView = createAppLovinBannerAdView(this, (LinearLayout) findViewById(R.id.socialmedia_lyt_advertisement), lsn);
    }

    /**
     * Order matters: the banner is removed first, then the button is hidden, then the purchase is
     * logged.
     */
    private void hideAds() {
        destroyBannerAd();

        //Butonu gizle
        changeVisibilityOfRemoveAdsButton(false);

        createRemoveAdsPurchasedFirebaseEvent();
    }

    private void destroyBannerAd() {
        //Reklami sil
        if (bannerAdView != null) {
            // Any exception from destroy is swallowed so the other banner is still handled. If
            // destroy throws, the view is not hidden, because setVisibility comes after it in the
            // try.
            try {
                bannerAdView.destroy();
                bannerAdView.setVisibility(View.GONE);
            } catch (Exception e) {

            }
        }

        if (appLovinBannerAdView != null) {
            try {
                appLovinBannerAdView.destroy();
                appLovinBannerAdView.setVisibility(View.GONE);
            } catch (Exception e) {

            }
        }
    }

    private void changeVisibilityOfRemoveAdsButton(boolean showButton) {
        if (showButton) {
            // Showing also requires CommonFunctions to allow it, so a true argument does not
            // guarantee the button appears.
            if (commonFunctions.checkRemoveAdsVisibilityStatus()) {
                btn_remove_ads.setVisibility(View.VISIBLE);
            }
        } else {
            // INVISIBLE rather than GONE, so the header layout keeps the button's space after ads
            // are removed.
            btn_remove_ads.setVisibility(View.INVISIBLE);
        }
    }

    private void createRemoveAdsPurchasedFirebaseEvent() {
        // Every event method checks the inherited analytics instance first and logs nothing if it
        // is null.
        if (mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "remove_ads_purchased");
            mFirebaseAnalytics.logEvent("remove_ads_purchased_socialmedia", bundle);
        }
    }

    private void createRemoveAdsClickedFirebaseEvent() {
        if (mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "remove_ads_clicked");
            mFirebaseAnalytics.logEvent("remove_ads_clicked_socialmedia", bundle);
        }
    }

    private void createSocialMediaPageOpenedFirebaseEvent() {
        if (mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "social_media_page_opened");
            mFirebaseAnalytics.logEvent("social_media_page_opened", bundle);
        }
    }

    private void createSocialMediaForwardedFirebaseEvent(String socialMediaName) {
        if (mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            // The same concatenated name is used as both the item name and the event name.
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "social_media_clicked_" + socialMediaName);
            mFirebaseAnalytics.logEvent("social_media_clicked_" + socialMediaName, bundle);
        }
    }

    private void prepareTalkBack() {
        String label_back = "";
        String label_remove_ads = "";

        // Only language indexes 0 and 1 have labels; any other index leaves both content
        // descriptions at their initial values.
        switch (settingsInfo.getSelectedLanguageIndex()) {
            case 0:
                label_back = "Back";
                label_remove_ads = "Remove Ads";
                break;
            case 1:
                label_back = "Geri";
                label_remove_ads = "Reklamları Kaldır";
                break;
        }

        btn_back.setContentDescription(label_back);
        btn_remove_ads.setContentDescription(label_remove_ads);
    }

    /**
     * Wrapper used by every link opener: it writes a fixed debug line through Logger, returns
     * without doing anything for a null intent, and otherwise calls startActivity. An
     * ActivityNotFoundException is not caught here, so it reaches the callers, whose catch blocks
     * rely on it.
     */
    public static void safedk_SocialMediaActivity_startActivity(SocialMediaActivity activity,
            Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lco/raldevex/qiblacompass/SocialMediaActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
