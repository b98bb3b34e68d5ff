/*
 * Checks the real-name dialog that AntiAddictionController.init shows. Each test fills the form,
 * confirms it and records the listener's answers into one string, such as "success;" or "fail
 * <code>;". Comparing that string checks the order and number of answers together.
 */
package com.lantavan.sdk.addiction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lantavan.sdk.addiction.listener.OnAddictionListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AntiAddictionControllerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Empty means the listener was never called.
     */
    private final StringBuilder answers = new StringBuilder();
    private final OnAddictionListener listener = new OnAddictionListener() {
        @Override
        public void onSuccess() {
            answers.append("success;");
        }

        @Override
        public void onFail(int errCode) {
            answers.append("fail ").append(errCode).append(';');
        }
    };

    /**
     * Calls init, takes the newest dialog, fills the name at index 1 and the ID at index 2, and
     * clicks the positive button. It returns the dialog for the test's checks.
     */
    private AlertDialog submit(String idNumber) {
        AntiAddictionController.init(activity, listener);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup form = (ViewGroup) shadowOf(dialog).getView();
        ((EditText) form.getChildAt(1)).setText("李四");
        ((EditText) form.getChildAt(2)).setText(idNumber);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    @Test
    public void wrongCheckDigitIsSaidAndTheDialogStays() {
        // This ID differs from the accepted one only in its last character, which fails the check.
        // The dialog stays open with error text at index 0, and no answer is given.
        AlertDialog dialog = submit("110105194912310021");
        assertTrue(dialog.isShowing());
        assertFalse(((TextView) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).getText().toString().isEmpty());
        assertEquals("", answers.toString());
    }

    @Test
    public void minorFailsWithItsOwnCode() {
        // The ID the test treats as a minor's closes the dialog and fails with ERR_CODE_MINOR.
        AlertDialog dialog = submit("110105202001010015");
        assertFalse(dialog.isShowing());
        assertEquals("fail " + AntiAddictionController.ERR_CODE_MINOR + ";", answers.toString());
    }

    @Test
    public void adultIsRememberedAndPassesAtOnceNextTime() {
        // A lowercase final x is accepted like the uppercase one.
        AlertDialog dialog = submit("11010519491231002x");
        assertFalse(dialog.isShowing());
        // Once stored, the second init opens no new dialog, because the latest dialog is the same,
        // and answers success at once.
        AntiAddictionController.init(activity, listener);
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("success;success;", answers.toString());
    }
}
