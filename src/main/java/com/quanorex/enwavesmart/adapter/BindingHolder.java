/*
 * Row holder for the lamp list whose binding field starts null and must be assigned by the adapter
 * after construction.
 */
package com.quanorex.enwavesmart.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quanorex.enwavesmart.databinding.ItemLampListBinding;

public final class BindingHolder extends RecyclerView.ViewHolder {
    public ItemLampListBinding binding;

    public BindingHolder(View itemView) {
        super(itemView);
    }
}
