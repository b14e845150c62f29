/*
 * A prize-delivery form. startBenefitExchangeActivity passes the prize id, title and image URL,
 * and onCreate shows them. A submit click that passes the fast-click check goes to submit, which
 * checks that all three fields are filled. It then posts them to the server through ApiService and
 * reacts on the callback with a toast. Only a response whose is_ok flag is set closes the screen
 * with a result.
 */
package com.daltedex.module_idiomhero.benefit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.model.ZeroLotteryExchangeInfo;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;

import java.util.HashMap;

/**
 * The form to exchange a completed prize: name, phone and address are sent to the server; on
 * success the result 9001 tells the benefit page to reload.
 */
public class BenefitExchangeActivity extends BaseAppCompatActivity implements View.OnClickListener {
    /**
     * The caller must match this request code in onActivityResult to see RESULT_EXCHANGED.
     */
    public static final int REQUEST_CODE = 8001;
    public static final int RESULT_EXCHANGED = 9001;
    private static final String EXTRA_PRIZE_ID = "extra_prize_id";
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_IMG_URL = "extra_img_url";

    /**
     * 0 when the launching intent carries no prize id.
     */
    private int mPrizeId;
    private EditText mNameEt;
    private EditText mPhoneEt;
    private EditText mAddressEt;

    public static void startBenefitExchangeActivity(Activity activity, int prizeId, String title, String imgUrl) {
        Intent intent = new Intent(activity, BenefitExchangeActivity.class);
        intent.putExtra(EXTRA_PRIZE_ID, prizeId);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_IMG_URL, imgUrl);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.benefit_exchange_activity);
        Intent intent = getIntent();
        mPrizeId = intent.getIntExtra(EXTRA_PRIZE_ID, 0);
        ((TextView) findViewById(R.id.prize_title)).setText(intent.getStringExtra(EXTRA_TITLE));
        Glide.with(this).load(intent.getStringExtra(EXTRA_IMG_URL))
                .placeholder(R.drawable.game_center_prize_default_ic)
                .error(R.drawable.game_center_prize_default_ic)
                .into((ImageView) findViewById(R.id.prize_img));
        mNameEt = findViewById(R.id.name_et);
        mPhoneEt = findViewById(R.id.phone_et);
        mAddressEt = findViewById(R.id.address_et);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.submit_btn && !ClickUtils.isFastClick()) {
            submit();
        }
    }

    private void submit() {
        String name = mNameEt.getText().toString().trim();
        String phone = mPhoneEt.getText().toString().trim();
        String address = mAddressEt.getText().toString().trim();
        // Fields are trimmed first, so spaces alone count as empty, and no request is sent until
        // all three are filled.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(address)) {
            ToastUtil.showMessageInCenter(this, "请填写完整的收货信息");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "benefit");
        params.put("prize_id", mPrizeId);
        params.put("name", name);
        params.put("phone", phone);
        params.put("address", address);
        // This is a Character value, not a String, inside the Object map.
        params.put("id_num", '-');
        ApiService.getInstance().postZeroLotteryExchange(params, new ApiService.ObserverCallBack<BaseResponse<ZeroLotteryExchangeInfo>>() {
            @Override
            public void onNext(BaseResponse<ZeroLotteryExchangeInfo> response) {
                // Three outcomes: is_ok set means success, a result without is_ok shows the
                // server's msg, and a null response or result is shown as a network error.
                if (response != null && response.result != null && response.result.is_ok) {
                    ToastUtil.showMessageInCenter(BenefitExchangeActivity.this, "兑换成功，奖品将尽快寄出");
                    // The result is set before finish so the caller receives it.
                    setResult(RESULT_EXCHANGED);
                    finish();
                } else if (response != null && response.result != null) {
                    ToastUtil.showMessageInCenter(BenefitExchangeActivity.this, String.format("服务器错误，%s", response.result.msg));
                } else {
                    ToastUtil.showMessageInCenter(BenefitExchangeActivity.this, "网络错误，兑换失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showMessageInCenter(BenefitExchangeActivity.this, "网络错误，兑换失败");
            }
        });
    }
}
