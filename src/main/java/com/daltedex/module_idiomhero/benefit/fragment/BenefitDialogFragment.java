/*
 * Builds a dialog whose arguments Bundle holds either a drawable id or an image URL, plus a title
 * and a message. Each public newInstance overload fills the one image key it owns and hands off to
 * the private overload, which adds the texts and sets the arguments. onViewCreated reads the
 * Bundle back. A non-empty URL is loaded with Glide; otherwise the drawable id is shown. The OK
 * button dismisses the dialog.
 */
package com.daltedex.module_idiomhero.benefit.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.module_idiomhero.R;

/**
 * Popup of the benefit page: a top image (a drawable or a URL), a title, a message and an OK button.
 */
public class BenefitDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private static final String EXTRA_TOP_RES = "extra_top_res";
    private static final String EXTRA_IMG_URL = "extra_img_url";
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_CONTENT = "extra_content";

    public static BenefitDialogFragment newInstance(int topDrawableRes, String title, String content) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TOP_RES, topDrawableRes);
        return newInstance(bundle, title, content);
    }

    /**
     * This path leaves EXTRA_TOP_RES unset, so the image comes from the URL alone.
     */
    public static BenefitDialogFragment newInstance(String imgUrl, String title, String desc) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_IMG_URL, imgUrl);
        return newInstance(bundle, title, desc);
    }

    /**
     * Because every value is kept in the arguments Bundle and not in fields, the system can
     * rebuild the fragment with the same content after recreation.
     */
    private static BenefitDialogFragment newInstance(Bundle bundle, String title, String content) {
        bundle.putString(EXTRA_TITLE, title);
        bundle.putString(EXTRA_CONTENT, content);
        BenefitDialogFragment fragment = new BenefitDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hideTitle();
        return inflater.inflate(R.layout.dlg_benefit, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(EXTRA_TITLE));
        ((TextView) view.findViewById(R.id.content)).setText(args.getString(EXTRA_CONTENT));
        ImageView topIv = view.findViewById(R.id.top_iv);
        String url = args.getString(EXTRA_IMG_URL);
        // TextUtils.isEmpty is true for null and for zero-length text, so a dialog built from a
        // drawable id, which has no URL key, takes the else branch.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(getContext()).load(url)
                    .placeholder(R.drawable.game_center_prize_default_ic)
                    .error(R.drawable.game_center_prize_default_ic)
                    .into(topIv);
        } else {
            // The default prize icon is used only when the key is missing, which happens when the
            // URL overload was given an empty URL.
            topIv.setImageResource(args.getInt(EXTRA_TOP_RES, R.drawable.game_center_prize_default_ic));
        }
        view.findViewById(R.id.ok_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // dismissAllowingStateLoss avoids the IllegalStateException that dismiss can throw once
        // the host's state has been saved.
        dismissAllowingStateLoss();
    }
}
