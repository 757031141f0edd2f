package com.zalteno.ccoocity.ui.common;

import androidx.fragment.app.Fragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the app's fragments: keeps the RxJava subscriptions handed to it and clears them when
 * the fragment goes away.
 */
public abstract class CommonBaseFragment extends Fragment {

    /**
     * This fragment, for the requests it sends (their tag) and the adapters that hand their
     * subscriptions to it.
     */
    protected CommonBaseFragment mFragment = this;

    private CompositeDisposable mCompositeDisposable;

    public void addDisposable(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    protected void clearDisposable() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    @Override
    public void onDestroy() {
        clearDisposable();
        super.onDestroy();
    }
}
