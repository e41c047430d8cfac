/*
 * Builds a modal privacy-consent dialog whose tips text can carry styled, clickable phrases. The
 * constructor sizes the window and scroll area and keeps the tips string. setSpannableEffect adds
 * colour, size and click spans to one phrase, and showPrivacy then puts the styled text into the
 * view and shows the dialog, so spans must be added before showPrivacy. The two button listeners
 * dismiss the dialog before passing the click on, and the jump methods open policy pages through
 * OKSDK with the dialog's context.
 */
package com.ok.unitycore.privacy;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ok.unitycore.R;
import com.ok.unitycore.core.OKSDK;

public class PrivacyDialog extends Dialog {

    private int mDefaultSize;
    private SpannableString mSpannableString;
    private String mContentStr;

    public PrivacyDialog(Context context,String keyWords,String tips) {
        super(context, R.style.PrivacyThemeDialog);
        setContentView(R.layout.dialog_privacy);

        // The back key and outside touches cannot close it, so only the two buttons end the
        // dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        TextView tv_privacy_tips = findViewById(R.id.tv_privacy_tips);
        tv_privacy_tips.setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod lets ClickableSpan phrases receive taps; the transparent highlight
        // stops a tapped phrase from being painted with a selection colour.
        tv_privacy_tips.setMovementMethod(LinkMovementMethod.getInstance());

        float density = context.getResources().getDisplayMetrics().density;
        // Converts the text size from pixels to dp with rounding, e.g. 42 px at density 3.0 gives
        // 14 + 0.5, truncated to 14.
        mDefaultSize = (int) (tv_privacy_tips.getTextSize() / density + 0.5f);

        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        ScrollView tv_privacy_scroll = findViewById(R.id.tv_privacy_scroll);
        ViewGroup.LayoutParams lp = tv_privacy_scroll.getLayoutParams();
        // The scroll area gets half the screen height in portrait and 30% in landscape, e.g. 960
        // px of a 1920 px tall portrait screen.
        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            lp.height = (int) (metrics.heightPixels * 0.5);
        } else {
            lp.height = (int) (metrics.heightPixels * 0.3);
        }
        tv_privacy_scroll.setLayoutParams(lp);

        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = (int) (metrics.widthPixels * 0.8);
        getWindow().setAttributes(attributes);

        mContentStr = tips;
        mSpannableString = new SpannableString(tips);

    }

    public void setSpannableEffect(String mSpannableStr,int color,int fontOffset,ClickableSpan spannable)
    {
        // Only the first occurrence of the phrase is styled; a phrase absent from the tips leaves
        // the text unchanged.
        int mSpannableStrStart = mContentStr.indexOf(mSpannableStr);
        if  (mSpannableStrStart < 0)
        {
            return;
        }
        int mSpannableStrEnd = mSpannableStrStart + mSpannableStr.length();
        // 设置文字的前景色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        mSpannableString.setSpan(foregroundColorSpan, mSpannableStrStart, mSpannableStrEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // 设置文字的大小
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(mDefaultSize + fontOffset, true);
        mSpannableString.setSpan(absoluteSizeSpan, mSpannableStrStart, mSpannableStrEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // 设置可点击文字
        mSpannableString.setSpan(spannable, mSpannableStrStart, mSpannableStrEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    public void setSureListener(final View.OnClickListener listener) {
        findViewById(R.id.btn_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, then forwards the click; a null listener throws here after the
                // dialog has already closed.
                dismiss();
                listener.onClick(view);
            }
        });
    }

    public void setCancelListener(final View.OnClickListener listener) {
        findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                listener.onClick(view);
            }
        });
    }

    public void showPrivacy()
    {
        TextView tv_privacy_tips = findViewById(R.id.tv_privacy_tips);
        tv_privacy_tips.setText(mSpannableString);
        show();
    }

    public void jumpOKPrivacyUrl()
    {
        OKSDK.jumpOKPrivacyUrl(getContext());
    }
    public void jumpOKUserAgreemenUrl()
    {
        OKSDK.jumpOKUserAgreemenUrl(getContext());
    }
    public void jumpOLPrivacyUrl()
    {
        OKSDK.jumpOLPrivacyUrl(getContext());
    }
    public void jumpOLUserAgreemenUrl()
    {
        OKSDK.jumpOLUserAgreemenUrl(getContext());
    }
}
