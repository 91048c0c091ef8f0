/*
 * Static factories that build FlycoDialog dialogs (NormalDialog, MaterialDialog, NormalListDialog,
 * ActionSheetDialog) with preset texts, colors and styles. Most of them pair a bounce-from-top
 * entry with a slide-to-bottom exit. Most show the dialog at once and return it, so the caller can
 * attach button listeners or dismiss it later. The three-argument getNormalDialogOneBtn and
 * getMaterialDialogOneBtn return without showing, and four factories show only when the Activity
 * is not finishing. A separate static ProgressDialog is shared by showProgressDlg and
 * stopProgressDlg.
 */
package com.ralbevan.parttimetalent.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.inter.DialogTwoBtnInter;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.entity.DialogMenuItem;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.flyco.dialog.widget.MaterialDialog;
import com.flyco.dialog.widget.NormalDialog;
import com.flyco.dialog.widget.NormalListDialog;

import java.util.ArrayList;

/**
 * Dialog框
 */
public class DialogUtils {
    /**
     * 基本Dialog
     */
    public static NormalDialog getNormalDialog(Context mcontext, String titleString, String content) {
        // Every call creates new animation objects and a new dialog, so callers must keep the
        // returned instance to set listeners on it or dismiss it.
        BounceTopEnter mBasIn = new BounceTopEnter();
        SlideBottomExit mBasOut = new SlideBottomExit();
        final NormalDialog normalDialog = new NormalDialog(mcontext);
        // Only touches outside the dialog are blocked; setCancelable is never called, so the back
        // key can still cancel it.
        normalDialog.setCanceledOnTouchOutside(false);
        normalDialog.title(titleString)//
                .content(content)//
                .showAnim(mBasIn)//
                .dismissAnim(mBasOut)
                .show();
        return normalDialog;
    }

    /**
     * 不显示标题的Dialog
     */
    public static NormalDialog getDialogMiddle(Context mcontext, String titleString, String content) {
        BounceTopEnter mBasIn = new BounceTopEnter();
        SlideBottomExit mBasOut = new SlideBottomExit();

        final NormalDialog normalDialog = new NormalDialog(mcontext);

        // The title text is set but hidden by isTitleShow(false), and both buttons get the same
        // color.
        normalDialog.title(titleString)//
                .style(NormalDialog.STYLE_ONE)
                .isTitleShow(false)//
                .content(content)//
                .showAnim(mBasIn)//
                .dismissAnim(mBasOut)
                .btnTextColor(Color.parseColor("#FF406B"), Color.parseColor("#FF406B"));

        normalDialog.show();
        // Outside touch is turned off right after show, so it applies while the dialog is on
        // screen.
        normalDialog.setCanceledOnTouchOutside(false);
        return normalDialog;
    }


    /**
     * 带有认证按钮的Dialog
     */
    public static NormalDialog getAliPayDialog(Context mcontext, String titleString, String content) {
        BounceTopEnter mBasIn = new BounceTopEnter();
        SlideBottomExit mBasOut = new SlideBottomExit();

        final NormalDialog normalDialog = new NormalDialog(mcontext);

        // The two buttons get fixed labels with no listeners attached; the caller adds click
        // handling on the returned dialog.
        normalDialog.title(titleString)//
                .style(NormalDialog.STYLE_ONE)
                .isTitleShow(false)//
                .content(content)//
                .showAnim(mBasIn)//
                .dismissAnim(mBasOut)
                .btnText("取消", "现在认证")
                .btnTextColor(Color.parseColor("#FF406B"), Color.parseColor("#FF406B"));
        normalDialog.show();
        normalDialog.setCanceledOnTouchOutside(false);
        return normalDialog;
    }

    /**
     * 退出登录的Dialog
     */
    public static NormalDialog getLoginOut(Context mcontext, String titleString, String content) {
        BounceTopEnter mBasIn = new BounceTopEnter();
        SlideBottomExit mBasOut = new SlideBottomExit();

        final NormalDialog normalDialog = new NormalDialog(mcontext);

        // The context is cast to Activity, so a non-Activity context throws ClassCastException. A
        // finishing Activity gets a built but never-shown dialog.
        if (!((Activity) mcontext).isFinishing()) {
            normalDialog.title(titleString)//
                    .style(NormalDialog.STYLE_ONE)
                    .isTitleShow(false)//
                    .content(content)//
                    .showAnim(mBasIn)//
                    .dismissAnim(mBasOut)
                    .btnText("残忍拒绝", "留下看看")
                    .btnTextColor(Color.parseColor("#FF406B"), Color.parseColor("#FF406B"));
            normalDialog.show();
        }
        // This flag is set whether or not the dialog was shown.
        normalDialog.setCanceledOnTouchOutside(false);
        return normalDialog;
    }

    /**
     * 定位Dialog
     */
    public static NormalDialog getLocationDialog(Context mcontext, String titleString, String content) {
        BounceTopEnter mBasIn = new BounceTopEnter();
        SlideBottomExit mBasOut = new SlideBottomExit();
        final NormalDialog normalDialog = new NormalDialog(mcontext);
        // Unlike the middle-style factories, this one shows the title, in black at size 18, with
        // both buttons in one blue color.
        normalDialog.title(titleString)//
                .style(NormalDialog.STYLE_ONE)
                .isTitleShow(true)//
                .titleTextSize(18)
                .titleTextColor(Color.parseColor("#000000"))
                .content(content)//
                .showAnim(mBasIn)//
                .dismissAnim(mBasOut)
                .btnText("确定", "开启定位")
                .btnTextColor(Color.parseColor("#1276db"), Color.parseColor("#1276db"));
        normalDialog.setCanceledOnTouchOutside(false);
        // The Activity cast and the isFinishing check work as in getLoginOut, but the
        // outside-touch flag is set before the conditional show.
        if (!((Activity) mcontext).isFinishing()) {
            normalDialog.show();
        }
        return normalDialog;
    }


    /**
     * 通知Dialog
     */
    public static NormalDialog getNotiDialog(Context mcontext, String titleString, String content) {
        BounceTopEnter mBasIn = new BounceTopEnter();
        SlideBottomExit mBasOut = new SlideBottomExit();
        final NormalDialog normalDialog = new NormalDialog(mcontext);
        // Same layout and show rules as getLocationDialog; only the second button label differs.
        normalDialog.title(titleString)//
                .style(NormalDialog.STYLE_ONE)
                .isTitleShow(true)//
                .titleTextSize(18)
                .titleTextColor(Color.parseColor("#000000"))
                .content(content)//
                .showAnim(mBasIn)//
                .dismissAnim(mBasOut)
                .btnText("确定", "开启通知")
                .btnTextColor(Color.parseColor("#1276db"), Color.parseColor("#1276db"));
        normalDialog.setCanceledOnTouchOutside(false);
        if (!((Activity) mcontext).isFinishing()) {
            normalDialog.show();
        }
        return normalDialog;
    }

    /**
     * 纯黑色Dialog
     */
    public static NormalDialog getBlakeDialog(Context mcontext, String content) {
        BounceTopEnter mBasIn = new BounceTopEnter();
        SlideBottomExit mBasOut = new SlideBottomExit();
        final NormalDialog normalDialog = new NormalDialog(mcontext);

        // Dark styling without a title; widthScale 0.85f makes the dialog 85 percent of the screen
        // width.
        normalDialog
                .isTitleShow(false)
                .bgColor(Color.parseColor("#383838"))
                .cornerRadius(5)
                .content(content)//
                .contentGravity(Gravity.CENTER)
                .contentTextColor(Color.parseColor("#ffffff"))
                .dividerColor(Color.parseColor("#222222"))
                .btnTextSize(15.5f, 15.5f)
                .btnTextColor(Color.parseColor("#ffffff"), Color.parseColor("#ffffff"))
                .btnPressColor(Color.parseColor("#2B2B2B"))
                .widthScale(0.85f)
                .showAnim(mBasIn)//
                .dismissAnim(mBasOut)
                .show();
        return normalDialog;
    }

    /**
     * 带有一个按钮的Dialog
     */
    public static NormalDialog getNormalDialogOneBtn(Context mcontext, String titleString, String content, String btnStr) {
        BounceTopEnter mBasIn = new BounceTopEnter();
        SlideBottomExit mBasOut = new SlideBottomExit();
        final NormalDialog normalDialog = new NormalDialog(mcontext);
        // The try also covers the Activity cast, so a non-Activity context or a failing show is
        // swallowed and the dialog is returned unshown.
        try {
            if (!((Activity) mcontext).isFinishing()) {
                normalDialog.content(content)//
                        .title(titleString)//
                        .btnNum(1)
                        .btnText(btnStr)
                        .showAnim(mBasIn)//
                        .dismissAnim(mBasOut)//
                        .show();
            }
        } catch (Exception e) {
        }
        normalDialog.setCanceledOnTouchOutside(false);
        // With setCancelable(false) neither the back key nor an outside touch closes the dialog,
        // so the caller's button listener must dismiss it.
        normalDialog.setCancelable(false);
        return normalDialog;
    }

    /**
     * 包含标题和内容的指定的Dialog
     */
    public static NormalDialog getNormalDialogThreeBtn(Context mcontext, String titleString, String content) {
        BounceTopEnter mBasIn = new BounceTopEnter();
        SlideBottomExit mBasOut = new SlideBottomExit();
        final NormalDialog normalDialog = new NormalDialog(mcontext);
        // Three buttons with fixed labels and no listeners; the caller wires each button on the
        // returned dialog.
        normalDialog.title(titleString)//标题
                .content(content)//
                .style(NormalDialog.STYLE_ONE)
                .btnNum(3)
                .btnText("取消", "确定", "继续逛逛")
                .showAnim(mBasIn)//
                .dismissAnim(mBasOut)//
                .show();
        return normalDialog;
    }

    /**
     * 包含标题和内容的指定的Dialog
     */
    public static NormalDialog getNormalDialogOneBtn(Context mcontext, String titleString, String content) {
        BounceTopEnter mBasIn = new BounceTopEnter();
        SlideBottomExit mBasOut = new SlideBottomExit();
        final NormalDialog normalDialog = new NormalDialog(mcontext);
        // Configured but not shown; the caller must call show() on the returned dialog.
        normalDialog.title(titleString)//标题
                .content(content)//
                .style(NormalDialog.STYLE_ONE)
                .btnNum(1)
                .btnText("确定")
                .showAnim(mBasIn)//
                .dismissAnim(mBasOut);
        return normalDialog;
    }

    /**
     * Dialog框
     */
    public static MaterialDialog getMaterialDialogTwoBtn(Context mcontext, String titleString,
                                                         String content, DialogTwoBtnInter inter) {
        final BounceTopEnter mBasIn = new BounceTopEnter();
        final SlideBottomExit mBasOut = new SlideBottomExit();
        final MaterialDialog dialog = new MaterialDialog(mcontext);
        dialog
                .title(titleString)
                .titleTextSize(16)
                .content(content)
                .contentTextColor(ContextCompat.getColor(mcontext, R.color.colorAccent))
                .contentTextSize(18)
                .btnText("取消", "确定")
                .btnTextColor(Color.parseColor("#666666"), Color.parseColor("#666666"))
                .showAnim(mBasIn)//
                .dismissAnim(mBasOut)
                .show();

        // The left button calls inter.cancel() and the right calls inter.confirm(), each before
        // dismiss, so the callback runs while the dialog is still open. The inter argument must be
        // non-null for a click to succeed.
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        inter.cancel();
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        inter.confirm();
                        dialog.dismiss();
                    }
                }
        );
        return dialog;
    }

    /**
     * 带有三个按钮的Dialog
     */
    public static MaterialDialog getMaterialDialogThreeBtns(Context mcontext, String content) {
        final BounceTopEnter mBasIn = new BounceTopEnter();
        final SlideBottomExit mBasOut = new SlideBottomExit();

        final MaterialDialog dialog = new MaterialDialog(mcontext);
        // Three buttons with no listeners set here; the caller attaches them to the returned
        // dialog.
        dialog.isTitleShow(false)//
                .btnNum(3)
                .content(content)//
                .btnText("确定", "取消", "知道了")
                .showAnim(mBasIn)//
                .dismissAnim(mBasOut)
                .show();
        return dialog;
    }


    /**
     * 带有一个按钮的Dialog
     */
    public static MaterialDialog getMaterialDialogOneBtn(Context mcontext, String content) {
        final BounceTopEnter mBasIn = new BounceTopEnter();
        final SlideBottomExit mBasOut = new SlideBottomExit();

        final MaterialDialog dialog = new MaterialDialog(mcontext);
        // Returned unshown, like the three-argument getNormalDialogOneBtn, so the caller must call
        // show().
        dialog.btnNum(1)
                .isTitleShow(false)//
                .content(content)//
                .btnText("确定")
                .btnTextColor(Color.parseColor("#FF406B"))
                .showAnim(mBasIn)//
                .dismissAnim(mBasOut);
        return dialog;
    }

    /**
     * 生成自定义Menu的Dialog
     */
    public static NormalListDialog getNormalListDialog(Context mcontext, String title, ArrayList<DialogMenuItem> mMenuItems) {
        BounceTopEnter mBasIn = new BounceTopEnter();
        SlideBottomExit mBasOut = new SlideBottomExit();

        // The list items come from the given DialogMenuItem list, and the dialog takes 75 percent
        // of the screen width.
        final NormalListDialog dialog = new NormalListDialog(mcontext, mMenuItems);
        dialog.title(title)//
                .titleTextSize_SP(18)
                .titleBgColor(Color.parseColor("#FF4323"))
                .itemPressColor(Color.parseColor("#cccccc"))
                .itemTextColor(Color.parseColor("#333333"))
                .itemTextSize(16)
                .cornerRadius(5)

                .widthScale(0.75f)
                .show();
        return dialog;
    }

    /**
     * 生成自定义Menu的Dialog
     */
    public static NormalListDialog getNormalListDialogStringArr(Context mcontext, String title, String[] mStringItems) {
        BounceTopEnter mBasIn = new BounceTopEnter();
        SlideBottomExit mBasOut = new SlideBottomExit();

        // Same list dialog built from a plain string array, with a white title on a green bar, 80
        // percent width and the shared enter and exit animations.
        final NormalListDialog dialog = new NormalListDialog(mcontext, mStringItems);
        dialog.title(title)//
                .titleTextSize_SP(20)
                .titleTextColor(Color.parseColor("#ffffff"))
                .titleBgColor(Color.parseColor("#93D209"))
                .itemPressColor(Color.parseColor("#e6e6e6"))
                .itemTextColor(Color.parseColor("#333333"))
                .itemTextSize(16)
                .cornerRadius(3)

                .widthScale(0.8f)
                .showAnim(mBasIn)//
                .dismissAnim(mBasOut)//
                .show();
        return dialog;
    }

    /**
     * 底图显示的Dialog
     */
    public static ActionSheetDialog getBottomSheetDialog(Context mcontext, String title, String[] stringItems) {
        BounceTopEnter mBasIn = new BounceTopEnter();
        SlideBottomExit mBasOut = new SlideBottomExit();
        // Passes null as the third constructor argument; item clicks must be handled by a listener
        // the caller sets on the returned dialog.
        final ActionSheetDialog dialog = new ActionSheetDialog(mcontext, stringItems, null);
        dialog.title(title)
                .titleTextSize_SP(14.5f)

                .show();

        return dialog;
    }

    /**
     * 底图显示的Dialog
     */
    public static ActionSheetDialog getBottomSheetDialogNoTitle(Context mcontext, String[] stringItems) {
        BounceTopEnter mBasIn = new BounceTopEnter();
        SlideBottomExit mBasOut = new SlideBottomExit();
        final ActionSheetDialog dialog = new ActionSheetDialog(mcontext, stringItems, null);
        // Same sheet with the title bar hidden.
        dialog.isTitleShow(false)
                .show();

        return dialog;
    }

    /**
     * Holds only the most recently created progress dialog, and stopProgressDlg acts on that one
     * reference.
     */
    static ProgressDialog progressDlg = null;

    public static void showProgressDlg(Context ctx, String strMessage) {
        // A null context makes this a no-op, and the field keeps its previous value.
        if (ctx != null) {
            progressDlg = new ProgressDialog(ctx);
            progressDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDlg.setMessage(strMessage);
            progressDlg.setIndeterminate(false);
            // The user can cancel with the back key; a dialog closed that way is no longer
            // showing, so stopProgressDlg skips it and the field stays set until the next show.
            progressDlg.setCancelable(true);
            if (!progressDlg.isShowing()) {
                progressDlg.show();
            }
        }
    }

    public static void stopProgressDlg() {
        // Dismisses and clears the reference only when a dialog exists and is showing.
        if (progressDlg != null && progressDlg.isShowing()) {
            progressDlg.dismiss();
            progressDlg = null;
        }
    }
}
