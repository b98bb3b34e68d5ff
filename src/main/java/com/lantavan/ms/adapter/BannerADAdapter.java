/*
 * Adapts the mediation SDK's banner ad to the ADAdapterImpl interface. Callers must call init,
 * then setBannerListener, then initBanner before loadBanner, because initBanner uses both the
 * activity and the listener. initBanner adds a hidden, full-width container 80 high to the
 * window's decor view. loadBanner hands that container to the SDK, which renders the loaded ad
 * into it, while showBanner and hideBanner only change the container's visibility. The
 * isBannerReady flag links the load callbacks and showBanner: it becomes true when an ad arrives
 * and is cleared by a new load, a render failure or a show.
 */
package com.lantavan.ms.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lantavan.impl.adapter.ADAdapterImpl;
import com.lantavan.impl.listener.MsBannerListener;
import com.lantavan.sdk.utils.SharePreferenceUtils;
import com.lantavan.utils.EventUtils;
import com.lantavan.utils.MLog;
import com.lantavan.utils.Utils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

public class BannerADAdapter extends ADAdapterImpl {
    public static final String TAG="BannerADAdapter";
    /**
     * Set by init; every other method reads the activity or its application context through it, so
     * init must come first.
     */
    private Activity mActivity;
    /**
     * Created by initBanner; while it is null, loadBanner only logs.
     */
    public  MMAdBanner mAdBanner;
    private MsBannerListener mBannerListener;
    /**
     * True between a successful load and the next showBanner, render failure or new load.
     */
    private boolean isBannerReady=false;

    /**
     * The ad now rendered in the container; destroyed and replaced on each successful load.
     */
    private MMBannerAd bannerAd;
    /**
     * Container the SDK draws into; created by initBanner and added to the decor view.
     */
    private RelativeLayout bannerView;

    @Override
    public void init(Activity activity) {
        super.init(activity);
        this.mActivity=activity;
        MLog.tlog(TAG,"infor activity:"+activity);
    }

    @Override
    public void initBanner(String adKey) {
        super.initBanner(adKey);
        MLog.tlog(TAG,"infor initBanner:"+adKey);
        // Defaults to bottom placement with all margins zero.
        initBanner(adKey, Gravity.BOTTOM,0,0,0,0);
    }

    @Override
    public void initBanner(String adKey, int gravity, int marginTop, int marginBottom, int marginLeft, int marginRight) {
        MLog.tlog(TAG,"infor initBanner bannerid:"+adKey+" gravity:"+gravity
                +" marginTop:"+marginTop+" marginBottom:"+marginBottom
                +" marginLeft:"+marginLeft+" marginRight:"+marginRight);

        // Each call builds a new SDK banner and a new container, so calling initBanner twice adds
        // a second container to the decor view.
        mAdBanner = new MMAdBanner(mActivity, adKey);
        mAdBanner.onCreate();

        // Hidden container on the decor view that the SDK renders the banner into
        ViewGroup parent = (ViewGroup) mActivity.getWindow().getDecorView();
        bannerView = new RelativeLayout(mActivity);
        // Width fills the parent and height is 80 passed through Utils.dip2px; each margin goes
        // through the same conversion, so callers give margins in the same unit as that 80.
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(mActivity, 80.0F));
        params.gravity=gravity;
        params.topMargin=Utils.dip2px(mActivity,marginTop);
        params.bottomMargin=Utils.dip2px(mActivity,marginBottom);
        params.leftMargin=Utils.dip2px(mActivity,marginLeft);
        params.rightMargin=Utils.dip2px(mActivity,marginRight);

        bannerView.setLayoutParams(params);
        // Starts hidden; only showBanner makes it visible, so a loaded ad is not seen until then.
        bannerView.setVisibility(View.GONE);
        parent.addView(bannerView);

        MLog.tlog(TAG,"--------------call mBannerListener.initSuccess");
        // Success is reported as soon as the container exists, before any request is made; this
        // throws if setBannerListener has not been called.
        mBannerListener.initSuccess();
    }

    @Override
    public void loadBanner() {
        super.loadBanner();
        MLog.tlog(TAG,"infor loadBanner");

        // Two rule checks run before any request; if either one rejects, the listener gets
        // onAdLoadedFailed with code -1 and the SDK is not called.
        if(!EventUtils.todayBannerCanShow(mActivity.getApplicationContext())){
            MLog.tlog(TAG,"--------------call mBannerListener.onAdLoadedFailed 受展示规则限制, 未load广告");
            mBannerListener.onAdLoadedFailed(-1,"受展示规则限制, 未load广告");
            return;
        }
        if(!EventUtils.bannerCanShow(mActivity.getApplicationContext())){
            mBannerListener.onAdLoadedFailed(-1,"受展示规则限制, 未load广告");
            return;
        }

        if (mAdBanner != null) {
            isBannerReady=false;
            // Removes the previous ad's views so the new ad is the only child of the container.
            bannerView.removeAllViews();
            MMAdConfig adConfig = new MMAdConfig();
            adConfig.supportDeeplink=true;
            adConfig.setBannerContainer(bannerView);
            adConfig.setBannerActivity(mActivity);

            mAdBanner.load(adConfig, new MMAdBanner.BannerAdListener() {
                @Override
                public void onBannerAdLoadError(MMAdError error) {
                    MLog.tlog(TAG,"--------------call mBannerListener.onBannerAdLoadError "+error.errorCode+":"+error.errorMessage);
                    mBannerListener.onAdLoadedFailed(error.errorCode, error.errorMessage);
                }

                @Override
                public void onBannerAdLoaded(List<MMBannerAd> ads) {
                    MLog.tlog(TAG,"--------------call onBannerAdLoaded:"+ads);
                    if (ads != null && ads.size() > 0) {
                        EventUtils.sendEvent(mActivity.getApplicationContext(), "banner_filled", "xiaomi");

                        // Only the first ad in the list is used, and the previous ad is destroyed
                        // before it is replaced.
                        if (bannerAd != null) bannerAd.destroy();
                        bannerAd = ads.get(0);
                        // The flag is set before show() so that a render failure clears it.
                        isBannerReady=true;
                        bannerAd.show(new MMBannerAd.AdBannerActionListener() {

                            @Override
                            public void onAdShow() {

                                MLog.tlog(TAG,"--------------call  onAdShow");

                            }

                            @Override
                            public void onAdClicked() {

                                MLog.tlog(TAG,"--------------call mBannerListener.onClick");
                                mBannerListener.onClick();
                                EventUtils.sendEvent(mActivity.getApplicationContext(), "banner_click", "xiaomi");

                            }

                            @Override
                            public void onAdDismissed() {
                                // Dismissal hides the container but leaves it in the decor view,
                                // so a later loadBanner and showBanner can reuse it.
                                bannerView.setVisibility(View.GONE);

                                SharePreferenceUtils.setParam(mActivity.getApplicationContext(),"closeBannerTimmer",System.currentTimeMillis());
                                EventUtils.updateBannerCloseNumber(mActivity.getApplicationContext());
                                MLog.tlog(TAG,"--------------call mBannerListener.onAdClosed");
                                mBannerListener.onAdClosed();
                                EventUtils.sendEvent(mActivity.getApplicationContext(), "banner_close", "xiaomi");
                            }

                            @Override
                            public void onAdRenderFail(int errorCode, String errorMessage) {
                                MLog.tlog(TAG,"--------------call mBannerListener.onShowFailed "+errorCode+":"+errorMessage);
                                isBannerReady=false;
                                mBannerListener.onShowFailed(errorCode,errorMessage);

                            }
                        });
                        MLog.tlog(TAG,"--------------call mBannerListener.onAdLoaded");
                        // onAdLoaded is reported after show() is requested, but the ad stays
                        // invisible until showBanner.
                        mBannerListener.onAdLoaded();

                    } else {
                        MLog.tlog(TAG,"--------------call mBannerListener.onAdLoadedFailed ad list size = 0");
                        mBannerListener.onAdLoadedFailed(-1,"return ad list size = 0");
                    }

                }
            });
            // Sent right after load is called, whatever the outcome of the request.
            EventUtils.sendEvent(mActivity.getApplicationContext(), "banner_load", "xiaomi");
        } else {
            MLog.tlog("need call initBanner method before loadBanner");
        }

    }

    @Override
    public boolean isBannerReady() {
        super.isBannerReady();
        MLog.tlog(TAG,"infor isBannerReady return:"+isBannerReady);
        // Reports only the flag; the display rules are not checked again here.
        return isBannerReady;
    }

    @Override
    public void showBanner() {
        super.showBanner();
        MLog.tlog(TAG,"infor showBanner");
        // If either rule check fails the container is hidden. If both pass, the show time is
        // stored, the container is revealed and the flag is cleared, so isBannerReady returns
        // false until the next successful load.
        if(!EventUtils.todayBannerCanShow(mActivity.getApplicationContext())){
            bannerView.setVisibility(View.GONE);
            return;
        }
        if(EventUtils.bannerCanShow(mActivity.getApplicationContext())){
            SharePreferenceUtils.setParam(mActivity.getApplicationContext(),"lastBannerShowTime",System.currentTimeMillis());
            bannerView.setVisibility(View.VISIBLE);
            isBannerReady=false;
            MLog.tlog(TAG,"--------------call mBannerListener.onAdShow");
            mBannerListener.onAdShow();
            EventUtils.sendEvent(mActivity.getApplicationContext(), "banner_show", "xiaomi");

        }else{
            bannerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void destoryBanner() {
        super.destoryBanner();
        MLog.tlog(TAG,"infor destoryBanner");
        // Only the SDK ad is released; the container stays attached and keeps its current
        // visibility.
        if(bannerAd!=null) {
            bannerAd.destroy();
        }
    }

    @Override
    public void hideBanner() {
        super.hideBanner();
        MLog.tlog(TAG,"infor hideBanner");
        // Hiding leaves the ad and the ready flag unchanged.
        bannerView.setVisibility(View.GONE);
    }

    @Override
    public void setBannerListener(MsBannerListener listener) {
        super.setBannerListener(listener);
        MLog.tlog(TAG,"infor setBannerListener:"+listener);
        this.mBannerListener=listener;
    }
}
