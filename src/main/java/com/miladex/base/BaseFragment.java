/*
 * Base for fragments that inflate a layout chosen by the subclass and bind its views with
 * ButterKnife. The returned Unbinder is held from view creation until the view is destroyed.
 */
package com.miladex.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Inflates the fragment's layout and binds its views; the bindings go with the view.
 */
public abstract class BaseFragment extends Fragment {
    private Unbinder unbinder;

    protected abstract int getLayoutRes();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutRes(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view fields so they don't outlive the view; unbinder is only
        // set once onCreateView has run.
        unbinder.unbind();
    }
}
