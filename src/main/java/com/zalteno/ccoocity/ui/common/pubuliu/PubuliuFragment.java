/*
 * Base fragment for lazily loaded lists. onCreateView inflates fm_pubuliu and keeps the root view
 * and its listview_layout container. It then creates PublicUtils, calls initUIAndData, marks the
 * fragment prepared and calls lazyLoad. Subclasses override initUIAndData to set up views and
 * lazyLoad to fetch data; both are empty here.
 */
package com.zalteno.ccoocity.ui.common.pubuliu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.LazyFragment;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.MRefreshUtils;

public class PubuliuFragment extends LazyFragment {

	protected View mRootView;
	protected MRefreshUtils mRefreshUtils;
	protected PublicUtils utils;
	protected RelativeLayout layout;

	/**
	 * Page counter for subclasses, starting at 1.
	 */
	protected int page = 1;

	protected int zanNum = -1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fm_pubuliu, container, false);
		mRootView = view;

		layout = (RelativeLayout) view.findViewById(R.id.listview_layout);

		utils = new PublicUtils(getActivity());
		// Runs after layout and utils are assigned, so overrides can use them.
		initUIAndData();

		// 设置是否已经持好准备
		isPrepared = true;

		// Runs after isPrepared is set, so an override that checks that flag can go ahead on this
		// first call.
		lazyLoad();
		return view;
	}

	protected void initUIAndData() {
	}


	@Override
	protected void lazyLoad() {

	}
}
