/*
 * Builds the "more operations" list for a lamp device. The device's type number, 0 to 5, picks an
 * integer array resource, and each entry becomes a MoreOperation row in a vertical RecyclerView
 * through OperationAdapter. The adapter and a DeviceControl for the device are created together,
 * and both share the latest LampState. applyLampState pushes each new state into both and
 * refreshes the rows.
 */
package com.quanorex.enwavesmart.Fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalsatia.bean.LampState;
import com.quanorex.enwavesmart.Basic.ColorLampFragment;
import com.quanorex.enwavesmart.Bean.MoreOperation;
import com.quanorex.enwavesmart.R;
import com.quanorex.enwavesmart.adapter.OperationAdapter;
import com.quanorex.enwavesmart.control.DeviceControl;

import java.util.ArrayList;

public class MoreControlFrag extends ColorLampFragment {
    @BindView(R.id.rv_operation)
    RecyclerView rvOperation;
    Unbinder unbinder;
    private OperationAdapter operationAdapter;
    private ArrayList<MoreOperation> operations;
    private DeviceControl deviceControl;
    /**
     * Holds the last state given to applyLampState; it is null until the first call.
     */
    private LampState lampState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_more_operation, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        rvOperation.setLayoutManager(manager);
        operations = new ArrayList<>();
        // With no device the list stays empty and no adapter is set.
        if (device != null) {
            int[] moreOpArray = null;
            // A type number outside 0 to 5 leaves moreOpArray null, so no rows are built.
            switch (device.getTypeNum()) {
                case 0:
                    moreOpArray = context.getResources().
                            getIntArray(R.array.more_operation_0);
                    break;
                case 1:
                    moreOpArray = context.getResources().
                            getIntArray(R.array.more_operation_1);
                    break;
                case 2:
                    moreOpArray = context.getResources().
                            getIntArray(R.array.more_operation_2);
                    break;
                case 3:
                    moreOpArray = context.getResources().
                            getIntArray(R.array.more_operation_3);
                    break;
                case 4:
                    moreOpArray = context.getResources().
                            getIntArray(R.array.more_operation_4);
                    break;
                case 5:
                    moreOpArray = context.getResources().
                            getIntArray(R.array.more_operation_5);
                    break;
            }
            // An empty array also skips the adapter, so operationAdapter and deviceControl stay
            // null together.
            if (moreOpArray != null && moreOpArray.length > 0) {
                for (int opId : moreOpArray) {
                    operations.add(new MoreOperation(opId, device));
                }
                deviceControl = new DeviceControl(device);
                // Passes whatever lampState applyLampState has stored so far, which may still be
                // null.
                operationAdapter = new OperationAdapter(operations, context, lampState, device, deviceControl);
                rvOperation.setAdapter(operationAdapter);
            }
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void applyLampState(LampState lampState) {
        this.lampState = lampState;
        // operationAdapter and deviceControl are created together, so a non-null adapter means
        // deviceControl is set. Without an adapter, the state is only kept for when one is
        // built.
        if (operationAdapter != null) {
            operationAdapter.lampState = lampState;
            operationAdapter.notifyDataSetChanged();
            deviceControl.lampState = lampState;
        }
    }
}
