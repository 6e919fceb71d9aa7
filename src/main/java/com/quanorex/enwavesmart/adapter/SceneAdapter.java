/*
 * Lists scene sections as checkable tiles and sends the chosen scene to one device. Each row is
 * bound to its Section and then given the section's icon above its text. A click that leaves a
 * tile checked marks that section chosen, sends its type through DeviceManger, clears the chosen
 * flag on every other section and redraws the whole list. The sections list and the device are
 * shared by reference with the caller.
 */
package com.quanorex.enwavesmart.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.dalsatia.BR;
import com.dalsatia.bean.EnwaveDevice;
import com.dalsatia.manager.DeviceManger;
import com.quanorex.enwavesmart.Bean.Section;
import com.quanorex.enwavesmart.R;
import com.quanorex.enwavesmart.databinding.ItemScenesBinding;

import java.util.ArrayList;

public final class SceneAdapter extends RecyclerView.Adapter {
  ArrayList<Section> sections;
  EnwaveDevice device;
  private Context context;

  public SceneAdapter(ArrayList<Section> sections, Context context, EnwaveDevice device) {
    this.device = device;
    this.sections = sections;
    this.context = context;
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    ItemScenesBinding binding =
        DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()),
            R.layout.item_scenes, viewGroup, false);
    final SceneHolder sceneHolder = new SceneHolder(binding.getRoot());
    sceneHolder.binding = binding;
    return sceneHolder;
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder sceneHolder, int position) {
    final SceneHolder holder = (SceneHolder) sceneHolder;
    final Section section = sections.get(position);
    holder.binding.setVariable(BR.section, section);
    holder.binding.executePendingBindings();
    final CheckBox cb_section = ((CheckBox) holder.itemView.findViewById(R.id.cb_section));
    Drawable drawable = context.getResources().getDrawable(section.getIconRes());
    // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to its
    // minimum size.
    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    cb_section.setCompoundDrawables(null, drawable, null, null);
    cb_section.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        // Only a click that leaves the box checked does anything; unchecking a tile sends nothing
        // and leaves its chosen flag as it was.
        if (cb_section.isChecked()) {
          section.setChose(true);
          DeviceManger.getInstance().setScene(device, section.getType());
          for (Section section1 : sections) {
            // Sections are matched by name, so any other section that shares the clicked one's
            // name keeps its flag.
            if (section.getName().equals(section1.getName())) {
              continue;
            }
            section1.setChose(false);
          }
          // Rebinds every row so each tile shows its updated chosen flag.
          notifyDataSetChanged();
        }
      }
    });
  }

  @Override
  public final int getItemCount() {
    return sections.size();
  }

  final class SceneHolder extends RecyclerView.ViewHolder {
    ItemScenesBinding binding;

    public SceneHolder(View root) {
      super(root);
    }
  }
}
