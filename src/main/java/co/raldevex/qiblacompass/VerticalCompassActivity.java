/*
 * Shows which way the phone faces relative to a target bearing while the phone is held upright. It
 * combines accelerometer and magnetometer readings into a smoothed heading and compares that
 * heading with kaabaDegree. kaabaDegree comes from the launch extras or is computed once GPS
 * reports a location. The signed difference moves an indicator along a ruler and then either draws
 * a dashed line to a prayer rug over a live back-camera preview (style 2) or scrolls a strip of
 * three Kaaba images (style 3). The camera runs on a background HandlerThread between onStart and
 * onStop, and sensors listen between onResume and onPause. Permission answers are cached in
 * nullable Booleans so each dialog is requested only once per activity instance.
 */
package co.raldevex.qiblacompass;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Size;
import android.util.TypedValue;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import co.raldevex.qiblacompass.tool.ActivityAnimator;
import co.raldevex.qiblacompass.tool.GPSTracker;
import co.raldevex.qiblacompass.tool.IBannerAdListener;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements three callbacks: sensor events feed the heading, GPSTracker reports a location that
 * yields the target bearing, and permission results resume the camera or location work a request
 * dialog interrupted.
 */
public class VerticalCompassActivity extends BaseActivity implements SensorEventListener, GPSTracker.ILocationWatcher, ActivityCompat.OnRequestPermissionsResultCallback {

    // ANIMATOR
    private ActivityAnimator activityAnimator;

    //COMPONENTS
    private GPSTracker gpsTracker;

    // VARIABLES
    private FrameLayout lyt_main_container;
    private LinearLayout lyt_prayer_rug;
    private LinearLayout lyt_kaaba_ruler;
    private ImageButton btn_back;
    private ImageButton btn_remove_ads;
    /**
     * Only one of these two banner views is ever created, chosen in createAdView. The other stays
     * null, which destroyBannerAd tolerates.
     */
    private AdView bannerAdView;
    private MaxAdView appLovinBannerAdView;

    // Compass Styles
    private LinearLayout lyt_compass_style_1;
    private LinearLayout lyt_compass_style_2;
    private LinearLayout lyt_compass_style_3;
    private ImageView img_compass_style;

    /**
     * Drawable ids for the style selector image, picked in onCreate from the selected background
     * (green variants for backgrounds 2 and 4) and applied by changeCompassStyle.
     */
    private int compassStyleButtonViewCam;
    private int compassStyleButtonViewPan;

    //Calibration Symbol
    private FrameLayout lyt_calibration_symbol;
    /**
     * Set when the fade loop starts, so repeated low-accuracy reports do not restart the
     * animation. stopFadingCalibrationImage clears it again.
     */
    private boolean isCalibrationSymbolFading;
    private FrameLayout lyt_compass_container;
    private LinearLayout lyt_advertisement;
    private FrameLayout lyt_bottom_area;
    private FrameLayout lyt_line_view;
    /**
     * Full-size overlay inside lyt_line_view that draws the dashed line from the indicator down to
     * the prayer rug in style 2.
     */
    private DrawLine drawLine;
    private HorizontalScrollView scroll_kaaba;
    private ImageView img_kaaba_indicator;
    /**
     * Three copies of the same image placed side by side. initializeScrollMeasures treats the
     * width of the first one as one full 360 degree span.
     */
    private ImageView kaaba_view_1,kaaba_view_2,kaaba_view_3;
    private TextureView textureView;

    //CAMERA LOCATION
    private CameraManager cameraManager;
    /**
     * Only cameras whose LENS_FACING equals this value are considered in setUpCamera.
     */
    private int cameraFacing;
    private CameraDevice.StateCallback stateCallback;
    private CameraDevice cameraDevice;
    private CameraCaptureSession cameraCaptureSession;
    private CaptureRequest.Builder captureRequestBuilder;
    private CaptureRequest captureRequest;
    /**
     * Created by openBackgroundThread on every startCamera call and torn down in onStop. Camera
     * open, session and repeating-request callbacks all run on this thread through
     * backgroundHandler.
     */
    private HandlerThread backgroundThread;
    private Handler backgroundHandler;
    private String cameraId;
    private Size previewSize;
    private TextureView.SurfaceTextureListener surfaceTextureListener;

    // SENSOR VARIABLES
    private TextView txt_qibla_degree;

    private SensorManager mSensorManager;
    private Sensor mAccelerometer;
    private Sensor mMagnetometer;

    /**
     * Pixel width of the indicator image, read after layout in onStart. It is re-read on the first
     * sensor update if it was still zero.
     */
    private double kaabaIndWidth;
    /**
     * phoneWidth, scrollableDistance, oneDegreeDistance and zeroPosition are the scroll measures
     * derived in initializeScrollMeasures.
     */
    int phoneWidth;
    int scrollableDistance;
    double oneDegreeDistance;
    double zeroPosition;
    /**
     * Signed difference between heading and target, kept in the range -180..180 by
     * checkDegreeRanges. Negative and positive values put the indicator left or right of the ruler
     * centre.
     */
    double diffDegree;
    double preDiffDegree;
    /**
     * Current heading in degrees. It is raw at first and becomes the buffer average once enough
     * readings exist.
     */
    float degree;

    // CONSTANTS
    private final int REQUEST_CAMERA_PERMISSION = 1;
    /**
     * The buffer keeps at most 30 readings, and averaging starts once it holds 15, so the first 14
     * updates use the raw heading.
     */
    private final int COMPASS_BUFFER_SIZE = 30;
    private final int COMPASS_AVERAGE_STARTING_SIZE = 15;
    private final int COMPASS_AVERAGE_THRESHOLD = 360;

    /**
     * Newest heading first. addDegreeToBuffer inserts at index 0 and drops the oldest entry at
     * index 30.
     */
    private List<Float> compassBufferList = new ArrayList<>();
    /**
     * Three states: null means not yet asked (or the last request was cancelled), false means
     * requested or denied, true means granted.
     */
    private Boolean isCameraPermissionGranted = null;

    public static final String TAG_KAABA_DEGREE = "KaabaDegreeValue";
    /**
     * Null means no target bearing is known yet. Heading comparison and indicator display are
     * skipped until it is set.
     */
    private Double kaabaDegree = null;

    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    private Boolean isLocationPermissionGranted = null;
    private Location location;
    private double latitude;
    private double longitude;
    /**
     * Recomputed on every sensor update and true only while the heading is within 3 degrees of the
     * target.
     */
    boolean showKaabaIndAsBlue = false;

    /**
     * Pixel width of the ruler, which represents a full 360 degrees in setKaabaIndicatorPosition.
     */
    private double rulerWidth;
    public static final String TAG_COMPASS_STYLE = "CompassStyleTag";
    private int compassStyle;
    private int selectedLanguage;
    private String qiblaDegreeText;
    private String qiblaTrueText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vertical_compass);

        // INITIALIZE ANIMATOR
        activityAnimator = new ActivityAnimator();
        activityAnimator.PullRightPushLeft(this);

        createVerticalCompassOpenedFirebaseEvent();

        // A missing key returns the default -1, which is turned into null so the bearing is
        // computed from location instead. Any style other than 2 or 3 falls back to 2, because
        // style 1 is handled by leaving this screen.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            kaabaDegree = extras.getDouble(TAG_KAABA_DEGREE, -1);
            if (kaabaDegree == -1)
                kaabaDegree = null;
            compassStyle = extras.getInt(TAG_COMPASS_STYLE, 2);
            if (compassStyle != 2 && compassStyle != 3){
              compassStyle=2;
            }
        } else {
            compassStyle=2;
        }

        lyt_main_container = (FrameLayout) findViewById(R.id.vert_compass_lyt_main_container);
        lyt_prayer_rug = (LinearLayout) findViewById(R.id.vert_compass_lyt_prayer_rug);
        lyt_kaaba_ruler = (LinearLayout) findViewById(R.id.vert_compass_lyt_kaaba_ruler);
        lyt_compass_style_1 = (LinearLayout) findViewById(R.id.vert_compass_lyt_compass_style_1);
        lyt_compass_style_2 = (LinearLayout) findViewById(R.id.vert_compass_lyt_compass_style_2);
        lyt_compass_style_3 = (LinearLayout) findViewById(R.id.vert_compass_lyt_compass_style_3);
        lyt_calibration_symbol = findViewById(R.id.vert_compass_lyt_calibration_symbol);
        lyt_compass_container = findViewById(R.id.vert_compass_lyt_compass_container);
        lyt_advertisement = findViewById(R.id.vert_compass_lyt_advertisement);
        lyt_bottom_area = findViewById(R.id.vert_compass_lyt_bottom_area);
        lyt_line_view = (FrameLayout) findViewById(R.id.vert_compass_lyt_line_view);
        scroll_kaaba = (HorizontalScrollView) findViewById(R.id.vert_compass_scroll_kaaba);
        textureView = (TextureView) findViewById(R.id.vert_compass_camera_view);
        img_kaaba_indicator = (ImageView) findViewById(R.id.vert_compass_img_kaaba_indicator);
        kaaba_view_1 = (ImageView) findViewById(R.id.vert_compass_kaaba_view_1);
        kaaba_view_2 = (ImageView) findViewById(R.id.vert_compass_kaaba_view_2);
        kaaba_view_3 = (ImageView) findViewById(R.id.vert_compass_kaaba_view_3);
        img_compass_style = (ImageView) findViewById(R.id.vert_compass_img_compass_style);
        // Read once here. onSensorChanged uses it to choose between the aligned message and the
        // bare number.
        selectedLanguage = settingsInfo.getSelectedLanguageIndex();

        txt_qibla_degree = (TextView) findViewById(R.id.vert_compass_txt_qibla_degree);
        txt_qibla_degree.setTypeface(copperplateFont);

        // The same drawable goes into all three strip images so the scroll strip repeats
        // seamlessly.
        Picasso.get().load(R.drawable.kaaba_large).into(kaaba_view_1);
        Picasso.get().load(R.drawable.kaaba_large).into(kaaba_view_2);
        Picasso.get().load(R.drawable.kaaba_large).into(kaaba_view_3);

        // Kept for the anonymous listeners below, where this would refer to the listener itself.
        final VerticalCompassActivity activity = this;

        btn_back = (ImageButton) findViewById(R.id.vert_compass_btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });

        btn_remove_ads = (ImageButton) findViewById(R.id.vert_compass_btn_remove_ads);
        btn_remove_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createRemoveAdsClickedFirebaseEvent();
                openSubscriptionPage(activity);
            }
        });

        // INITIALIZE SENSOR MANAGER
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        // INITIALIZE CAMERA MANAGER
        cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        cameraFacing = CameraCharacteristics.LENS_FACING_BACK;

        // Used only when the TextureView was not ready at startCamera time. Camera setup then
        // waits until the surface exists, because the preview session needs its SurfaceTexture.
        surfaceTextureListener = new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture arg0, int arg1, int arg2) {
                if (isCameraPermissionGranted){
                    //setting camera
                    setUpCamera();
                    openCamera();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture arg0, int arg1, int arg2) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture arg0) {
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture arg0) {
            }
        };

        // onOpened is the only path into createPreviewSession. On disconnect or error the device
        // is closed and the field cleared, so closeCamera does not close it again.
        stateCallback = new CameraDevice.StateCallback() {
            @Override
            public void onOpened(CameraDevice device) {
                cameraDevice = device;

                createPreviewSession();
            }

            @Override
            public void onDisconnected(CameraDevice device) {
                device.close();
                cameraDevice = null;
            }

            @Override
            public void onError(CameraDevice device, int error) {
                device.close();
                cameraDevice = null;
            }
        };

        // Style 1 is not drawn here: selecting it returns to the previous screen. Styles 2 and 3
        // switch in place.
        View.OnClickListener compassStyleItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == lyt_compass_style_1.getId()) {
                    activity.onBackPressed();
                }
                else if (v.getId() == lyt_compass_style_2.getId() ) {
                    changeCompassStyle(2);
                }
                else if (v.getId() == lyt_compass_style_3.getId() ) {
                    changeCompassStyle(3);
                }
            }
        };

        lyt_compass_style_1.setOnClickListener(compassStyleItemClickListener);
        lyt_compass_style_2.setOnClickListener(compassStyleItemClickListener);
        lyt_compass_style_3.setOnClickListener(compassStyleItemClickListener);

        int selectedBackground = settingsInfo.getSelectedBackgroundImage();
        if(selectedBackground == 2 || selectedBackground == 4){
            compassStyleButtonViewCam = R.drawable.kaaba_method_bar_landscape2_green;
            compassStyleButtonViewPan = R.drawable.kaaba_method_bar_landscape3_green;
        }else{
            compassStyleButtonViewCam = R.drawable.kaaba_method_bar_landscape2;
            compassStyleButtonViewPan = R.drawable.kaaba_method_bar_landscape3;
        }

        // Applies the launch style so the camera view, strip and rug visibility match before the
        // first layout.
        changeCompassStyle(compassStyle);

        createAdView();

        prepareTalkBack();

        // Removes the banner right after creating it when ads are already removed, either by
        // purchase or by the quiz reward.
        if (settingsInfo.isRemoveAdsPurchased() || settingsInfo.isRemoveAdsEarnedFromQuizShow()) {
            hideAds();
        }

        // Index 0 has both a prefix and an aligned message. Index 3 and the default have an empty
        // prefix, so only the number is shown for them.
        switch (selectedLanguage) {
            case 0:
                qiblaDegreeText = "Angle Of Your Phone To Qibla: ";
                qiblaTrueText = "Your Phone Is Looking At Qibla Direction";
                break;
            case 1:
                qiblaDegreeText = "Baktığınız Yönün Kıble'ye Açısı: ";
                qiblaTrueText = "Yönünüz Kıble'ye Bakıyor";
                break;
            case 3:
                qiblaDegreeText = "";
                qiblaTrueText = "Telefonunuz Qiblə'yə Baxır";
                break;
            default:
                qiblaDegreeText = "";
                qiblaTrueText = "";
        }

        // MATCH_PARENT makes the line view share its coordinate space with lyt_line_view.
        drawLine = new DrawLine(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lyt_line_view.addView(drawLine, params);

        // With no bearing, the indicator and line stay hidden and location is requested.
        // findKaabaDegree later re-applies the style, which makes them visible.
        if(kaabaDegree == null) {
            img_kaaba_indicator.setVisibility(View.INVISIBLE);
            lyt_line_view.setVisibility(View.INVISIBLE);
            checkGpsProviderIsActived();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Waits 400 ms so layout has finished and widths are non-zero. If the ruler still measures
        // zero, the container width stored by SplashActivity is used. The line end point is the
        // rug's horizontal centre at 81% of its height.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rulerWidth = lyt_kaaba_ruler.getWidth();
                kaabaIndWidth = img_kaaba_indicator.getWidth();
                Log.e("VertComp","R:"+rulerWidth+"/KI:"+kaabaIndWidth);
                if(rulerWidth == 0)
                    rulerWidth = SplashActivity.MAIN_CONTAINER_WIDTH;
                double prayerRugHeight = lyt_prayer_rug.getHeight();
                if(prayerRugHeight > 0){
                    drawLine.setEndPoint( (float)((lyt_prayer_rug.getWidth() / 2)), (float)(prayerRugHeight * 0.81));
                }
                // Scales the text relative to a 9:16 reference. A 1080x1920 container gives 0.5625
                // * 1.778 = 1.0, so 19 sp. A 1080x2400 container gives 0.45 * 1.778 = 0.8, so
                // about 15.2 sp.
                float screenRate = ((float) SplashActivity.MAIN_CONTAINER_WIDTH / SplashActivity.MAIN_CONTAINER_HEIGHT) * (16.f / 9f);
                txt_qibla_degree.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19 * screenRate);
            }
        }, 400);

        // When permission is missing, this call fires the request dialog.
        // onRequestPermissionsResult starts the camera if the user grants it.
        if (checkCameraPermission()) {
            startCamera();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        commonFunctions.changeBackgroundImage(lyt_main_container);
        // Widths may still be zero on the first resume. scrollKaabaImage re-measures when
        // scrollableDistance is zero.
        initializeScrollMeasures();
        registerSensors();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops heading updates while the activity is not in the foreground; onResume registers
        // again.
        unregisterSensors();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the session and device before quitting the thread their callbacks are posted to.
        // Also stops location updates if a tracker was created.
        closeCamera();
        closeBackgroundThread();
        if (gpsTracker != null) {
            gpsTracker.stopUsingGPS();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse of the opening transition started in onCreate.
        activityAnimator.PullLeftPushRight(this);
    }

    @Override
    public void onRemoveAdsActivated() {
        hideAds();
    }

    /**
     * Opens a fresh background thread on every call, matched by closeBackgroundThread in onStop.
     * If the surface already exists the camera opens now; otherwise surfaceTextureListener opens
     * it later.
     */
    private void startCamera() {
        openBackgroundThread();
        if (textureView.isAvailable()) {
            //setting camera
            setUpCamera();
            openCamera();
        } else {
            textureView.setSurfaceTextureListener(surfaceTextureListener);
        }
    }

    /**
     * Returns the cached answer when one exists, so the dialog is not shown again. When the
     * permission is missing, it fires the request and caches false until
     * onRequestPermissionsResult updates the value.
     */
    private boolean checkCameraPermission() {
        if(isCameraPermissionGranted != null){
            return isCameraPermissionGranted;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    REQUEST_CAMERA_PERMISSION);
            isCameraPermissionGranted = false;
            return isCameraPermissionGranted;
        }else {
            isCameraPermissionGranted = true;
            return isCameraPermissionGranted;
        }
    }

    /**
     * Values other than 2 and 3 change nothing. In both styles the indicator is shown only when a
     * bearing exists, and the line view is shown only in style 2.
     */
    private void changeCompassStyle(int style){
        if (style == 2){
            compassStyle = 2;
            img_compass_style.setImageResource(compassStyleButtonViewCam);
            textureView.setVisibility(View.VISIBLE);
            scroll_kaaba.setVisibility(View.INVISIBLE);
            lyt_prayer_rug.setVisibility(View.VISIBLE);
            if(kaabaDegree != null) {
                lyt_line_view.setVisibility(View.VISIBLE);
                img_kaaba_indicator.setVisibility(View.VISIBLE);
            } else {
                lyt_line_view.setVisibility(View.INVISIBLE);
                img_kaaba_indicator.setVisibility(View.INVISIBLE);
            }
        }
        else if (style == 3) {
            compassStyle = 3;
            img_compass_style.setImageResource(compassStyleButtonViewPan);
            textureView.setVisibility(View.INVISIBLE);
            scroll_kaaba.setVisibility(View.VISIBLE);
            lyt_prayer_rug.setVisibility(View.INVISIBLE);
            lyt_line_view.setVisibility(View.INVISIBLE);
            if(kaabaDegree != null)
                img_kaaba_indicator.setVisibility(View.VISIBLE);
            else
                img_kaaba_indicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each branch re-checks the permission itself rather than trusting grantResults alone before
     * starting camera or GPS work.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION: {
                // An empty result array means the request was cancelled. The cache is reset to
                // null so a later checkCameraPermission asks again.
                isCameraPermissionGranted = false;
                if (grantResults == null || grantResults.length == 0) {
                    isCameraPermissionGranted = null;
                }
                // If request is cancelled, the result arrays are empty.
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                            == PackageManager.PERMISSION_GRANTED) {
                        isCameraPermissionGranted = true;
                        startCamera();
                    }
                }
                return;
            }
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // A denial is cached as false, so later location checks, including those from
                // onSensorChanged, return false without asking again.
                isLocationPermissionGranted = false;
                // If request is cancelled, the result arrays are empty.
                if (grantResults != null && grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        isLocationPermissionGranted = true;
                        runGpsTracker();
                    }

                }

                // After the location dialog closes, the camera is asked for if its cached answer
                // is still null, for example after a cancelled camera request.
                if (isCameraPermissionGranted == null && checkCameraPermission()) {
                    startCamera();
                }

                return;
            }
        }
    }

    /**
     * Two passes. The first takes the first matching-facing camera that lists the logical
     * multi-camera capability. If none is found, the second takes the first matching-facing camera
     * at all. previewSize is the first SurfaceTexture output size the camera lists. On any
     * exception cameraId can stay null, and openCamera then does nothing.
     */
    private void setUpCamera() {
        if (cameraManager != null) {
            try {
                for (String id : cameraManager.getCameraIdList()) {
                    CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(id);
                    if (cameraCharacteristics != null) {

                        if (cameraCharacteristics.get(CameraCharacteristics.LENS_FACING) == cameraFacing) {

                            int[] actualCapabilities = cameraCharacteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
                            for (int i = 0; i < actualCapabilities.length; i++) {
                                if (actualCapabilities[i] == CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_LOGICAL_MULTI_CAMERA) {
                                    this.cameraId = id;
                                    break;
                                }
                            }
                            // A non-null id here also stops the scan at the first matching camera,
                            // since cameraId is a field that keeps its value from an earlier call.
                            if (cameraId != null) {
                                StreamConfigurationMap streamConfigurationMap = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                                if (streamConfigurationMap != null) {
                                    previewSize = streamConfigurationMap.getOutputSizes(SurfaceTexture.class)[0];
                                }
                                break;
                            }
                        }
                    }
                }

                if (cameraId == null) {
                    for (String id : cameraManager.getCameraIdList()) {
                        CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(id);
                        if (cameraCharacteristics != null) {

                            if (cameraCharacteristics.get(CameraCharacteristics.LENS_FACING) == cameraFacing) {
                                StreamConfigurationMap streamConfigurationMap = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                                if (streamConfigurationMap != null) {
                                    previewSize = streamConfigurationMap.getOutputSizes(SurfaceTexture.class)[0];
                                }
                                this.cameraId = id;
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs only when a camera id was chosen and permission is cached as granted. The result
     * arrives on stateCallback, on the background thread.
     */
    private void openCamera() {
        try {
            if (cameraManager != null && checkCameraPermission()) {
                if (cameraId != null) {
                    cameraManager.openCamera(cameraId, stateCallback, backgroundHandler);
                }
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call creates a new thread and overwrites the previous references.
     */
    private void openBackgroundThread() {
        //open camera thread for settings camera manager
        backgroundThread = new HandlerThread("camera_background_thread");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
    }

    private void closeCamera() {
        if (cameraCaptureSession != null) {
            cameraCaptureSession.close();
            cameraCaptureSession = null;
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
    }

    /**
     * quitSafely lets messages already due on the looper finish before the thread stops. Both
     * references are cleared so the null check guards a second call.
     */
    private void closeBackgroundThread() {
        if (backgroundHandler != null) {
            backgroundThread.quitSafely();

            backgroundThread = null;
            backgroundHandler = null;
        }
    }

    /**
     * Sizes the texture buffer to previewSize when one was found. It then builds a preview request
     * aimed at a single Surface and starts a repeating request once the session is configured.
     */
    private void createPreviewSession() {
        if (cameraDevice != null) {
            try {
                SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
                if (previewSize != null) {
                    surfaceTexture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
                }
                Surface previewSurface = new Surface(surfaceTexture);
                captureRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                captureRequestBuilder.addTarget(previewSurface);

                cameraDevice.createCaptureSession(Collections.singletonList(previewSurface), new CameraCaptureSession.StateCallback() {
                    @Override
                    public void onConfigured(CameraCaptureSession session) {

                        // The device may have been closed by onDisconnected, onError or onStop
                        // before configuration finished. In that case no request is started.
                        if (cameraDevice == null) {
                            return;
                        }

                        try {
                            captureRequest = captureRequestBuilder.build();
                            cameraCaptureSession = session;
                            cameraCaptureSession.setRepeatingRequest(captureRequest, null, backgroundHandler);

                        } catch (CameraAccessException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onConfigureFailed(CameraCaptureSession session) {

                    }
                }, backgroundHandler);

            } catch (CameraAccessException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Uses the UI rate for both sensors. The dialog appears only when neither sensor registers; if
     * just one registers, no heading is ever computed because onSensorChanged needs both.
     */
    private void registerSensors() {
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mMagnetometer = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        boolean hasAccelerometer = mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_UI);
        boolean hasMagnetometer = mSensorManager.registerListener(this, mMagnetometer, SensorManager.SENSOR_DELAY_UI);

        if (!hasAccelerometer && !hasMagnetometer){
            unregisterSensors();
            int selectedLanguage = settingsInfo.getSelectedLanguageIndex();
            String[] alertHeaders = this.getResources().getStringArray(R.array.alert_header_text);
            AlertDialog alertDialogLanguageUnsupported = new AlertDialog.Builder(this).create();
            // The dialog title is taken from the alert_header_text array by language index. The
            // message and button text do not depend on that array.
            alertDialogLanguageUnsupported.setTitle(alertHeaders[selectedLanguage]);
            alertDialogLanguageUnsupported.setMessage("Your phone has not required sensors for showing compass!");
            alertDialogLanguageUnsupported.setButton(DialogInterface.BUTTON_POSITIVE, getOkeyText(selectedLanguage), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialogLanguageUnsupported.show();
        }
    }

    private void unregisterSensors() {
        mSensorManager.unregisterListener(this);
    }

    // Compass Sensors
    float [] mGravity, mGeomagnetic;
    float mAzimuth;
    /**
     * Reused output buffers, so each sensor event allocates no new matrices.
     */
    float [] mR = new float[9];
    float [] mI = new float[9];

    float []orientation = new float[3];
    float []remappedR = new float[9];

    /**
     * Each event refreshes one of the two readings. The heading is computed only after both have
     * arrived and a target bearing exists.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {

        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            mGravity = event.values.clone();
        }
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            mGeomagnetic = event.values.clone();
        }

        // Keeps retrying location while none is known. The cached permission answer prevents
        // repeated dialogs.
        if (location == null) {
            checkGpsProviderIsActived();
        }

        if (mGravity != null && mGeomagnetic != null && kaabaDegree != null) {
            preDiffDegree = diffDegree;
            boolean success = SensorManager.getRotationMatrix(mR, mI, mGravity, mGeomagnetic);
            if (success) {
                // Remapping X and Z makes the azimuth follow the direction the back of an upright
                // phone faces rather than a phone lying flat.
                boolean deviceRotated = SensorManager.remapCoordinateSystem(mR, SensorManager.AXIS_X, SensorManager.AXIS_Z, remappedR);
                if (deviceRotated) {
                    SensorManager.getOrientation(remappedR, orientation);
                    mAzimuth = orientation[0]; // orientation contains: azimuth, pitch and roll
                    degree = (float) (rad2deg(mAzimuth));
                }
            }

            // Smooths degree. If the rotation matrix failed, the previous degree is buffered
            // again. Example of the difference: a heading of 10 and a target of 350 give -340,
            // which checkDegreeRanges turns into +20.
            addDegreeToBuffer();
            diffDegree = degree - kaabaDegree;
            diffDegree = checkDegreeRanges(diffDegree);
            showKaabaIndAsBlue = false;
            // Rug opacity steps with distance from the target: under 3 degrees 1.0, under 5 0.7,
            // under 6 0.55, otherwise 0.2. For example, -4.2 gives 0.7.
            if (Math.abs(diffDegree) < 3) {
                lyt_prayer_rug.setAlpha(1);
                showKaabaIndAsBlue = true;
            } else if (Math.abs(diffDegree) < 5) {
                lyt_prayer_rug.setAlpha(0.7f);
            } else if (Math.abs(diffDegree) < 6) {
                lyt_prayer_rug.setAlpha(0.55f);
            } else{
                lyt_prayer_rug.setAlpha(0.2f);
            }

            // When aligned, languages 0 and 1 show the aligned message; others show only the
            // rounded difference. When not aligned, the prefix is followed by the difference.
            if (showKaabaIndAsBlue) {
                lyt_line_view.setAlpha(1);
                img_kaaba_indicator.setImageResource(R.drawable.kaaba_indicator_blue_yes);
                if(selectedLanguage == 0 || selectedLanguage == 1){
                    txt_qibla_degree.setText(qiblaTrueText);
                }
                else
                    txt_qibla_degree.setText( Math.round(diffDegree) + " °");
            } else {
                lyt_line_view.setAlpha(0.6f);
                img_kaaba_indicator.setImageResource(R.drawable.kaaba_indicator_blue_no);
                txt_qibla_degree.setText(qiblaDegreeText + Math.round(diffDegree) + " °");
            }

            // The indicator moves first, because drawKaabaLine reads its new X and Y.
            setKaabaIndicatorPosition();

            if (compassStyle == 2) {
                drawKaabaLine();
            }
            else if (compassStyle == 3) {
                scrollKaabaImage();
            }
        }
    }

    /**
     * Readings below medium accuracy start the blinking calibration symbol. Any later report at
     * medium or better, from either sensor, stops it.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        if (accuracy < SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM) {
            startFadingCalibrationImage();
        } else {
            stopFadingCalibrationImage();
        }
    }

    /**
     * Hides the symbol to alpha 0 over 500 ms. increaseAlphaListener then restarts the fade, so it
     * blinks until stopFadingCalibrationImage runs.
     */
    private void startFadingCalibrationImage() {
        if (!isCalibrationSymbolFading) {
            lyt_calibration_symbol.setVisibility(View.VISIBLE);
            lyt_calibration_symbol.clearAnimation();
            lyt_calibration_symbol.animate().alpha(0f).setDuration(500)
                    .setListener(increaseAlphaListener);
            isCalibrationSymbolFading = true;
        }
    }

    private void stopFadingCalibrationImage() {
        lyt_calibration_symbol.clearAnimation();
        lyt_calibration_symbol.setVisibility(View.INVISIBLE);
        isCalibrationSymbolFading = false;
    }

    /**
     * On each end it snaps alpha back to 1 and starts another 500 ms fade with itself as listener,
     * which forms an endless loop.
     */
    AnimatorListenerAdapter increaseAlphaListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            lyt_calibration_symbol.clearAnimation();
            lyt_calibration_symbol.setAlpha(1f);
            lyt_calibration_symbol.animate()
                    .alpha(0f)
                    .setDuration(500)
                    .setListener(increaseAlphaListener);
        }
    };

    /**
     * zeroPosition is the scroll offset that centres the middle image on screen. With images 1000
     * px wide and a 1080 px container, zeroPosition = 1500 - 540 = 960 and one degree is 1000 /
     * 360, about 2.78 px.
     */
    private void initializeScrollMeasures() {
        scrollableDistance = kaaba_view_1.getWidth();
        phoneWidth = lyt_main_container.getWidth();
        zeroPosition = ((double)scrollableDistance) * 1.5 - (phoneWidth / 2);
        oneDegreeDistance = scrollableDistance / 360.0;
    }

    /**
     * Past ±175 degrees the difference is shifted by 360 and the strip jumps without animation.
     * Continuing the numbers above, +178 becomes -182 and scrollX = 960 - 182 * 2.78, about 454.
     */
    private void scrollKaabaImage() {
        if(scrollableDistance == 0){
            initializeScrollMeasures();
        }
        boolean smooth = true;
        double diffDegree = this.diffDegree;
        if (diffDegree < -175) {
            diffDegree = diffDegree + 360;
            smooth = false;
        } else if (diffDegree > 175) {
            diffDegree = diffDegree - 360;
            smooth = false;
        }
        double scrollX = (zeroPosition + (diffDegree * oneDegreeDistance));
        if (smooth) {
            scroll_kaaba.smoothScrollTo(Math.round((float)scrollX),0);
        } else {
            scroll_kaaba.scrollTo(Math.round((float)scrollX), 0);
        }
    }

    /**
     * Maps -180..180 onto the ruler with 0 at its centre. With a 720 px ruler, a 60 px indicator
     * and a difference of 30: 2 * 30 - 30 + 360 = 390.
     */
    private void setKaabaIndicatorPosition() {
        double oneDegreeToDistance = rulerWidth / 360;
        if(kaabaIndWidth == 0)
            kaabaIndWidth = img_kaaba_indicator.getWidth();
        img_kaaba_indicator.setX((float) (oneDegreeToDistance * diffDegree - (kaabaIndWidth/2) + (rulerWidth/2)) );
    }

    /**
     * Starts the line at the bottom centre of the indicator. The end point stays where onStart
     * placed it, and invalidate triggers the redraw.
     */
    private void drawKaabaLine() {
        drawLine.setStartingPoint((float) (img_kaaba_indicator.getX() + (kaabaIndWidth/2)), img_kaaba_indicator.getY() + img_kaaba_indicator.getHeight());
        drawLine.invalidate();
    }

    private double roundAngle(double degree1, double angle) {
        int tempInt = (int) angle;
        double decimal = angle - tempInt;
        double decimalPart = decimal * 100;
        int decimalPartInt = (int) decimalPart;
        if (decimalPartInt <= 30) {
            return Math.floor(angle);
        } else if (decimalPartInt >= 70) {
            return Math.ceil(angle);
        } else {
            if (angle > degree1) {
                return Math.floor(angle);
            } else {
                return Math.ceil(angle);
            }
        }
    }

    /**
     * degree holds the newest heading when this runs. Once 15 or more readings are stored, it is
     * replaced by their mean; with fewer, the raw value stays.
     */
    private void addDegreeToBuffer() {
        compassBufferList.add(0, degree);
        if (compassBufferList.size() > COMPASS_BUFFER_SIZE){
            compassBufferList.remove(COMPASS_BUFFER_SIZE);
        }
        if (compassBufferList.size() >= COMPASS_AVERAGE_STARTING_SIZE) {

            boolean lessThanMin = false;
            float min = Collections.min(compassBufferList);
            float max = Collections.max(compassBufferList);

            // a spread this wide means the readings wrap around the -180/180 boundary
            if ((max - min) > 335) {
                lessThanMin = true;
            }

            float totalDegree = 0;
            for (int i = 0; i < compassBufferList.size(); i++) {
                // This local variable shadows the field; the field is assigned only after the
                // loop.
                float degree = compassBufferList.get(i);
                if (lessThanMin && degree < 0)
                    degree += 360;
                totalDegree += degree;
            }

            float averageDegree = totalDegree / compassBufferList.size();

            // A negative mean is moved into the 0..360 range. For example, -10 becomes 349.999999.
            if (averageDegree < 0) {
                averageDegree += 359.999999;
            }
            degree = averageDegree;
        }
    }

    /**
     * Only language indices 0 and 1 get spoken labels; all others leave the descriptions empty.
     */
    private void prepareTalkBack() {
        String backButtonTalkbackText = "";
        String removeAdsTalkbackText = "";
        int selectedLanguageCode = settingsInfo.getSelectedLanguageIndex();
        if (selectedLanguageCode == 0){
            backButtonTalkbackText = "Back";
            removeAdsTalkbackText = "Remove Ads";
        }
        else if (selectedLanguageCode == 1){
            backButtonTalkbackText = "Geri";
            removeAdsTalkbackText = "Reklamları Kaldır";
        }

        btn_back.setContentDescription(backButtonTalkbackText);
        btn_remove_ads.setContentDescription(removeAdsTalkbackText);
    }

    /**
     * Every call logs the purchase event, including the startup call in onCreate when ads were
     * already removed.
     */
    private void hideAds() {
        destroyBannerAd();
        changeVisibilityOfRemoveAdsButton(false);
        hideAdvertisementArea();
        createRemoveAdsPurchasedFirebaseEvent();
    }

    private void checkGpsProviderIsActived() {
        if (checkLocationPermission()) {
            runGpsTracker();
        }
    }

    /**
     * The tracker is created once and reused. getLocation may return null; the final location then
     * arrives through onLocationIsReady.
     */
    private void runGpsTracker() {
        if (gpsTracker == null) {
            gpsTracker = new GPSTracker(this, this, this, permissionsInfo.getAvailableService());
            location = gpsTracker.getLocation();
        } else {
            location = gpsTracker.getLocation();
        }
    }

    /**
     * Null locations are ignored. Latitude and longitude are read from the tracker rather than
     * from the passed Location. GPS stops only once isLocationReady is true, so earlier fixes can
     * still update the bearing.
     */
    private void setLocation(Location location, boolean isLocationReady) {
        if (location != null) {
            this.location = location;
            latitude = gpsTracker.getLatitude();
            longitude = gpsTracker.getLongitude();
            settingsInfo.setCurrentLocation(location);
            findKaabaDegree();
            if (isLocationReady) {
                gpsTracker.stopUsingGPS();
            }
        }
    }

    @Override
    public void onLocationIsReady(Location location, boolean isLocationReady) {
        setLocation(location, isLocationReady);
    }

    /**
     * Negative bearings are moved into 0..360; for example, -20 becomes 339.999999. Re-applying
     * the current style reveals the indicator and, in style 2, the line.
     */
    private void findKaabaDegree() {
        kaabaDegree = commonFunctions.getKabeAngleByFormula(latitude, longitude);
        if(kaabaDegree < 0){
            kaabaDegree = kaabaDegree + 359.999999;
        }
        changeCompassStyle(compassStyle);
    }

    /**
     * Follows the same caching rules as checkCameraPermission, so only the first call can show a
     * dialog.
     */
    public boolean checkLocationPermission() {
        if(isLocationPermissionGranted != null){
            return isLocationPermissionGranted;
        }
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // No explanation needed; request the permission
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    MY_PERMISSIONS_REQUEST_LOCATION);
            isLocationPermissionGranted = false;
            return isLocationPermissionGranted;
        } else {
            isLocationPermissionGranted = true;
            return isLocationPermissionGranted;
        }
    }

    /**
     * Each provider's view is destroyed and hidden independently, and exceptions are ignored so
     * one failure does not stop the other.
     */
    private void destroyBannerAd(){
        if (bannerAdView != null) {
            try{
                bannerAdView.destroy();
                bannerAdView.setVisibility(View.GONE);
            }catch (Exception ex){
            }
        }
        if (appLovinBannerAdView != null) {
            try{
                appLovinBannerAdView.destroy();
                appLovinBannerAdView.setVisibility(View.GONE);
            }catch (Exception ex){
            }
        }
    }

    /**
     * Showing also requires commonFunctions to allow the button. Hiding uses INVISIBLE, so the
     * button keeps its space in the layout.
     */
    private void changeVisibilityOfRemoveAdsButton(boolean status) {
        if (status) {
            if (commonFunctions.checkRemoveAdsVisibilityStatus()) {
                btn_remove_ads.setVisibility(View.VISIBLE);
            }
        } else {
            btn_remove_ads.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Logged each time hideAds runs.
     */
    private void createRemoveAdsPurchasedFirebaseEvent() {
        if (mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "remove_ads_purchased");
            mFirebaseAnalytics.logEvent("remove_ads_purchased_vert_compass", bundle);
        }
    }

    private void createRemoveAdsClickedFirebaseEvent() {
        if (mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "remove_ads_clicked");
            mFirebaseAnalytics.logEvent("remove_ads_clicked_vert_compass", bundle);
        }
    }

    private void createVerticalCompassOpenedFirebaseEvent() {
        if (mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "vertical_compass_opened");
            mFirebaseAnalytics.logEvent("vertical_compass_opened", bundle);
        }
    }

    /**
     * Removes the ad area and raises the bottom area's weight to 1.05. The weight is changed on
     * the existing params so the bottom area can take the freed space.
     */
    private void hideAdvertisementArea() {
        lyt_advertisement.setVisibility(View.GONE);
        ((LinearLayout.LayoutParams) lyt_bottom_area.getLayoutParams()).weight = (float)1.05;
    }

    /**
     * Only one provider's banner is built, selected by permissionsInfo.
     */
    private void createAdView() {
        if (permissionsInfo.isEnableAppLovin()) {
            createAppLovinAdView();
        } else {
            createGoogleAdView();
        }
    }

    private void createGoogleAdView() {
        // The remove-ads button appears only after a banner has loaded, and only if ads were not
        // already removed. A failed load leaves it in its current state.
        IBannerAdListener bannerAdListener = new IBannerAdListener() {
            @Override
            public void onAdLoaded() {
                if (!settingsInfo.isRemoveAdsPurchased() && !settingsInfo.isRemoveAdsEarnedFromQuizShow()) {
                    changeVisibilityOfRemoveAdsButton(true);
                }
            }

            @Override
            public void onAdFailedToLoad() {

            }
        };

        LinearLayout lytAdvertisement = (LinearLayout) findViewById(R.id.vert_compass_lyt_advertisement);

        bannerAdView = createBannerAdView(this, lytAdvertisement, bannerAdListener);
    }

    private void createAppLovinAdView() {
        // Uses the same rule as the other banner: show the remove-ads button on load unless ads
        // are already removed.
        IBannerAdListener bannerAdListener = new IBannerAdListener() {
            @Override
            public void onAdLoaded() {
                if (!settingsInfo.isRemoveAdsPurchased() && !settingsInfo.isRemoveAdsEarnedFromQuizShow()) {
                    changeVisibilityOfRemoveAdsButton(true);
                }
            }

            @Override
            public void onAdFailedToLoad() {

            }
        };

        LinearLayout lytAdvertisement = (LinearLayout) findViewById(R.id.vert_compass_lyt_advertisement);

        appLovinBannerAdView = createAppLovinBannerAdView(this, lytAdvertisement, bannerAdListener);
    }

    /**
     * Applies a single wrap, so any input from -540 to 540 ends in -180..180. For example, 200
     * becomes -160 and -340 becomes 20.
     */
    private double checkDegreeRanges(double degree) {
        if (degree < -180)
            degree += 360;
        else if (degree > 180)
            degree -= 360;
        return degree;
    }

    /**
     * Draws a white 10 px dashed line (150 px on, 100 px off) from the end point to the start
     * point. Callers must invalidate after changing the points.
     */
    class DrawLine extends View {

        private float mX, mY, mEndX, mEndY;
        private Path path;
        private Paint paint;


        public DrawLine(Context context) {
            super(context);

            this.setBackgroundColor(Color.TRANSPARENT);
            path = new Path();
            paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(new DashPathEffect(new float[]{150,100}, 0));
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(10f);
            paint.setAntiAlias(true);
        }

        @Override
        public void onDraw(Canvas canvas) {
            // Resets the path each frame so only the current segment is drawn.
            path.reset();
            path.moveTo(mEndX, mEndY);
            path.lineTo(mX, mY);
            canvas.drawPath(path, paint);
        }

        public void setStartingPoint(float x, float y){
            mX = x;
            mY = y;
        }

        public void setEndPoint(float x, float y){
            mEndX = x;
            mEndY = y;
        }
    }
}
