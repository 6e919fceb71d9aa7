/*
 * Shows the shared colour-choose layout set up for brightness: it binds the ring and content
 * views, hands them to the inherited content and circle fields, and marks the content as
 * BRIGHTNESS. The bindings are released in onDestroyView, so the fields are valid only between
 * onCreateView and onDestroyView.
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

public class BrightControlFrag extends ColorLampFragment {
    Unbinder unbinder;


    @BindView(R.id.cpc_outer)
    ColorPickCircle cpcOuter;
    @BindView(R.id.cpc_content)
    ColorPickContent cpcContent;


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.layout_color_choose, viewGroup, false);
        // This must run before the next lines because it fills cpcOuter and cpcContent. If either
        // id is missing from the layout, bind throws rather than leaving the fields null.
        unbinder = ButterKnife.bind(this, view);

        content = cpcContent;
        circle = cpcOuter;
        content.setContentType(ColorPickContent.BRIGHTNESS);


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
