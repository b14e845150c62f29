/*
 * Shows a prize's title and image with a form for name, phone and address, then sends the claim to
 * the game-center redeem endpoint. The request runs on the io scheduler and its answer is handled
 * on the main thread. A response with result code 2000 sets result 9001 and closes the page; any
 * other outcome shows a retry toast and keeps the form.
 */
package com.daltedex.smartdialer.gamecenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.smartdialer.model.net.RedeemPrizeInfo;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.service.GameCenterService;
import com.game.matrix_gamecenter.R;

import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Claim form of a collected prize. A successful redeem answers 9001 to the 8001 request, so the
 * my-prizes page reloads its list.
 */
public class PrizeExchangeActivity extends AppCompatActivity {

    /**
     * The opener gets RESULT_EXCHANGED for this request code only after a successful redeem;
     * leaving by back gives Android's default cancelled result.
     */
    public static final int REQUEST_CODE = 8001;
    public static final int RESULT_EXCHANGED = 9001;

    private static final String EXTRA_PRIZE_ID = "prize_id";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_IMG_URL = "img_url";

    /**
     * 0 when the intent carries no prize id; sent unchanged as prize_id.
     */
    private int mPrizeId;
    private EditText mNameEt;
    private EditText mPhoneEt;
    private EditText mAddressEt;

    /**
     * Needs an AppCompatActivity caller because the page is started for a result under
     * REQUEST_CODE.
     */
    public static void startPrizeExchangeActivity(AppCompatActivity activity, int prizeId, String title, String imgUrl) {
        Intent intent = new Intent(activity, PrizeExchangeActivity.class);
        intent.putExtra(EXTRA_PRIZE_ID, prizeId);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_IMG_URL, imgUrl);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prize_exchange);
        mPrizeId = getIntent().getIntExtra(EXTRA_PRIZE_ID, 0);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        // The default prize icon shows while the image loads and when loading fails.
        Glide.with(this).load(getIntent().getStringExtra(EXTRA_IMG_URL)).placeholder(R.drawable.game_center_prize_default_ic)
                .error(R.drawable.game_center_prize_default_ic).into((ImageView) findViewById(R.id.img));
        mNameEt = findViewById(R.id.name);
        mPhoneEt = findViewById(R.id.phone);
        mAddressEt = findViewById(R.id.address);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        // Trimmed, so a field holding only spaces fails the empty check below.
        String name = mNameEt.getText().toString().trim();
        String phone = mPhoneEt.getText().toString().trim();
        String address = mAddressEt.getText().toString().trim();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(address)) {
            ToastUtil.showMessageInCenter(this, "请填写完整的收货信息");
            return;
        }
        // Form body of the redeem call; type is fixed to benefit for every claim from this page.
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "benefit");
        params.put("prize_id", mPrizeId);
        params.put("name", name);
        params.put("phone", phone);
        params.put("address", address);
        params.put("id_num", '-');
        // Seconds since the epoch. This one reading is both sent as stime and signed with the
        // redeem path, so the two always agree.
        long stime = System.currentTimeMillis() / 1000;
        String sign = NetHandler.createSign(GameCenterService.PATH_REDEEM_PRIZE, stime);
        // Token, time and signature go with the form fields on each call.
        NetHandler.createService(GameCenterService.class)
                .redeemPrize(NetHandler.getToken(), stime, sign, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<RedeemPrizeInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parse failures show the same toast as a rejected claim, and
                        // the filled form stays for another try.
                        ToastUtil.showMessage(PrizeExchangeActivity.this, "网络异常，请重试!");
                    }

                    @Override
                    public void onNext(BaseResponse<RedeemPrizeInfo> response) {
                        // Only result code 2000 counts as success; a null response or any other
                        // code leaves the page open.
                        if (response != null && response.resultCode == 2000) {
                            ToastUtil.showMessage(PrizeExchangeActivity.this, "兑换成功，奖品将尽快寄出");
                            // Set before finish so the opener receives it in onActivityResult.
                            setResult(RESULT_EXCHANGED);
                            finish();
                        } else {
                            ToastUtil.showMessage(PrizeExchangeActivity.this, "网络异常，请重试!");
                        }
                    }
                });
    }
}
