/*
 * Shows a centered two-button alert with a title and either plain text or a caller-supplied view,
 * sized to 90% of the screen width. The two static helpers build and show it, then attach button
 * listeners, so each click runs one SMAleartDialogClick method and then dismisses. The left label
 * and leftClick belong to btnSure, and the right label and rightClick belong to btnCancel. Only
 * the text variant catches exceptions.
 */
package com.cyrevo.kybs.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrevo.kybs.R;

public class SMAleartDialog extends Dialog {
    private LinearLayout linAll;
    private TextView vTitle;
    private TextView vContent;
    private Button btnSure;
    private Button btnCancel;
    private LinearLayout linMid;
    private Context context;

    /**
     * leftClick fires from btnSure and rightClick from btnCancel, each just before dismiss.
     */
    public interface  SMAleartDialogClick{
        public void leftClick();
        public void rightClick();
    }

    public SMAleartDialog(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_alert);
        // Back or cancel closes the dialog without calling either click method, since only the
        // buttons carry listeners.
        this.setCancelable(true);
        this.getWindow().setGravity(Gravity.CENTER); //居中显示


        linAll = (LinearLayout)findViewById(R.id.linAll);
        vTitle = (TextView)findViewById(R.id.vTitle);
        vContent = (TextView) findViewById(R.id.vContent);
        btnSure = (Button)findViewById(R.id.btnSure);
        btnCancel = (Button)findViewById(R.id.btnCancel);
        linMid = (LinearLayout)findViewById(R.id.linMid);
        this.context = context;
        //设置dialog宽度是屏幕的90%
        WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth() ;
        ViewGroup.LayoutParams params = linAll.getLayoutParams();
        // Changes the existing params object; for a 1080-pixel-wide display, 1080 * 0.9 gives a
        // width of 972.
        params.width = (int)(width*0.9);
    }
    /**
     * Hides the text view and appends the given view to the middle container, so the two ways of
     * showing content never appear together.
     */
    private void setCustomContent(View v){
        vContent.setVisibility(View.GONE);
        linMid.addView(v);
    }
    private void setBtnSure(String text){
        btnSure.setText(text);
    }
    private void setBtnCancel(String text){
        btnCancel.setText(text);
    }
    private void setMBDialogTitle(String text){
        vTitle.setText(text);
    }
    private void setMBDialogContent(String text){
        vContent.setText(text);
    }
    private Button getSureButton(){
        return this.btnSure;
    }
    private Button getCancelButton(){
        return this.btnCancel;
    }
    /**
     * Any exception while building, showing or wiring the dialog is printed and not passed to the
     * caller.
     */
    public static void showSMAleartDialog(Activity context,String title,String content,String left,String right,final SMAleartDialogClick dialogClick){
        try {
            final SMAleartDialog dialog = new SMAleartDialog(context);
            dialog.setBtnCancel(right);
            dialog.setBtnSure(left);
            dialog.setMBDialogTitle(title);
            dialog.setMBDialogContent(content);
            dialog.show();
            // Listeners are attached after show, but before the user can click, so no click is
            // lost.
            dialog.getSureButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogClick.leftClick();
                    dialog.dismiss();
                }
            });
            dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogClick.rightClick();
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Unlike the text variant, this one has no try block, so failures reach the caller.
     */
    public static void showSMAlertDialog(Activity context,String title,View vMid,String sure,String cancel,final SMAleartDialogClick dialogClick){
        final SMAleartDialog dialog = new SMAleartDialog(context);
        dialog.setCustomContent(vMid);
        dialog.setBtnCancel(cancel);
        dialog.setBtnSure(sure);
        dialog.setMBDialogTitle(title);
        dialog.show();
        dialog.getSureButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogClick.leftClick();
                dialog.dismiss();
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogClick.rightClick();
                dialog.dismiss();
            }
        });
    }
}
