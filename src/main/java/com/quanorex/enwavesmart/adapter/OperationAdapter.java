/*
 * Adapter for a lamp's list of extra operations, where each MoreOperation's type number is also
 * its view type. onCreateViewHolder inflates a layout for each type. For type 5 it also builds a
 * nested four-column grid of scenes from the more_scenes array and marks the scene whose type
 * matches lampState.getState15(). onBindViewHolder hands the DeviceControl callback, the operation
 * and lampState to the binding. It then wires the brightness bar to DeviceManger and clears the
 * mist and timer choices when lampState.getState1() is 0.
 */
package com.quanorex.enwavesmart.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.dalsatia.BR;
import com.dalsatia.bean.EnwaveDevice;
import com.dalsatia.bean.LampState;
import com.dalsatia.manager.DeviceManger;
import com.quanorex.enwavesmart.Bean.MoreOperation;
import com.quanorex.enwavesmart.Bean.Section;
import com.quanorex.enwavesmart.CustomView.SpaceItemDecoration;
import com.quanorex.enwavesmart.R;
import com.quanorex.enwavesmart.control.DeviceControl;
import com.quanorex.enwavesmart.esenum.SCENEICON;

import java.util.ArrayList;

/**
 * 更多操作列表的适配器
 */

public final class OperationAdapter extends RecyclerView.Adapter {
    private ArrayList<MoreOperation> operations;
    private Context context;
    private DeviceControl callback;
    /**
     * Public so a host can put in a new state, which later binds use; scene grids already built
     * keep the choice made from the old state, and a null value skips every state-based step
     * below.
     */
    public LampState lampState;
    private final String TAG = getClass().getName();
    /**
     * Only passed to the nested SceneAdapter; the brightness bar uses each operation's own device
     * instead.
     */
    private EnwaveDevice device;

    public OperationAdapter(ArrayList<MoreOperation> operations, Context context, LampState lampState,EnwaveDevice device, DeviceControl callback) {
        this.operations = operations;
        this.context = context;
        this.lampState = lampState;
        this.callback = callback;
        this.device=device;

    }

    @Override
    public int getItemCount() {
        return this.operations == null ? 0 : operations.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Types with no case here leave binding and v null, so every operation in the list must
        // have one of the five handled types.
        ViewDataBinding binding = null;
        View v = null;
        switch (viewType) {

            case 4:
                binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_bright, parent, false);
                v = binding.getRoot();
                break;
            case 5:
                binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.all_scenes, parent, false);
                v = binding.getRoot();
                //必须在 inflarte view后才能 get到子view
                RecyclerView rv_scenes = (RecyclerView) v.findViewById(R.id.rv_scenes);
                //初始化适配器
                GridLayoutManager gridLayoutManager=new GridLayoutManager(context,4);
                rv_scenes.addItemDecoration(new SpaceItemDecoration());
                rv_scenes.setLayoutManager(gridLayoutManager);
                rv_scenes.setItemAnimator(new DefaultItemAnimator());
                String[] moreScenes = context.getResources().getStringArray(R.array.more_scenes);
                ArrayList<Section>  moreScenesSections = new ArrayList<>();
                // An empty array gives an empty grid.
                if(moreScenes.length>0){
                    for (String ses:moreScenes){
                        Section s = new Section();
                        s.setName(ses);
                        s.setIconRes(SCENEICON.getResId(ses));
                        s.setType(SCENEICON.getType(ses));
                        if(lampState!=null){
                            // A scene is matched to the lamp by type: the section whose SCENEICON
                            // type equals getState15() starts chosen, and with a null lampState
                            // none does.
                            if(s.getType()==lampState.getState15()) s.setChose(true);
                        }
                        moreScenesSections.add(s);
                    }
                }
                // The grid receives the adapter's device, not the device of the operation.
                SceneAdapter sceneAdapter= new SceneAdapter(moreScenesSections,context,device);
                rv_scenes.setAdapter(sceneAdapter);
                break;
            case 6:
                binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_mist, parent, false);
                v = binding.getRoot();
                break;
            case 8:
                binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_aroma_timer, parent, false);
                v = binding.getRoot();
                break;
            case 10:
                binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_back_light, parent, false);
                v = binding.getRoot();
                break;

        }

        OperationViewHolder holder = new OperationViewHolder(v);
        holder.binding = binding;
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OperationViewHolder oholder = (OperationViewHolder) holder;
        if (oholder.binding != null) {
            // binding variable ids: 5 callback, 15 operation, 18 lamp state
            oholder.binding.setVariable(BR.handler, this.callback);
            oholder.binding.setVariable(BR.operation, operations.get(position));
            oholder.binding.setVariable(BR.state, lampState);
            oholder.binding.executePendingBindings();
        }

        //init seekbar status
        final MoreOperation operation=operations.get(position);
        // Each case here works on the view inflated for the same type in onCreateViewHolder; types
        // 5 and 10 need nothing beyond the binding.
        switch (operation.getType()) {
            //brightness seek bar
            case 4:

                SeekBar sb_bright = (SeekBar) oholder.itemView.findViewById(R.id.sb_bright);
                if (lampState != null) {
                    // A getState1() of 0 disables the bar; with a null lampState its enabled state
                    // is left unchanged.
                    if (lampState.getState1() == 0) sb_bright.setEnabled(false);
                    else sb_bright.setEnabled(true);
                }

                // Each bind replaces the listener, so a recycled holder sends commands for its
                // current operation.
                sb_bright.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Brightness is sent once, when the touch ends, using the bar's final
                        // progress rather than every intermediate step.
                        DeviceManger.getInstance().changeBright(operation.getEnwaveDevice(),seekBar.getProgress());
                    }
                });
                break;
            //init mist
            case 6:
                RadioGroup rg_mist = (RadioGroup) oholder.itemView.findViewById(R.id.rg_mist);
                // A getState1() of 0 clears any checked mist button; any other value leaves the
                // group unchanged here.
                if(lampState!=null) if (lampState.getState1() == 0) rg_mist.clearCheck();
                break;
            //init aroma timer
            case 8:
                RadioGroup rg_timer = (RadioGroup) oholder.itemView.findViewById(R.id.rg_timer);
                if(lampState!=null) if (lampState.getState1() == 0) rg_timer.clearCheck();
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the operation type as the view type ties each position to the layout switch in
        // onCreateViewHolder.
        return operations.get(position).getType();
    }

    public final class OperationViewHolder extends RecyclerView.ViewHolder {
        /**
         * Keeps the binding created with the view so that onBindViewHolder can set variables
         * without inflating again.
         */
        ViewDataBinding binding;

        public OperationViewHolder(View itemView) {
            super(itemView);
        }
    }
}
