/*
 * Shows a single-choice list of Section items with data binding, each row's name carrying the
 * section's icon on its left. Tapping a row marks its section chosen, posts that Section on the
 * default EventBus and clears the chosen flag on all other sections in the shared list.
 */
package com.quanorex.enwavesmart.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsatia.BR;
import com.quanorex.enwavesmart.Bean.Section;
import com.quanorex.enwavesmart.R;
import com.quanorex.enwavesmart.databinding.ItemLampTypeBinding;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public final class SectionAdapter extends RecyclerView.Adapter {
    /**
     * The caller's list; the choice is written directly into its Section objects.
     */
    List<Section> sections;

    private Context context;

    public SectionAdapter(List<Section> sections, Context context) {
        this.sections = sections;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.sections == null ? 0 : sections.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemLampTypeBinding itemLampTypeBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_lamp_type, parent, false);
        SectionViewHolder sectionViewHolder = new SectionViewHolder(itemLampTypeBinding.getRoot());
        sectionViewHolder.binding = itemLampTypeBinding;
        return sectionViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
        // binding variable id 9 holds the section
        sectionViewHolder.binding.setVariable(BR.lampType, sections.get(position));
        sectionViewHolder.binding.executePendingBindings();

        TextView tv_name = (TextView) sectionViewHolder.itemView.findViewById(R.id.tv_secName);

        // Loads the icon id stored in the section; Resources throws if that id does not name a
        // drawable.
        Drawable drawable= context.getResources().getDrawable(sections.get(position).getIconRes());
        /// 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_name.setCompoundDrawables(drawable,null,null,null);
        sectionViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks and posts the tapped section, then clears every other one, so after a tap
                // exactly one section is chosen; position is the index captured at bind time.
                sections.get(position).setChose(true);
                EventBus.getDefault().post(sections.get(position));
                for (int i = 0; i <sections.size() ; i++) {
                    if(i!=position){
                        sections.get(i).setChose(false);
                    }
                }
                sectionViewHolder.binding.executePendingBindings();
            }
        });

    }


    final class SectionViewHolder extends RecyclerView.ViewHolder {
        public ItemLampTypeBinding binding;

        public SectionViewHolder(View itemView) {
            super(itemView);
        }
    }

}
