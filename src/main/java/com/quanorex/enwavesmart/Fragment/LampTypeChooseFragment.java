/*
 * Lets the user pick a lamp type from a vertical list and confirm it. The list is built from a
 * string array paired by position with the icon table and is shown through SectionAdapter. The
 * chosen Section arrives as an EventBus event, which onLampTypeChose stores. Next copies that
 * choice into AppSession and posts the Integer 1, and back finishes the activity.
 */
package com.quanorex.enwavesmart.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quanorex.enwavesmart.Basic.AppSession;
import com.quanorex.enwavesmart.Basic.BaseFragment;
import com.quanorex.enwavesmart.Bean.Section;
import com.quanorex.enwavesmart.R;
import com.quanorex.enwavesmart.adapter.SectionAdapter;
import com.quanorex.enwavesmart.util.AppUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LampTypeChooseFragment extends BaseFragment {
    Unbinder unbinder;
    @BindView(R.id.rv_section)
    RecyclerView rvSection;

    private ArrayList<Section> sections;

    /**
     * This table is indexed by each entry's position in lamp_type_enwave. Its order must therefore
     * match the string order there, and the string array must hold no more than these six entries.
     */
    private int[] lampTypeIcons = {R.drawable.ic_lamp_type_normal, R.drawable.ic_lamp_type_dim, R.drawable.ic_lamp_type_cct, R.drawable.ic_lamp_type_rgbw,
            R.drawable.ic_lamp_type_rgbw2, R.drawable.ic_lamp_type_rgb};


    private SectionAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * The choice is kept on the fragment rather than the view, so it survives onDestroyView and a
     * later onCreateView. It stays null until a Section event arrives.
     */
    private Section selectedSection;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_lamp_type_choose, container, false);
        unbinder = ButterKnife.bind(this, v);
        // Registration happens here and is undone in onDestroyView, giving one registration per
        // view. EventBus throws if the same subscriber is registered twice.
        EventBus.getDefault().register(this);

        sections = new ArrayList<Section>();
        String[] lampTypeStrings = getResources().getStringArray(R.array.lamp_type_enwave);
        for (int i = 0; i < lampTypeStrings.length; i++) {
            // The third argument is the position shifted down by one, so the first entry gets -1
            // and the sixth gets 4.
            sections.add(new Section(lampTypeStrings[i], lampTypeIcons[i], i - 1));
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSection.setLayoutManager(layoutManager);
        rvSection.setItemAnimator(new DefaultItemAnimator());
        adapter = new SectionAdapter(sections, context);
        rvSection.setAdapter(adapter);

        return v;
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
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }


    @OnClick({R.id.tv_back, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                // Without a prior choice, nothing is stored or posted and a toast asks for one.
                if (selectedSection != null) {
                    // The section is stored before posting because EventBus delivers to
                    // default-mode subscribers synchronously on this thread. Anyone reacting to 1
                    // can therefore already read the session.
                    AppSession.getInstance().section = selectedSection;
                    EventBus.getDefault().post(1);
                } else {
                    AppUtils.showToast(context, getString(R.string.no_lamp_type));
                }
                break;
            case R.id.tv_back:
                getActivity().finish();
                break;
        }
    }

    @Subscribe
    public void onLampTypeChose(Section section) {
        selectedSection = section;
    }
}
