package ir.jaldelix.dehkhoda.fox.alert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ProgressBar;

/**
 * A message dialog of one type: 1 error, 3 warning, 5 progress. The progress type shows a spinner
 * and no button; the others show the confirm button (with a default word when neither a confirm
 * nor a cancel text is set), which dismisses, and the cancel button once a cancel text is set.
 */
public class SweetAlertDialog extends AlertDialog {

    private int type;
    private String confirmText;
    private String cancelText;
    private OnSweetClickListener cancelClickListener;

    public SweetAlertDialog(Context context, int type) {
        super(context);
        this.type = type;
    }

    public void setTitleText(String text) {
        setTitle(text);
    }

    public void setContentText(String text) {
        setMessage(text);
    }

    public void setConfirmText(String text) {
        confirmText = text;
    }

    public void setCancelText(String text) {
        cancelText = text;
    }

    public void setCancelClickListener(OnSweetClickListener listener) {
        cancelClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (type == 5) {
            setView(new ProgressBar(getContext()));
        } else {
            if (confirmText != null || cancelText == null) {
                setButton(BUTTON_POSITIVE, confirmText != null ? confirmText : "باشه", (OnClickListener) null);
            }
            if (cancelText != null) {
                setButton(BUTTON_NEGATIVE, cancelText, new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (cancelClickListener != null) {
                            cancelClickListener.onClick(SweetAlertDialog.this);
                        }
                    }
                });
            }
        }
        super.onCreate(savedInstanceState);
    }

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog dialog);
    }
}
