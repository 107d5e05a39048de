/*
 * Runs the app's ads through one shared instance. init() stores the activity, its application
 * context and the callbacks, starts Mobile Ads, builds the start interstitial and sets up Unity
 * Ads; loadAllInterstitials() then builds one interstitial per action. Each interstitial paces
 * itself with a countdown saved in MY_PREF under "RATE" plus its id, and the countdown is reset to
 * the full rate when it runs out. When an AdMob ad is due but not loaded, the request falls back
 * to Unity, whose finish event reports the saved index to the saved ExitCallback. Banners and
 * native ads are built on demand with the shared keyword.
 */
package com.garreza.gif.keyboard.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.garreza.led.keyboard.themes.animated.R;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class AdManager {

    public interface AdCallback {
        void onResult(boolean result);
    }

    public interface BannerCallback {
        void onBannerResult(boolean result);
    }

    /**
     * When a Unity ad finishes, onExit receives the index that was last given to
     * showExitInterstitial.
     */
    public interface ExitCallback {
        void onExit(int action);
    }
    /**
     * Created on first use by getInstance(). The constructor is private, so every caller shares
     * this one object and its state.
     */
    private static AdManager instance;
    /**
     * Set by init() and replaced by each showExitInterstitial call. The Unity finish event invokes
     * whichever callback was stored last.
     */
    private ExitCallback exitCallback;
    private AdCallback nativeCallback;
    /**
     * Keyed by action index, from 0 up to the length of action_names. It stays null until
     * loadAllInterstitials() runs.
     */
    private SparseArray<Interstitial> interstitials;
    private Interstitial startInterstitial;
    private Context appContext;
    private Activity activity;
    /**
     * Static, so setDebug on the instance switches logDebug and logError for the whole process. It
     * is false until setDebug(true) is called.
     */
    private static boolean debugLogging;

    /**
     * Added to each ad request when that request is built. Requests that were already built keep
     * the keyword they had at that time.
     */
    String keyword = "";

    public void setKeyword(String text) {
        keyword = text;
    }

    /**
     * Wraps one AdMob interstitial and its countdown. Both constructors save the starting rate,
     * attach a listener and request the first ad straight away.
     */
    public class Interstitial {
        ExitCallback callback;
        private Context context;
        private boolean firstRequest = true;
        InterstitialAd interstitial;
        private int rateLimit;
        private int interstitialId;

        /**
         * Used for the action interstitials. The countdown is seeded with the given fire rate, and
         * events go to an AdLogListener that is given this wrapper, the manager and the id.
         */
        public Interstitial(Context applicationContext, String adUnitId, int id, int rate) {
            rateLimit = rate;
            interstitialId = id;
            context = applicationContext;
            interstitial = new InterstitialAd(applicationContext);
            interstitial.setAdUnitId(adUnitId);
            // Overwrites any countdown saved earlier under this id, so a newly built wrapper
            // always starts a full cycle.
            context.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE).edit().putInt("RATE" + interstitialId, rate).apply();
            AdLogListener adLogListener = new AdLogListener(this, AdManager.this, id);
            interstitial.setAdListener(adLogListener);
            AdRequest.Builder builder = new AdRequest.Builder();
            builder.addKeyword(AdManager.this.keyword);
            interstitial.loadAd(builder.build());
        }

        /**
         * Used for the start interstitial. The rate is fixed at 1, so 1 - 1 = 0 and every
         * showStartIfReady call finds the ad due. The ad callback goes to AdEventListener, and the
         * exit callback is kept on the wrapper.
         */
        public Interstitial(Context applicationContext, ExitCallback exitCallback, AdCallback adCallback, String adUnitId, int id) {
            Log.e("Create Interstitial", "START - ID: " + id);
            rateLimit = 1;
            interstitialId = id;
            context = applicationContext;
            context.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE).edit().putInt("RATE" + interstitialId, rateLimit).apply();
            interstitial = new InterstitialAd(applicationContext);
            interstitial.setAdUnitId(adUnitId);
            callback = exitCallback;
            AdEventListener adEventListener = new AdEventListener(this, AdManager.this, id, adCallback);
            interstitial.setAdListener(adEventListener);
            AdRequest.Builder builder = new AdRequest.Builder();
            builder.addKeyword(AdManager.this.keyword);
            interstitial.loadAd(builder.build());
        }

        /**
         * Stores callback on the wrapper, then steps the countdown. Returns true only when an ad
         * was actually shown.
         */
        public boolean showStartIfReady(ExitCallback callback) {
            this.callback = callback;
            // stored countdown; the ad is shown only when it reaches zero
            int rateLimit = context.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE).getInt("RATE" + interstitialId, this.rateLimit) - 1;
            Log.e("RATE_start", "Interstitial ID: " + interstitialId + " Rate: " + rateLimit);
            // Example: with 3 saved, three calls read 2, 1 and then 0. The third call saves 3
            // again and shows the ad if it is loaded.
            if (rateLimit <= 0) {
                context.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE).edit().putInt("RATE" + interstitialId, this.rateLimit).apply();
                // The countdown has already been reset at this point, so a missed show is not
                // retried until the next full cycle.
                if (interstitial == null || !interstitial.isLoaded()) {
                    logError("FAIL TO SHOW START INTERSTITIAL!");
                    return false;
                }
                interstitial.show();
                logError("SHOW START INTERSTITIAL!");
                return true;
            }
            context.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE).edit().putInt("RATE" + interstitialId, rateLimit).apply();
            return false;
        }

        /**
         * Uses the same countdown as showStartIfReady, with two differences: the first call on
         * each wrapper is forced due, and an ad that is not loaded hands off to Unity, whose
         * answer is returned.
         */
        public boolean showIfReady(ExitCallback callback) {
            this.callback = callback;
            int rateLimit = context.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE).getInt("RATE" + interstitialId, this.rateLimit) - 1;
            // the first request is shown at once, later ones follow the fire rate
            if (firstRequest) {
                firstRequest = false;
                // Forcing zero also makes the branch below save the full rate again.
                rateLimit = 0;
            }
            Log.e("RATE", "Interstitial ID: " + interstitialId + " Rate: " + rateLimit);
            if (rateLimit <= 0) {
                context.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE).edit().putInt("RATE" + interstitialId, this.rateLimit).apply();
                if (interstitial == null || !interstitial.isLoaded()) {
                    // fall back to the Unity exit interstitial
                    return AdManager.this.showExitInterstitial(interstitialId, callback);
                }
                interstitial.show();
                logError("SHOW INTERSTITIAL!");
                return true;
            }
            // Not due yet, so the decremented value is saved and the next call continues the
            // count.
            context.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE).edit().putInt("RATE" + interstitialId, rateLimit).apply();
            return false;
        }


    }

    /**
     * Registered through both setListener and initialize. Only the finish event acts; the other
     * events only log.
     */
    private class UnityAdsListener implements IUnityAdsListener {
        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
            logError("onUnityAdsError " + message + ", error: " + unityAdsError.toString());
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
            logError("onUnityAdsFinish " + placementId + ", finish state: " + finishState.toString());
            // appContext is set only by init(), so a finish event that arrives before init() is
            // only logged.
            if (appContext != null) {
                exitCallback.onExit(exitInterstitialIndex);
            }
        }

        @Override
        public void onUnityAdsReady(String placementId) {
            logError("onUnityAdsReady " + placementId);
        }

        @Override
        public void onUnityAdsStart(String placementId) {
            logError("onUnityAdsStart " + placementId);
        }
    }

    /**
     * Makes loadAllInterstitials build the action interstitials only once for this manager.
     */
    private boolean interstitialsLoaded = false;

    private UnityAdsListener unityListener;
    /**
     * Action index from the last exit request. It is passed to exitCallback.onExit when a Unity ad
     * finishes.
     */
    private int exitInterstitialIndex;


    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    private AdManager() {
    }

    /**
     * Stores the state that the start interstitial, Unity and loadNativeAd read. The start
     * interstitial begins loading here.
     */
    public void init(Activity activity,  ExitCallback callback, AdCallback adCallback) {
        Log.v("THALIA_AD_MANAGER", "To see TUPEKbdAdManager Ad Logs filter logcat with THALIA_AD_MANAGER");
        Log.v("THALIA_AD_MANAGER", "To turn logs off after getting an instance of TUPEKbdAdManager call method setLogOnOf(false)");
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        this.exitCallback = callback;
        this.nativeCallback = adCallback;
        // Mobile Ads is initialized before setupStartInterstitial builds its first request.
        MobileAds.initialize(appContext, appContext.getString(R.string.admob_app_id));

        setupStartInterstitial();
        initUnityAds();
    }

    /**
     * The id is the integer resource Start, so this countdown is saved under "RATE" followed by
     * that value.
     */
    private void setupStartInterstitial() {
        String locStartInterstitial = activity.getString(R.string.start_admob_interstitial_id);
        startInterstitial = new Interstitial(appContext,exitCallback,nativeCallback,locStartInterstitial, appContext.getResources().getInteger(R.integer.Start));
    }

    private void initUnityAds() {
        String unit_id;
        unit_id = activity.getString(R.string.exit_unity_interstitial_id);
        this.unityListener = new UnityAdsListener();
        UnityAds.setListener(unityListener);
        UnityAds.initialize(activity, unit_id, unityListener);
    }

    /**
     * Builds one Interstitial per entry of action_names, taking the ad unit id and fire rate from
     * the same index. An exception ends the loop and keeps the entries built up to that point.
     */
    private void loadInterstitials() {
        try {
            this.interstitials = new SparseArray<>();
            int i;
            if (appContext != null) {
                logError("LoadInterstitial using getApplicationContext!");
                // The three arrays are read by the same index. If admob_interstitial_id or
                // interstital_fire_rate is shorter than action_names, the read throws and loading
                // stops there.
                for (i = 0; i < appContext.getResources().getStringArray(R.array.action_names).length; i++) {
                    Interstitial interstitial = new Interstitial(appContext, appContext.getResources().getStringArray(R.array.admob_interstitial_id)[i], i, appContext.getResources().getIntArray(R.array.interstital_fire_rate)[i]);
                    this.interstitials.append(i, interstitial);
                }
            } else if (activity != null) {
                logError("LoadInterstitial using Activity!");

                for (i = 0; i < activity.getResources().getStringArray(R.array.action_names).length; i++) {
                    Interstitial interstitial = new Interstitial(appContext, appContext.getResources().getStringArray(R.array.admob_interstitial_id)[i], i, appContext.getResources().getIntArray(R.array.interstital_fire_rate)[i]);
                    this.interstitials.append(i, interstitial);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

      public boolean showInterstitial(int i, ExitCallback callback) {
        boolean showIfReady ;
        try {
            // get(i) returns null for an index that was never added, so the call throws and the
            // catch returns false.
            if (this.interstitials == null || !this.interstitials.get(i).showIfReady(callback)) {
                showIfReady = false;
            } else {showIfReady = true;}
        } catch (Throwable th) {
            showIfReady = false;
        }
        return showIfReady;
      }

    /**
     * Returns false when init() has not built the start interstitial or when anything inside
     * throws.
     */
    public boolean showStartInterstitial(ExitCallback callback) {

        boolean showStartIfReady;
        try {
            showStartIfReady = this.startInterstitial != null && this.startInterstitial.showStartIfReady(callback);
        } catch (Throwable th) {
            showStartIfReady = false;
        }

        return showStartIfReady;
    }

    public boolean showExitInterstitial(int i, ExitCallback callback) {
        boolean show;
        try {
            // Index and callback are saved before the readiness check, so the next Unity finish
            // event reports to this caller.
            exitInterstitialIndex = i;
            exitCallback = callback;
            if (UnityAds.isReady()) {
                logError("showExitInterstitial true");
                // Shown from the calling screen; the activity kept from init may be gone by now.
                UnityAds.show(callback instanceof Activity ? (Activity) callback : this.activity);
                show = true;
            } else {
                logError("showExitInterstitial false");
                show = false;
            }

        } catch (Exception e) {
            show = false;
        }
        return show;

    }

    /**
     * Only the first call builds the interstitials; later calls just log. The flag is set after
     * the attempt whether or not loading worked.
     */
    public void loadAllInterstitials() {
        if (!interstitialsLoaded) {
            Log.e("THALIA_AD_MANAGER", "LoadAllInterstititials");
            loadInterstitials();
            this.interstitialsLoaded = true;

        } else {
            Log.e("THALIA_AD_MANAGER", "LoadAllInterstititials Not Needed!");
        }
    }

    /**
     * Returns a smart-size banner that is already loading, or null if setup throws.
     * BannerAdListener tells the callback whether the ad loaded.
     */
    public AdView createBanner(Context context, BannerCallback callback) {
        logDebug("create Admob Banner");
        try {
            AdView myAdView = new AdView(context);
            myAdView.setAdSize(AdSize.SMART_BANNER);
            myAdView.setAdUnitId(context.getString(R.string.admob_banner_id));
            myAdView.setAdListener(new BannerAdListener(this, callback));
            AdRequest.Builder adRequest = new AdRequest.Builder();
            adRequest.addKeyword(this.keyword);
            myAdView.loadAd(adRequest.build());
            return myAdView;
        } catch (Exception exception) {
            return null;
        }
    }

/**
 * Uses appContext, so init() has to run first. Loaded ads reach callback through
 * NativeAdLoadListener. NativeAdListener logs failures and asks for a new ad each time one is
 * opened.
 */
public void loadNativeAd(NativeAdCallback callback) {
    AdLoader.Builder builder = new AdLoader.Builder(appContext
            , appContext.getString(R.string.admob_native_id));
    builder.forUnifiedNativeAd(new NativeAdLoadListener(this, callback));
    VideoOptions videoOptions = new VideoOptions.Builder().build();
    NativeAdOptions.Builder adOptions = new NativeAdOptions.Builder();
    adOptions.setVideoOptions(videoOptions);
    builder.withNativeAdOptions(adOptions.build());
    builder.withAdListener(new NativeAdListener(this, callback));
    AdLoader adLoader = builder.build();

    AdRequest.Builder request = new AdRequest.Builder();
    request.addKeyword(this.keyword);
    adLoader.loadAd(request.build());
}

    public interface NativeAdCallback {
        void onNativeAdLoaded(UnifiedNativeAd ad);
    }


    /**
     * Both log helpers use the same tag and print only while debugLogging is true; logError logs
     * at error level.
     */
    public static void logDebug(String message) {
        if (debugLogging) {
            Log.v("THALIA_AD_MANAGER", message);
        }
    }


    public static void logError(String message) {
        if (debugLogging) {
            Log.e("THALIA_AD_MANAGER", message);
        }
    }

    public void setDebug(boolean debug) {
        debugLogging = debug;
    }


}
