/*
 * Base fragment whose lifecycle overrides only delegate to the support Fragment, except onCreate,
 * which caches the fragment's context for subclasses.
 */
package com.quanorex.enwavesmart.Basic;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseFragment extends Fragment
{
    /**
     * Holds the runtime class name, so each subclass gets its own value without overriding this
     * field.
     */
    public String tag = getClass().getName();
    public Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context stays null when getContext() is null, so users of context must check it.
        context = getContext();
    }

    /**
     * Returns whatever the superclass gives, so a subclass must override this to supply its own
     * view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
