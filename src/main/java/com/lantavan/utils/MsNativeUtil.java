package com.lantavan.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantavan.impl.listener.CloseNativeAdListener;
import com.lantavan.ms.MsNativeCloseImageView;
import com.lantavan.sdk.common.MSNativeCardRemoteConfig;
import com.lantavan.sdk.common.SwitchManager;
import com.ms.tinyBattle.mi.R;

import org.json.JSONObject;

public class MsNativeUtil {
    private static final String TAG = "MsNativeUtil";
    private static final int HALF_NATIVE_CLOSE_TYPE_TOPWIHTE_BG = 1;//半屏原生关闭按钮展示方式TOP_WHITE

    public static MsNativeCloseImageView layoutMsCloseViewByXY(Context mContext, MsNativeCloseImageView closeView, ViewGroup parentView, boolean isRealClose, boolean exchangeBtnAction, boolean isInterceptEvent, CloseNativeAdListener closeNativeAdListener) {
        try {
            MLog.i(TAG, "layoutMsCloseViewByXY start isRealClose:" + isRealClose + " exchangeBtnAction:" + exchangeBtnAction + " isInterceptEvent:" + isInterceptEvent + "parentView.getWidth():" + parentView.getWidth() + " parentView.getHeight():" + parentView.getHeight());
            int nativeCardViewWidth = parentView.getWidth() - Utils.dip2px(mContext, 18);
            int nativeCardViewHeight = parentView.getHeight() - Utils.dip2px(mContext, 18);
            MLog.i(TAG, "layoutMsCloseViewByXY nativeCardViewWidth:" + nativeCardViewWidth + " nativeCardViewHeight:" + nativeCardViewHeight + " isRealClose:" + isRealClose);
            //可用宽高不合法时不布局
            if (nativeCardViewWidth <= 0 || nativeCardViewHeight <= 0) {
                MLog.i(TAG, "layoutMsCloseViewByXY 宽高不合法 return isRealClose:" + isRealClose);
                return null;
            }
            float closeX ;
            float closeY;
            MSNativeCardRemoteConfig nativeCardRemoteConfig = SwitchManager.fetchNativeCardRemoteConfig(mContext, 1);
            if (isRealClose) {
                closeX = nativeCardRemoteConfig.realBtn_x_scale;
                closeY = nativeCardRemoteConfig.realBtn_y_scale;
            } else {
                closeX = nativeCardRemoteConfig.ffkkBtn_x_scale;
                closeY = nativeCardRemoteConfig.ffkkBtn_y_scale;
            }
            MLog.i(TAG, "layoutMsCloseViewByXY closeX:" + closeX + " closeY:" + closeY + " isRealClose：" + isRealClose);
            if (closeX < 0 || closeY < 0) {
                MLog.i(TAG, "layoutMsCloseViewByXY 坐标参数非法 return");
                return null;
            }
            int leftMargin = (int) (nativeCardViewWidth * closeX);
            int topMargin = (int) (nativeCardViewHeight * closeY);

            MLog.i(TAG, "layoutMsCloseViewByXY leftMargin:" + leftMargin + " topMargin:" + topMargin + " nativeCardViewWidth:" + nativeCardViewWidth + " nativeCardViewHeight:" + nativeCardViewHeight + " closeX:" + closeX + " closeY:" + closeY + " isRealClose:" + isRealClose);
            //隐藏自身
            closeView.setVisibility(View.GONE);
            //模拟关闭按钮
            MsNativeCloseImageView realCloseImgView = new MsNativeCloseImageView(mContext, isRealClose, exchangeBtnAction, isInterceptEvent, closeNativeAdListener);
            realCloseImgView.setScaleType(ImageView.ScaleType.FIT_XY);
            if (isRealClose) {
                MLog.i(TAG, "layoutMsCloseViewByXY 真关闭按钮设置 drawbale");
                realCloseImgView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.realclose_black));
            } else {
                MLog.i(TAG, "layoutMsCloseViewByXY ffkkCle设置 drawbale");
                realCloseImgView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.fclose));
            }
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Utils.dip2px(mContext, 18), Utils.dip2px(mContext, 18));
            lp.leftMargin = leftMargin;
            lp.topMargin = topMargin;
            parentView.addView(realCloseImgView, lp);
            MLog.i(TAG, "layoutMsCloseViewByXY end isRealClose:" + isRealClose);
            return realCloseImgView;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 设置卡片广告 和 cta按钮的颜色
     *
     * @param colorJson
     * @param size
     * @param titleTextView
     * @param ctaTextView
     * @param ctaBg
     */
    public static void renderCardAndCtaBg(Context mContext,MSNativeCardRemoteConfig config,TextView titleTextView, TextView ctaTextView, ImageView ctaBg, RelativeLayout cardBg, String colorJson, String size ) {
        try {
            MLog.i(TAG, "renderCardAndCtaBg start");
            JSONObject json = new JSONObject(colorJson);
            String bkg = json.getJSONObject(size).optString("bkg");
            String ctabkg = json.getJSONObject(size).optString("ctabkg");
            MLog.i(TAG, "renderCardAndCtaBg 本地的 bkg:" + bkg+ " ctabkg:"+ctabkg);
            //设置友盟下发的颜色
            if (config!=null && !TextUtils.isEmpty(config.bg_color)){
                bkg = config.bg_color;
                MLog.i(TAG, "renderCardAndCtaBg 用友盟下发的bkg:"+bkg);
            }
            if (config!=null && !TextUtils.isEmpty(config.cta_color)){
                ctabkg = config.cta_color;
                MLog.i(TAG, "renderCardAndCtaBg 用友盟下发的 ctabkg:"+ctabkg);
            }

            //设置卡片背景
            cardBg.setBackgroundColor(Color.parseColor(bkg));
            //如果背景不是黄色，文字则设置为白色
            if (!"#FFDD42".equals(bkg)){
                MLog.i(TAG, "renderCardAndCtaBg 不是黄色 字体设置成白色");
                titleTextView.setTextColor(Color.WHITE);
                ctaTextView.setTextColor(Color.WHITE);
            }
            //设置cta按钮颜色
            GradientDrawable gradientDrawable = DrawableUtil.getGradientDrawable(mContext, ctabkg);
            if (gradientDrawable!=null){
                ctaBg.setImageDrawable(gradientDrawable);
                MLog.i(TAG, "renderCardAndCtaBg 设置gradientDrawable");
            }else {
                MLog.i(TAG, "renderCardAndCtaBg gradientDrawable是空 使用默认值");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 控制普通原生广告关闭按钮的显示与隐藏
     */
    public static void initCommonNativeFfkkCloseView(boolean isHidenFkkCle,ImageView ivFfkkCle){
        try {
            MLog.i(TAG, "initCommonNativeFfkkCloseView isHiddenFfkkCle:"+isHidenFkkCle+" ivFfkkCle:"+ivFfkkCle);
            if (isHidenFkkCle){
                //原生是否隐藏请求广告关闭按钮 true 隐藏,false 展示
                MLog.i(TAG,"initCommonNativeFfkkCloseView  不展示 FfkkCle" );
                ivFfkkCle.setVisibility(View.GONE);
            }else {
                MLog.i(TAG,"initCommonNativeFfkkCloseView  展示 FfkkCle" );
                ivFfkkCle.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 初始化半屏原生的废话空按钮(广告关闭按钮) 需要根据服务端下发数据判断展示哪一种类型
     */
    public static void initHalfNativeFfkkCleView(Context context,ImageView blackFfkkCle,RelativeLayout topBgFfkkRlCle){
        try{
            MLog.i(TAG, "initHalfNativeFfkkCleView start");
            if (blackFfkkCle==null || topBgFfkkRlCle==null){
                MLog.i(TAG, "initHalfNativeFfkkCleView return blackFfkkCle==null || topBgFfkkRlCle==null");
                return;
            }
            MSNativeCardRemoteConfig nativeCardRemoteConfig = SwitchManager.fetchNativeCardRemoteConfig(context, 2);
            boolean hidenFfkkBtn = nativeCardRemoteConfig.hiddenFfkkBtn;
            if (hidenFfkkBtn){
                MLog.i(TAG, "initHalfNativeFfkkCleView 友盟控制隐藏 ffkkCle");
                topBgFfkkRlCle.setVisibility(View.GONE);
                blackFfkkCle.setVisibility(View.GONE);
            }else {
                int halfScreenType = nativeCardRemoteConfig.half_screen_type;
                MLog.i(TAG, "initHal initHalfNativeFfkkCleView 友盟控制显示 ffkkCle halfScreenType:"+halfScreenType);
                if (halfScreenType == HALF_NATIVE_CLOSE_TYPE_TOPWIHTE_BG){
                    MLog.i(TAG, "initHalfNativeFfkkCleView closeType=1 显示顶部有白条的关闭按钮");
                    //显示顶部有白条的模式
                    topBgFfkkRlCle.setVisibility(View.VISIBLE);
                    blackFfkkCle.setVisibility(View.GONE);
                }else {
                    MLog.i(TAG, "initHalfNativeFfkkCleView closeType!=1 显示右上角暗黑色的关闭按钮 隐藏顶部的白条关闭按钮");
                    //显示默认的关闭按钮
                    topBgFfkkRlCle.setVisibility(View.GONE);
                    blackFfkkCle.setVisibility(View.VISIBLE);
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
            topBgFfkkRlCle.setVisibility(View.GONE);
            blackFfkkCle.setVisibility(View.GONE);
        }
    }

    /**
     * 判断关闭按钮是否可以做事件点击处理 注意了 这里返回true 和  fasle是相反的
     * isRealClose true 真关闭按钮，false 废话空按钮
     * exchangeBtnAction true 交换了点击事件
     */
    public static boolean closeButtonCanSetEventAction(boolean isRealClose, boolean exchangeBtnAction){
        //出现异常时的返回值，进入不能设置点击事件的分支后为false
        boolean fallback = true;
        try {
            MLog.i(TAG, "closeCanSetEventAction start isRealClose:"+isRealClose+" exchangeBtnAction:"+exchangeBtnAction);
            if (isRealClose){
                //真关闭按钮
                if (!exchangeBtnAction){
                    //真关闭按钮 没有交换点击事件，可以设置点击事件
                    MLog.i(TAG, "真关闭按钮 没有交换点击事件 可以设置点击事件");
                    return true;
                }else {
                    fallback = false;
                    MLog.i(TAG, "真关闭按钮 交换了点击事件 不能设置点击事件");
                    return false;
                }
            }else {
                //废话空按钮
                if (exchangeBtnAction){
                    MLog.i(TAG, "ffkkCle 交换了点击事件 可以设置点击事件");
                    return true;
                }else {
                    fallback = false;
                    MLog.i(TAG, "ffkkCle 没有交换点击事件 不能设置点击事件");
                    return false;
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
            MLog.i(TAG,"出现异常返回默认值:"+true);
            return fallback;
        }
    }
}
