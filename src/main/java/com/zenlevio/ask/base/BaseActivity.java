/*
 * Gives every screen a shared loading dialog, a way to close the soft keyboard and a one-call item
 * dialog. The loading dialog is built on first use and then reused, so showLoadingDialog and
 * cancelLoadingDialog are meant to be called in pairs around one piece of work.
 */
package com.zenlevio.ask.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Base of every screen: a loading dialog, hiding the soft keyboard and a titled list dialog.
 */
public class BaseActivity extends Activity {
    /**
     * Not cancelable, so back or an outside tap never closes it; only cancelLoadingDialog does.
     */
    private ProgressDialog loadingDialog;

    public void showLoadingDialog(String message) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    public void cancelLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Nothing happens when no view has focus, because the window token comes from the focused
     * view.
     */
    public void hideSoftInputView() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void showDialogItems(CharSequence[] items, String title, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this).setTitle(title).setItems(items, listener).show();
    }
}
