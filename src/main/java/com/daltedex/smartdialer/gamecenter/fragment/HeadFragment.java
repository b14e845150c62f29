/*
 * Shows the player's cups as current/total and opens the sign-in dialog on request. onViewCreated
 * binds the label, wires the trophy, starts refresh and then asks a TPDTabActivity host for its
 * guide. refresh draws the counts cached in prefs at once. When the server answers with code 2000
 * and a result, refresh stores both counts in prefs and draws again. Prefs are the only state
 * shared between showCups and the network answer, so every draw reads the latest stored pair.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.fragment.BaseFragment;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.alpha.sign.SignDialogFragment;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.smartdialer.retrofit.service.GameCenterService;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.game.matrix_gamecenter.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Head of the game center: the player's cups as the server's next_chip_info gives them (the trophy
 * opens the glory road) and the sign-in dialog.
 */
public class HeadFragment extends BaseFragment {

    /**
     * Null until onViewCreated; showCups checks it, so refresh may run before the view exists
     * without failing.
     */
    private TextView mCupsTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_layout_gamecenter_head, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCupsTv = view.findViewById(R.id.cups_tv);
        view.findViewById(R.id.trophy).setOnClickListener(v -> IdiomHeroEntry.onCupClick());
        refresh();
        // Runs after refresh has started; hosts other than TPDTabActivity get no guide.
        if (getActivity() instanceof TPDTabActivity) {
            ((TPDTabActivity) getActivity()).doGuide();
        }
    }

    public void refresh() {
        // Drawing the cached counts first keeps the label filled while the request is in flight.
        showCups();
        NetHandler.createService(GameCenterService.class)
                .getChipInfo(com.daltedex.smartdialer.retrofit.NetHandler.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Any other code, a null response or a null result leaves prefs and label
                    // unchanged; errors only print their stack trace.
                    if (response != null && response.resultCode == 2000 && response.result != null) {
                        // The current count is stored under SignDialogFragment's key, so this
                        // label and the sign dialog read one value.
                        PrefUtil.setKey(SignDialogFragment.KEY_CUPS_COUNT, response.result.curCups);
                        PrefUtil.setKey("key_cups_total_count", response.result.totalCups);
                        showCups();
                    }
                }, Throwable::printStackTrace);
    }

    private void showCups() {
        if (mCupsTv != null) {
            // For example, 3 current and 10 total show as 3/10; counts never fetched show 0/0.
            mCupsTv.setText(PrefUtil.getKeyInt(SignDialogFragment.KEY_CUPS_COUNT, 0) + "/"
                    + PrefUtil.getKeyInt("key_cups_total_count", 0));
        }
    }

    public void showSignDialog() {
        SignDialogFragment.newInstance(null).show(getChildFragmentManager(), "sign");
    }
}
