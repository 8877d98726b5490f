/*
 * Builds an alert dialog from the dialog_alert layout with a title, a message, two text buttons
 * and optional progress and edit sections. The constructors only store the title, the message and
 * the click listeners. onCreate inflates the layout, then initView looks up every view and wires
 * the buttons, then initViewData writes the stored title and message. Any button without a
 * supplied listener gets the built-in listener, which just dismisses the dialog. The public show,
 * hide, get and set methods act on view fields that stay null until onCreate has run, normally on
 * the first show(), so they only work after that.
 */
package com.sylavia.zhandroid.wedget.progressBar.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sylavia.zhandroid.R;
import com.sylavia.zhandroid.util.StringUtil;

/**
 * 弹出窗口，有一个按钮的 两个按钮的窗口
 */
public class MsgDialog extends Dialog {

    public LinearLayout buttom_lt;
    public TextView msg_surce_tv, msg_exit_tv, msg_title_tv, msg_tv;
    public ProgressBar msg_pro;
    public LinearLayout msg_pro_lt;
    public LinearLayout msg_edit_lt;
    public TextView msg_pro_tv, msg_edit_tv;
    private String title;
    private String message;
    private View.OnClickListener exitOnListener;
    private View.OnClickListener surceOnListener;
    public LinearLayout msgPro_ll;


    /**
     * Leaves the title, the message and both listeners null, so both buttons fall back to the
     * dismissing default listener.
     */
    public MsgDialog(Context context) {
        super(context, R.style.msg_dialog);

    }

    public MsgDialog(Context context, int themeResId) {
        super(context, themeResId);

    }

    public MsgDialog(Context context, String title, String message, View.OnClickListener surceOnListener, View.OnClickListener exitOnListener) {
        super(context, R.style.msg_dialog);
        this.title = title;
        this.message = message;
        this.surceOnListener = surceOnListener;
        this.exitOnListener = exitOnListener;
    }

    public MsgDialog(Context context, String msg, View.OnClickListener surceOnListener) {
        // Delegates with a fixed default title; no exit listener is given, so the right button
        // only dismisses.
        this(context,"提示",msg,surceOnListener);
    }

    public MsgDialog(Context context, String title, String message, View.OnClickListener surceOnListener) {
        super(context, R.style.msg_dialog);
        this.title = title;
        this.message = message;
        this.surceOnListener = surceOnListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert);
        // initView must run before initViewData, because initViewData writes into the text views
        // that initView looks up.
        initView();
        initViewData();
    }

    private void initView() {
        msg_title_tv = (TextView) findViewById(R.id.msg_title_tv);
        msg_tv = (TextView) findViewById(R.id.msg_tv);
        msgPro_ll = (LinearLayout) findViewById(R.id.msgPro_ll);
        msg_surce_tv = (TextView) findViewById(R.id.msg_surce_tv);
        msg_exit_tv = (TextView) findViewById(R.id.msg_exit_tv);
        buttom_lt = (LinearLayout) findViewById(R.id.butt_lt);
        msg_pro = (ProgressBar) findViewById(R.id.msg_pro);
        msg_pro_tv = (TextView) findViewById(R.id.msg_pro_tv);
        msg_pro_lt = (LinearLayout) findViewById(R.id.msg_pro_lt);
        msg_edit_tv = (TextView) findViewById(R.id.msg_edit_tv);
        msg_edit_lt = (LinearLayout) findViewById(R.id.msg_edit_lt);
        // A caller's listener fully replaces the dismissing default, so that listener must call
        // dismiss itself if the dialog should close.
        if (surceOnListener != null) {
            msg_surce_tv.setOnClickListener(surceOnListener);
        } else {
            msg_surce_tv.setOnClickListener(onClickListener);
        }
        if (exitOnListener != null) {
            msg_exit_tv.setOnClickListener(exitOnListener);
        } else {
            msg_exit_tv.setOnClickListener(onClickListener);
        }
    }

    private void initViewData() {
        msg_title_tv.setText(title);
        msg_tv.setText(message);
    }

    /**
     * Showing the progress section also hides the button row, so a progress dialog has no buttons
     * until showBt is called.
     */
    public void showPro() {
        msg_pro_lt.setVisibility(View.VISIBLE);
        hideBt();
    }

    public void hideMsgPro() {
        msgPro_ll.setVisibility(View.GONE);
    }

    public void hideBt() {
        buttom_lt.setVisibility(View.GONE);
    }

    public void showBt() {
        buttom_lt.setVisibility(View.VISIBLE);
    }

    public void showEdit() {
        msg_edit_lt.setVisibility(View.VISIBLE);
    }

    public void setMesssage(String message) {
        msg_tv.setText(StringUtil.getText(message));
    }

    public void setTitle(String title) {
        msg_title_tv.setText(StringUtil.getText(title));
    }

    /**
     * Unlike the other text setters, this hands the text to the view without passing it through
     * StringUtil.getText.
     */
    public void setRightBtText(String text) {
        msg_exit_tv.setText(text);
    }

    public void setProText(String text) {
        msg_pro_tv.setText(StringUtil.getText(text));
    }

    public void setLeftBtText(String text) {
        msg_surce_tv.setText(StringUtil.getText(text));
    }

    /**
     * The argument goes straight to the progress bar as its progress value.
     */
    public void setProgress(int color) {
        msg_pro.setProgress(color);
    }

    public void setEditText(String text) {
        msg_edit_tv.setText(StringUtil.getText(text));

    }

    public String getTitle() {
        return msg_title_tv.getText().toString();
    }

    public String getMessage() {
        return msg_tv.getText().toString();
    }

    public String getEditText() {
        return msg_edit_tv.getText().toString();

    }

    /**
     * Default listener for any button without a caller listener; both button ids lead to dismiss,
     * and any other id does nothing.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.msg_surce_tv) {
                MsgDialog.this.dismiss();
            }
            if (view.getId() == R.id.msg_exit_tv) {
                MsgDialog.this.dismiss();
            }
        }
    };
}
