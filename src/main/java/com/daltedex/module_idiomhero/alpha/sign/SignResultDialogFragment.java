/*
 * Shows a dialog with a description line and a prize image. newInstance normalizes the description
 * and stores it with the image URL in the arguments bundle. onCreate reads both back, and
 * onViewCreated binds them into the inflated layout, loading the image with Glide or falling back
 * to a bundled drawable. The listener is kept only in a field on the instance, outside the
 * arguments bundle.
 */
package com.daltedex.module_idiomhero.alpha.sign;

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
import com.daltedex.module_idiomhero.common.DialogOnClickListener;

public class SignResultDialogFragment extends BaseDialogFragment {

    public static final String EXTRA_DESC = "extra_desc";
    public static final String EXTRA_IMG_URL = "extra_img_url";
    private String mDesc;
    private String mImgUrl;
    private TextView mDescTv;
    /**
     * Set only by newInstance. It is not part of the arguments bundle, so it is held only by this
     * instance.
     */
    private DialogOnClickListener mListener;

    public static SignResultDialogFragment newInstance(String url, String desc, DialogOnClickListener listener) {
        SignResultDialogFragment signResultDialogFragment = new SignResultDialogFragment();
        Bundle bundle = new Bundle();
        // A non-empty text without the marker gets the suffix appended directly, with no
        // separator, so "X" becomes "X碎片 *1". Text that already contains the marker is kept
        // unchanged. A null or empty text becomes just the suffix.
        if (!TextUtils.isEmpty(desc)) {
            if (!desc.contains("碎片")) {
                desc += "碎片 *1";
            }
        } else {
            desc = "碎片 *1";
        }
        bundle.putString(EXTRA_DESC, desc);
        bundle.putString(EXTRA_IMG_URL, url);
        signResultDialogFragment.setArguments(bundle);
        signResultDialogFragment.mListener = listener;
        return signResultDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the arguments were set, as newInstance does. If the fragment is built any other
        // way, getArguments returns null and the next line fails.
        Bundle args = getArguments();
        mDesc = args.getString(EXTRA_DESC);
        mImgUrl = args.getString(EXTRA_IMG_URL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.hideTitle();
        return inflater.inflate(R.layout.dlg_sign_result, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDescTv = view.findViewById(R.id.desc);
        mDescTv.setText(mDesc);
        ImageView prizeView = view.findViewById(R.id.prize_iv);
        // A URL that is present shows the default prize icon while loading and again if the load
        // fails. A null or empty URL skips Glide and shows the fixed drawable at once.
        if (!TextUtils.isEmpty(mImgUrl)){
            Glide.with(getContext()).load(mImgUrl)
                    .placeholder(R.drawable.game_center_prize_default_ic)
                    .error(R.drawable.game_center_prize_default_ic)
                    .into(prizeView);
        }else {
            prizeView.setImageResource(R.drawable.sign_suipian);
        }
    }

}
