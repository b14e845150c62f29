/*
 * Shows the user's prizes as a two-column grid of cards. The list either arrives through
 * newInstance or, when it is null or empty at view creation, is requested from GameCenterService
 * and handed to bindData on the main thread; failures become centered toasts. mPrizeList is the
 * adapter's only source, so bindData just swaps the reference and notifies. Each PrizeHolder loads
 * the card image and feeds the progress bar. Only for status-0 prizes does it install the click
 * listener that opens the result dialogs.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.dialer.commercial.DimentionUtil;
import com.daltedex.module_idiomhero.benefit.BenefitConstant;
import com.daltedex.smartdialer.gamecenter.model.PrizeListWrapper;
import com.daltedex.smartdialer.gamecenter.view.BenefitExchangeProgressBar;
import com.daltedex.smartdialer.model.net.PrizeInfo;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.service.GameCenterService;
import com.game.matrix_gamecenter.R;

import java.util.List;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class PrizeRecycleFragment extends Fragment implements View.OnClickListener {

	private static JoinPoint.StaticPart ajc$tjp_0 = null;
	private RecyclerView mRecycleView;
	/**
	 * Read by both getItemCount and onBindViewHolder. It may be null until data arrives, which
	 * getItemCount treats as zero items.
	 */
	private List<PrizeInfo> mPrizeList;
	private MyRecycleAdapter mAdapter;
	/**
	 * The list requests in flight; cleared in onDestroy so no answer reaches a detached fragment.
	 */
	private CompositeSubscription mSubscriptions = new CompositeSubscription();

	static {
		ajc$preClinit();
	}

	private static void ajc$preClinit() {
		Factory factory = new Factory("PrizeRecycleFragment.java", PrizeRecycleFragment.class);
		ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.smartdialer.gamecenter.fragment.PrizeRecycleFragment", "android.view.View", "v", "", "void"), 126);
	}

	/**
	 * The list is kept in a field, not in arguments, so it is not in any saved Bundle. A fragment
	 * the system recreates starts with null and falls back to fetchData.
	 */
	public static PrizeRecycleFragment newInstance(List<PrizeInfo> prizeList) {
		PrizeRecycleFragment fragment = new PrizeRecycleFragment();
		fragment.mPrizeList = prizeList;
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_benefit_prize_recycle, null);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mRecycleView = view.findViewById(R.id.prize_list);
		// Span count 2 matches SpaceItemDecoration, which treats even positions as the left
		// column.
		GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
		mRecycleView.setLayoutManager(layoutManager);
		mRecycleView.addItemDecoration(new SpaceItemDecoration());
		mAdapter = new MyRecycleAdapter();
		mRecycleView.setAdapter(mAdapter);
		// The adapter is attached before data is bound, so bindData's notify finds it here. An
		// empty passed-in list is treated like none and triggers a fetch.
		if (mPrizeList != null && mPrizeList.size() > 0)
			bindData(mPrizeList);
		else
			fetchData();
	}

	/**
	 * Every card gets a 6dp left gap and a 10dp bottom gap, except even positions, which get left
	 * 0. Example: positions 0 and 2 get left 0, and positions 1 and 3 get left 6dp.
	 */
	private class SpaceItemDecoration extends RecyclerView.ItemDecoration {
		private int leftSpace, bottomSpace;

		public SpaceItemDecoration() {
			leftSpace = DimentionUtil.dp2px(6);
			bottomSpace = DimentionUtil.dp2px(10);
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			outRect.left = leftSpace;
			outRect.bottom = bottomSpace;
			int position = parent.getChildLayoutPosition(view);

			if (position % 2 == 0) // 偶数是左边
				outRect.left = 0;

		}
	}

	/**
	 * Requests the prize list with the current token. The reply is observed on the main thread
	 * because both bindData and bindError touch views.
	 */
	public void fetchData() {
		mSubscriptions.add(com.daltedex.dialer.base.baseutil.net.NetHandler.createService(GameCenterService.class).queryPrizeList(NetHandler.getToken())
				.subscribeOn(BackgroundExecutor.postui())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<BaseResponse<PrizeListWrapper>>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						bindError("网络异常，请稍候重试");
					}

					@Override
					public void onNext(BaseResponse<PrizeListWrapper> response) {
						// Success needs resultCode 2000 with a non-null result and list. A null
						// response, another code or a missing list each give a toast and no
						// rebind, so any list already shown stays. Example: code 500 shows the
						// server-error text ending in 500.
						if (response == null || response.resultCode != 2000 || response.result == null || response.result.list == null) {
							if (response != null)
								bindError(String.format("服务器错误，请稍候重试，错误码:%s", response.resultCode));
							else
								bindError("请求返回为空，请稍候重试");
							return;
						}

						// The MOCK switch replaces only a reply that already passed the check
						// above, so a real successful response is still required.
						if (BenefitConstant.MOCK) {
							response.result = PrizeListWrapper.mock();
						}

						bindData(response.result.list);
					}
				}));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mSubscriptions.clear();
	}

	static final void onClick_aroundBody0(PrizeRecycleFragment fragment, View v, JoinPoint joinPoint) {
		if (ClickUtils.isFastClick()) {
			return;
		}
	}

	@Override
	public void onClick(View v) {
		// Packages the click into a JoinPoint and closure state; the body that consults
		// ClickUtils.isFastClick is onClick_aroundBody0.
		JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
		com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
		Object[] state = {this, v, joinPoint};
		tracer.a(new PrizeRecycleFragment$AjcClosure1(state).linkClosureAndJoinPoint(69648));
	}

	/**
	 * Replaces the list rather than merging. If this is called before onViewCreated, mAdapter is
	 * still null and the list is picked up when the view is built.
	 */
	public void bindData(List<PrizeInfo> prizeList) {
		this.mPrizeList = prizeList;
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	private void bindError(String msg) {
		ToastUtil.showMessageInCenter(getContext(), msg);
	}

	private class MyRecycleAdapter extends RecyclerView.Adapter {

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.prize_recycle_item_view, parent, false);
			return new PrizeHolder(view);
		}

		/**
		 * The cast needs no check because onCreateViewHolder only creates PrizeHolder. position
		 * indexes the same mPrizeList that getItemCount measured.
		 */
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			((PrizeHolder) holder).bindView(mPrizeList.get(position));
		}

		@Override
		public int getItemCount() {
			return mPrizeList == null ? 0 : mPrizeList.size();
		}
	}

	class PrizeHolder extends RecyclerView.ViewHolder {

		private ImageView imgIv;
		private TextView titleTv;
		private BenefitExchangeProgressBar progressBar;

		public PrizeHolder(View itemView) {
			super(itemView);
			imgIv = itemView.findViewById(R.id.img);
			// These ids come from other modules' R classes, so the item layout must define views
			// with them or findViewById returns null.
			titleTv = itemView.findViewById(com.compat.R.id.title);
			progressBar = itemView.findViewById(com.daltedex.ads.platform.R.id.progress_bar);
		}

		public void bindView(final PrizeInfo info) {
			// The default icon serves as both placeholder and error image, so a recycled card
			// shows it rather than the previous prize's image while the new one loads.
			Glide.with(getContext()).load(info.imgUrl).centerCrop().placeholder(R.drawable.game_center_prize_default_ic)
					.error(R.drawable.game_center_prize_default_ic).into(imgIv);
			titleTv.setText(info.title);
			this.progressBar.bind(info);
			// Only status-0 cards get a listener. Others get null, which also clears a listener
			// left on a recycled holder by an earlier bind.
			if (info.status == 0) {
				itemView.setOnClickListener(new PrizeRecycleFragment$PrizeHolder$1(this, PrizeRecycleFragment.this, info));
			} else {
				itemView.setOnClickListener(null);
			}
		}
	}

}
