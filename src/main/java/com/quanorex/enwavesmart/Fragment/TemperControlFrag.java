/*
 * Sets up a colour-temperature picker screen on the shared lamp base class. It inflates the picker
 * layout, hands its two picker views to the base fields content and circle, switches the content
 * view to temperature mode and gives five preset values a text label. Views are bound when the
 * view is created and released when it is destroyed.
 */
package com.quanorex.enwavesmart.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quanorex.enwavesmart.Basic.ColorLampFragment;
import com.quanorex.enwavesmart.CustomView.ColorPickCircle;
import com.quanorex.enwavesmart.CustomView.ColorPickContent;
import com.quanorex.enwavesmart.R;

public class TemperControlFrag extends ColorLampFragment {

    @BindView(R.id.cpc_outer)
    ColorPickCircle cpcOuter;
    @BindView(R.id.cpc_content)
    ColorPickContent cpcContent;
    @BindView(R.id.tv_temper)
    TextView tvTemper;

    Unbinder unbinder;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.layout_color_choose, viewGroup, false);
        // The returned Unbinder is kept so onDestroyView can clear these bindings; the annotated
        // fields stay null until this call.
        unbinder = ButterKnife.bind(this, view);

        // Assigned after binding, because cpcContent and cpcOuter are only set by the bind call
        // above.
        content = cpcContent;
        circle = cpcOuter;

        content.setContentType(ColorPickContent.TEMPERATURE);
        tvTemper.setVisibility(View.VISIBLE);

        // Shows the preset name of the selected colour temperature (in Kelvin)
        valueListener = value -> {
            // Only exact matches get a name; a value between presets, such as 3000, falls to
            // default and clears the label.
            switch (value) {
                case 2200:
                    tvTemper.setText("WARM");
                    break;
                case 2700:
                    tvTemper.setText("SOFT");
                    break;
                case 4000:
                    tvTemper.setText("WHITE");
                    break;
                case 5500:
                    tvTemper.setText("DAYLIGHT");
                    break;
                case 7000:
                    tvTemper.setText("COOL");
                    break;
                default:
                    tvTemper.setText("");
                    break;
            }
        };

        return view;
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
