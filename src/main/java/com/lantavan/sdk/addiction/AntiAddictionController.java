/*
 * Gates play behind a real-name check. init reports success at once when the stored adult flag is
 * set; otherwise it shows a non-cancelable dialog asking for a name and an 18-character ID number.
 * The button handler checks the input, validates the ID with isValidIdNumber, and derives the age
 * from the embedded birth date with getAge. Adults are remembered in preferences and get
 * onSuccess. Minors get onFail(ERR_CODE_MINOR) and nothing is stored, so they see the dialog again
 * on every init.
 */
package com.lantavan.sdk.addiction;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavan.sdk.addiction.listener.OnAddictionListener;
import com.lantavan.sdk.utils.SharePreferenceUtils;
import com.lantavan.utils.MLog;

import java.util.Calendar;

/**
 * 自研防沉迷：实名认证（姓名+身份证号），成年后记住结果
 */
public class AntiAddictionController {
    private static final String TAG = "AntiAddictionController";
    /**
     * Holds a Boolean that this class only ever sets to true, so once a user is verified as an
     * adult the dialog is skipped for good.
     */
    private static final String SP_KEY_ADULT_VERIFIED = "anti_addiction_adult_verified";
    public static final int ERR_CODE_MINOR = 1001;
    /**
     * There is one weight for each of the first 17 digits; the weighted sum modulo 11 indexes
     * ID_CHECK_CHARS to give the expected last character.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CHARS = "10X98765432";

    public static void init(final Activity activity, final OnAddictionListener listener) {
        try {
            // The cast holds because the default is a Boolean, so getParam reads the key with
            // getBoolean.
            boolean verified = (Boolean) SharePreferenceUtils.getParam(activity.getApplicationContext(), SP_KEY_ADULT_VERIFIED, false);
            MLog.i(TAG, "init verified:" + verified);
            if (verified) {
                listener.onSuccess();
                return;
            }
            LinearLayout llContent = new LinearLayout(activity);
            llContent.setOrientation(LinearLayout.VERTICAL);
            final TextView tvMessage = new TextView(activity);
            final EditText etName = new EditText(activity);
            etName.setHint("姓名");
            final EditText etIdNumber = new EditText(activity);
            etIdNumber.setHint("身份证号");
            llContent.addView(tvMessage);
            llContent.addView(etName);
            llContent.addView(etIdNumber);
            final AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle("实名认证")
                    .setView(llContent)
                    .setCancelable(false)
                    .setPositiveButton("确定", null)
                    .create();
            dialog.show();
            // Set after show so that a wrong entry keeps the dialog open.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String name = etName.getText().toString().trim();
                    String idNumber = etIdNumber.getText().toString().trim();
                    // Input that is empty after trimming keeps the dialog open and shows a message
                    // in tvMessage.
                    if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idNumber)) {
                        tvMessage.setText("请输入姓名和身份证号");
                        return;
                    }
                    if (!isValidIdNumber(idNumber)) {
                        tvMessage.setText("身份证号不正确");
                        return;
                    }
                    // The dialog closes only once the ID has passed the checksum, before the age
                    // decides which callback runs.
                    dialog.dismiss();
                    int age = getAge(idNumber);
                    MLog.i(TAG, "init age:" + age);
                    // Equality counts as adult, so a user whose 18th birthday is today passes.
                    if (age >= 18) {
                        SharePreferenceUtils.setParam(activity.getApplicationContext(), SP_KEY_ADULT_VERIFIED, true);
                        listener.onSuccess();
                    } else {
                        listener.onFail(ERR_CODE_MINOR);
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 18位身份证号校验码 ISO 7064 MOD 11-2
     */
    private static boolean isValidIdNumber(String idNumber) {
        // Exactly 17 digits followed by a digit or X/x are accepted, so 15-digit numbers and any
        // other length fail here.
        if (!idNumber.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNumber.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // For example, a weighted sum of 200 gives 200 % 11 = 2, which selects 'X'. A lowercase x
        // also matches because it is upper-cased first.
        return ID_CHECK_CHARS.charAt(sum % 11) == Character.toUpperCase(idNumber.charAt(17));
    }

    /**
     * 按出生日期 yyyyMMdd（第7到14位）算到今天的周岁
     */
    private static int getAge(String idNumber) {
        // Characters 6–9 are the birth year, and characters 10–13 are read as one number MMdd.
        int year = Integer.parseInt(idNumber.substring(6, 10));
        int monthDay = Integer.parseInt(idNumber.substring(10, 14));
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - year;
        // Month and day become one comparable number. A birthday of month 7 day 15 gives 715; if
        // today is month 3 day 5, that gives 305, which is lower, so the plain year difference is
        // cut by one.
        if ((today.get(Calendar.MONTH) + 1) * 100 + today.get(Calendar.DAY_OF_MONTH) < monthDay) {
            age--;
        }
        return age;
    }
}
