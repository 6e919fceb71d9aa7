/*
 * Shows the same colour-choose layout as the brightness screen but sets its content to HUE. It
 * binds the ring and content views and passes them to the inherited content and circle fields. The
 * bindings live from onCreateView until unbind runs in onDestroyView.
 */
package com.quanorex.enwavesmart.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quanorex.enwavesmart.Basic.ColorLampFragment;
import com.quanorex.enwavesmart.CustomView.ColorPickCircle;
import com.quanorex.enwavesmart.CustomView.ColorPickContent;
import com.quanorex.enwavesmart.R;

public class ColorControlFrag extends ColorLampFragment {
    Unbinder unbinder;


    @BindView(R.id.cpc_outer)
    ColorPickCircle cpcOuter;
    @BindView(R.id.cpc_content)
    ColorPickContent cpcContent;


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.layout_color_choose, viewGroup, false);
        // Both view fields are filled here, before they are copied into content and circle. A
        // missing id throws instead of leaving a field null.
        unbinder = ButterKnife.bind(this, view);

        content = cpcContent;
        circle = cpcOuter;
        content.setContentType(ColorPickContent.HUE);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
