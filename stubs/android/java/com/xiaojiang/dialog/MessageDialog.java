// Stand-in for the MessageDialog library (com.xiaojiang.dialog), which no registry here serves.
package com.xiaojiang.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

public final class MessageDialog {

    public interface OnListener {
        void confirm(Dialog dialog);

        void cancel(Dialog dialog);
    }

    public static final class Builder {
        private final Context context;
        private String title;
        private String message;
        private String input;
        private String hint;
        private int inputType = InputType.TYPE_CLASS_TEXT;
        private CharSequence confirm;
        private CharSequence cancel;
        private OnListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        // null: no input field; otherwise the field starts with this text.
        public Builder setInput(String input) {
            this.input = input;
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder setInputType(int inputType) {
            this.inputType = inputType;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setConfirm(int stringRes) {
            confirm = context.getString(stringRes);
            return this;
        }

        public Builder setCancel(int stringRes) {
            cancel = context.getString(stringRes);
            return this;
        }

        // null hides the cancel button.
        public Builder setCancel(CharSequence text) {
            cancel = text;
            return this;
        }

        public Builder setListener(OnListener listener) {
            this.listener = listener;
            return this;
        }

        public Dialog show() {
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.message_dialog_stub);
            // Only the buttons close it, so each caller's confirm or cancel always runs.
            dialog.setCancelable(false);
            TextView titleView = dialog.findViewById(R.id.tv_message_dialog_stub_title);
            titleView.setText(title);
            TextView messageView = dialog.findViewById(R.id.tv_message_dialog_stub_message);
            if (message == null) {
                messageView.setVisibility(View.GONE);
            } else {
                messageView.setText(message);
            }
            EditText inputView = dialog.findViewById(R.id.et_dialog_message_input);
            if (input == null) {
                inputView.setVisibility(View.GONE);
            } else {
                inputView.setInputType(inputType);
                inputView.setHint(hint);
                inputView.setText(input);
            }
            TextView confirmView = dialog.findViewById(R.id.tv_message_dialog_stub_confirm);
            confirmView.setText(confirm);
            confirmView.setOnClickListener(v -> {
                listener.confirm(dialog);
                dialog.dismiss();
            });
            TextView cancelView = dialog.findViewById(R.id.tv_message_dialog_stub_cancel);
            if (cancel == null) {
                cancelView.setVisibility(View.GONE);
            } else {
                cancelView.setText(cancel);
                cancelView.setOnClickListener(v -> {
                    listener.cancel(dialog);
                    dialog.dismiss();
                });
            }
            dialog.show();
            return dialog;
        }
    }
}
