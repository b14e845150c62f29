/*
 * Builds a full-size error page from the web_error_page layout inside this frame, and hands the
 * page's reload and network-settings buttons the two listeners the caller passes in.
 */
package com.daltedex.smartdialer.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.daltedex.smartdialer.model.ModelManager;
import com.daltedex.smartdialer.utils.LayoutParaUtil;
import com.game.matrix_gamecenter.R;

public class WebErrorWidget extends FrameLayout {

    public WebErrorWidget(Activity activity, OnClickListener reloadBtnClickListener, OnClickListener networkSettingsListener, boolean isPortraitMode) {
        super(activity);

        LayoutInflater inflater = (LayoutInflater)ModelManager.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = null;
        // Portrait mode inflates with the activity itself. Otherwise the inflater comes from
        // ModelManager's context, so the two branches build the views against different contexts.
        if(isPortraitMode) {
            view = View.inflate(activity, R.layout.web_error_page, null);
        } else {
            view = inflater.inflate(R.layout.web_error_page, null, false);
        }
        view.setLayoutParams(LayoutParaUtil.fullPara());

        View reloadBtn = view.findViewById(R.id.reloadPage);
        View networkSettings = view.findViewById(R.id.network_setting);

        reloadBtn.setOnClickListener(reloadBtnClickListener);
        networkSettings.setOnClickListener(networkSettingsListener);

        addView(view);
    }


}
