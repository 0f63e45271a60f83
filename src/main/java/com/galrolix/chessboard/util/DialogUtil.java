/*
 * Static helpers that show dialogs. Yes/no, plain alert and single-choice dialogs use the platform
 * AlertDialog; the one-button dialog uses the MaterialDialog library with shared styling from
 * getDialogBuilder. Results go back through the nested interfaces. The generic single-choice
 * overload turns items into titles and delegates to the string-array overload, then maps the
 * chosen position back to the item.
 */
package com.galrolix.chessboard.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galrolix.chessboard.R;

import java.util.List;

public class DialogUtil {

    /**
     * Title and message are string resource ids. "No" reports onCancelClicked and "Yes" reports
     * onOkClicked; cancelling with back or an outside tap calls neither.
     */
    public static void showYesNoDialog(Context context, int title, int message, final Callback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onCancelClicked();
            }
        });
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onOkClicked();
            }
        });
        builder.show();
    }

    /**
     * The title is always the app name; the OK button has no listener, so it only closes the
     * dialog.
     */
    public static void showAlertDialog(Context context, int message) {
        new AlertDialog.Builder(context).setTitle(R.string.app_name)
                .setPositiveButton(R.string.ok_button_label, null).setMessage(message)
                .show();
    }

    public static <T> void showSingleChooseDialog(Context context, int titleId, final List<T> items, final SingleChooseDialogWrapper<T> wrapper) {
        // Titles keep the list's order, so dialog position i maps back to items.get(i).
        String[] titles = new String[items.size()];
        int i = 0;
        for (T item : items) {
            titles[i] = wrapper.getDisplayTitle(item);
            ++i;
        }

        showSingleChooseDialog(context, titleId, titles, new SingleChooseDialogPositionListener<String>() {
            @Override
            public void onItemChosen(String titleChosen, int positionChosen) {
                wrapper.onItemChosen(items.get(positionChosen), positionChosen);
            }
        });
    }

    /**
     * The first entry starts checked. The row-click listener is null, so tapping only moves the
     * check, and the choice is read when OK is pressed.
     */
    public static void showSingleChooseDialog(Context context, int titleId, final String[] items, final SingleChooseDialogPositionListener<String> listener) {
        new AlertDialog.Builder(context).setTitle(titleId)
                .setSingleChoiceItems(items, 0, null)
                .setPositiveButton(R.string.ok_button_label, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The chosen index comes from the dialog's list view rather than from a
                        // click listener.
                        int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                        listener.onItemChosen(items[selectedPosition], selectedPosition);
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * A null or empty header or message is left out, and the callback is attached only when
     * non-null.
     */
    public static void showOneButtonDialog(Context context, String header, String message, MaterialDialog.ButtonCallback callback) {
        MaterialDialog.Builder dialogBuilder = getDialogBuilder(context);

        if (!TextUtils.isEmpty(header)) {
            dialogBuilder.title(header);
        }

        if (!TextUtils.isEmpty(message)) {
            dialogBuilder.content(message);
        }

        dialogBuilder.positiveText(R.string.common_ok);
        if (callback != null) {
            dialogBuilder.callback(callback);
        }

        dialogBuilder.show();
    }

    /**
     * Shared style: cancelable, one color resource for buttons, title and widgets, and the same
     * named font for both medium and regular text.
     */
    private static MaterialDialog.Builder getDialogBuilder(Context context) {

        return new MaterialDialog.Builder(context)
                .cancelable(true)
                .positiveColorRes(R.color.color_deliver)
                .negativeColorRes(R.color.color_deliver)
                .typeface("Avenir.ttc", "Avenir.ttc")
                .titleColorRes(R.color.color_deliver)
                .widgetColorRes(R.color.color_deliver);
    }

    /**
     * Receives the yes/no choice from showYesNoDialog.
     */
    public interface Callback {
        void onOkClicked();

        void onCancelClicked();
    }

    /**
     * Receives the chosen title and its index from the string-array single-choice dialog.
     */
    public interface SingleChooseDialogPositionListener<T> {
        void onItemChosen(T itemChosen, int positionChosen);
    }

    /**
     * Supplies display titles for arbitrary items and receives the chosen item itself.
     */
    public interface SingleChooseDialogWrapper<T> {
        String getDisplayTitle(T entity);

        void onItemChosen(T itemChosen, int positionChosen);
    }
}
