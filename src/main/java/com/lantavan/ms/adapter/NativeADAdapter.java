/*
 * Loads and shows one template native ad at a time. A load stores the listener, clears the ready
 * flag, sizes a container that is added once, and starts a request; a fill destroys the previous
 * ad and sets the flag. A show needs the flag and an EventUtils check; it clears the flag and
 * shows the ad, whose callbacks toggle the container's visibility and report to the listener and
 * to event tracking. init must run first, because every other path uses mActivity.
 */
package com.lantavan.ms.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lantavan.impl.adapter.ADAdapterImpl;
import com.lantavan.impl.listener.MsNativeListener;
import com.lantavan.sdk.utils.SharePreferenceUtils;
import com.lantavan.utils.EventUtils;
import com.lantavan.utils.MLog;
import com.lantavan.utils.Utils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;

/**
 * Native adapter over MMAdTemplate: on this channel the plain and the template native calls both
 * use the template ad, which draws itself into a hidden RelativeLayout on the window's decor view,
 * sized by the load's width and height (dp). The container shows once the ad has drawn itself.
 */
public class NativeADAdapter extends ADAdapterImpl {
    public static final String TAG="NativeADAdapter";
    private Activity mActivity;
    private MMAdTemplate mAdTemplate;
    private MsNativeListener mNativeListener;
    /**
     * True from a successful fill until the next show, load or destroy. Both readiness queries
     * return it, so plain and template readiness are always the same.
     */
    private boolean isNativeReady=false;

    /**
     * Only the newest filled ad is kept; a new fill destroys the previous one before replacing it.
     */
    private MMTemplateAd nativeAd;
    /**
     * Created on the first load and reused by every later one, so only one container is ever
     * attached to the decor view.
     */
    private RelativeLayout nativeView;

    @Override
    public void init(Activity activity) {
        super.init(activity);
        this.mActivity=activity;
        MLog.tlog(TAG,"infor activity:"+activity);
    }

    @Override
    public void loadNative(String nativeId, String title, int nativeLayout, int logoLayout, double radio, boolean wifi,
                           int width, int height, int flag, int count, MsNativeListener listener) {
        super.loadNative(nativeId, title, nativeLayout, logoLayout, radio, wifi, width, height, flag, count, listener);
        loadTemplate(nativeId, width, height, listener);
    }

    @Override
    public void loadTemplateNative(String nativeId, String title, int nativeLayout, int logoLayout, double radio, boolean wifi,
                                   int width, int height, int flag, int count, MsNativeListener listener) {
        super.loadTemplateNative(nativeId, title, nativeLayout, logoLayout, radio, wifi, width, height, flag, count, listener);
        loadTemplate(nativeId, width, height, listener);
    }

    private void loadTemplate(String nativeId, int width, int height, MsNativeListener listener) {
        MLog.tlog(TAG,"infor loadTemplate nativeId:"+nativeId+" width:"+width+" height:"+height);
        this.mNativeListener=listener;
        // Cleared before the request, so a show between now and the fill is refused instead of
        // playing the old ad.
        isNativeReady=false;

        // Hidden container on the decor view that the SDK renders the ad into, sized in dp
        if (nativeView == null) {
            nativeView = new RelativeLayout(mActivity);
            nativeView.setVisibility(View.GONE);
            ((ViewGroup) mActivity.getWindow().getDecorView()).addView(nativeView);
        }
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(Utils.dip2px(mActivity, width), Utils.dip2px(mActivity, height));
        params.gravity=Gravity.CENTER;
        // The params are replaced on every load, so the container always has the size of the most
        // recent load.
        nativeView.setLayoutParams(params);
        // Removes whatever the previous ad drew, so the new template renders into an empty
        // container.
        nativeView.removeAllViews();

        // Each load builds a new template object for the given id, so a different nativeId between
        // loads needs no extra step.
        mAdTemplate = new MMAdTemplate(mActivity, nativeId);
        mAdTemplate.onCreate();
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink=true;
        adConfig.setTemplateContainer(nativeView);
        mAdTemplate.load(adConfig, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoadError(MMAdError error) {
                MLog.tlog(TAG,"--------------call mNativeListener.onAdLoadedFailed "+error.errorCode+":"+error.errorMessage);
                // A load error leaves isNativeReady false, so a later show is reported as not
                // ready.
                mNativeListener.onAdLoadedFailed(error.errorCode, error.errorMessage);
            }

            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> ads) {
                MLog.tlog(TAG,"--------------call onTemplateAdLoaded:"+ads);
                if (ads != null && ads.size() > 0) {
                    EventUtils.sendEvent(mActivity.getApplicationContext(), "native_filled", "xiaomi");
                    // Only the first ad of the list is used, and at most one template ad stays
                    // alive at a time.
                    if (nativeAd != null) nativeAd.destroy();
                    nativeAd = ads.get(0);
                    isNativeReady=true;
                    MLog.tlog(TAG,"--------------call mNativeListener.onAdLoaded");
                    mNativeListener.onAdLoaded();
                } else {
                    MLog.tlog(TAG,"--------------call mNativeListener.onAdLoadedFailed ad list size = 0");
                    // A null or empty list becomes a load failure with code -1.
                    mNativeListener.onAdLoadedFailed(-1,"return ad list size = 0");
                }
            }
        });
        EventUtils.sendEvent(mActivity.getApplicationContext(), "native_load", "xiaomi");
    }

    @Override
    public void showNative(String adKey) {
        super.showNative(adKey);
        showTemplate();
    }

    @Override
    public void showTemplateNative(String adKey) {
        super.showTemplateNative(adKey);
        showTemplate();
    }

    private void showTemplate() {
        MLog.tlog(TAG,"infor showTemplate");
        if (!isNativeReady) {
            // The listener comes with the load, so before any load there is none to tell.
            MLog.tlog(TAG,"--------------call mNativeListener.onShowFailed: 广告未准备好, 未show广告");
            if (mNativeListener != null) mNativeListener.onShowFailed(-1, "广告未准备好, 未show广告");
            return;
        }
        // The check receives 30000. A refusal is reported with code 0, which differs from the -1
        // used when the ad is not ready, and it leaves the ad ready for a later try.
        if (!EventUtils.nativeCanShow(mActivity.getApplicationContext(), 30000)) {
            MLog.tlog(TAG,"--------------call mNativeListener.onShowFailed: 受展示规则限制, 未show广告");
            mNativeListener.onShowFailed(0, "受展示规则限制, 未show广告");
            return;
        }
        // Cleared before the show, so the same ad cannot be shown twice; the next show needs a new
        // load.
        isNativeReady=false;
        nativeAd.show(new MMTemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdShow() {
                // The container becomes visible only once the ad reports that it was shown, so a
                // failed render leaves it hidden.
                nativeView.setVisibility(View.VISIBLE);
                MLog.tlog(TAG,"--------------call mNativeListener.onAdShow");
                mNativeListener.onAdShow();
                EventUtils.showNativeAd(mActivity.getApplicationContext());
                EventUtils.sendEvent(mActivity.getApplicationContext(), "native_show", "xiaomi");
            }

            @Override
            public void onAdClicked() {
                MLog.tlog(TAG,"--------------call mNativeListener.onClick");
                mNativeListener.onClick();
                EventUtils.sendEvent(mActivity.getApplicationContext(), "native_click", "xiaomi");
            }

            @Override
            public void onAdDismissed() {
                nativeView.setVisibility(View.GONE);
                // The container is hidden and the close time is stored under closeNativeTimmer
                // before the listener hears of the close, so the listener sees the view already
                // gone.
                SharePreferenceUtils.setParam(mActivity.getApplicationContext(),"closeNativeTimmer",System.currentTimeMillis());
                EventUtils.sendCloseEvent(mActivity.getApplicationContext(), "xiaomi");
                MLog.tlog(TAG,"--------------call mNativeListener.onAdClosed");
                mNativeListener.onAdClosed();
            }

            @Override
            public void onAdRenderFail(int errorCode, String errorMessage) {
                MLog.tlog(TAG,"--------------call mNativeListener.onShowFailed "+errorCode+":"+errorMessage);
                // A render failure is only reported. The flag was already cleared, so the next
                // show needs a new load.
                mNativeListener.onShowFailed(errorCode,errorMessage);
            }
        });
    }

    @Override
    public boolean isNativeReady(String adKey) {
        super.isNativeReady(adKey);
        MLog.tlog(TAG,"infor isNativeReady return:"+isNativeReady);
        return isNativeReady;
    }

    @Override
    public boolean isNativeTemplateReady(String adKey) {
        super.isNativeTemplateReady(adKey);
        MLog.tlog(TAG,"infor isNativeTemplateReady return:"+isNativeReady);
        return isNativeReady;
    }

    @Override
    public void destoryNative(String adKey) {
        super.destoryNative(adKey);
        destoryTemplate();
    }

    @Override
    public void destoryTemplateNative(String adKey) {
        super.destoryTemplateNative(adKey);
        destoryTemplate();
    }

    private void destoryTemplate() {
        MLog.tlog(TAG,"infor destoryTemplate");
        // Clears readiness and frees the current ad but leaves the container attached, so the next
        // load reuses it.
        isNativeReady=false;
        if(nativeAd!=null) {
            nativeAd.destroy();
        }
    }
}
