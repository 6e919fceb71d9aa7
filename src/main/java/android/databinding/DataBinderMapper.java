/*
 * Resolves layout resources to their generated binding classes for the data-binding runtime. A
 * root view's tag is first turned into an R.layout id by getLayoutId. getDataBinder then switches
 * on that id and calls the matching binding class's static bind with the view and component.
 * convertBrIdToString turns a bindable property id back into its name by indexing a fixed table.
 * The class holds no mutable state, so its tag strings, layout ids and table order must stay in
 * step with the layouts and BR ids.
 */
package android.databinding;

import android.view.View;

import com.quanorex.enwavesmart.R;
import com.quanorex.enwavesmart.databinding.AllScenesBinding;
import com.quanorex.enwavesmart.databinding.AnkeeCctBinding;
import com.quanorex.enwavesmart.databinding.AromaControlBinding;
import com.quanorex.enwavesmart.databinding.AromaTimerBinding;
import com.quanorex.enwavesmart.databinding.BackLightBinding;
import com.quanorex.enwavesmart.databinding.BrightBinding;
import com.quanorex.enwavesmart.databinding.DeviceSearchItemBinding;
import com.quanorex.enwavesmart.databinding.EnwaveDeviceItemBinding;
import com.quanorex.enwavesmart.databinding.ItemLampListBinding;
import com.quanorex.enwavesmart.databinding.ItemLampTypeBinding;
import com.quanorex.enwavesmart.databinding.ItemMistBinding;
import com.quanorex.enwavesmart.databinding.ItemSceneBinding;
import com.quanorex.enwavesmart.databinding.ItemScenesBinding;
import com.quanorex.enwavesmart.databinding.LacControlBinding;
import com.quanorex.enwavesmart.databinding.LacControlCctBinding;
import com.quanorex.enwavesmart.databinding.LightControlBinding;
import com.quanorex.enwavesmart.databinding.SmartZItemBinding;
import com.quanorex.enwavesmart.databinding.WifiItemBinding;

/**
 * Maps each binding layout to its binding class, as the data-binding compiler would generate it.
 * DataBindingUtil and ViewDataBinding call it.
 */
class DataBinderMapper {
    static final int TARGET_MIN_SDK = 19;

    // BR ids of com.dalsatia.BR, by id
    private static final String[] BR_NAMES = {"_all", "chose", "device", "firmwareVersion", "group",
            "handler", "iconRes", "isOnline", "lamp", "lampType", "last", "meshNum", "name", "netInfo",
            "on", "operation", "section", "smartz", "state", "state0", "state1", "state10", "state11",
            "state12", "state13", "state14", "state2", "state3", "state4", "state5", "state6", "state7",
            "state8", "state9", "timer", "timerInfo", "typeName"};

    public DataBinderMapper() {
    }

    /**
     * Each case hands the inflated root view to the binding class for that layout. An id not
     * listed here, such as a layout without data binding, falls to default and yields null, so the
     * caller gets no binding rather than an exception.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.all_scenes: return AllScenesBinding.bind(view, component);
            case R.layout.activity_ankee_cct: return AnkeeCctBinding.bind(view, component);
            case R.layout.activity_aroma_control: return AromaControlBinding.bind(view, component);
            case R.layout.item_aroma_timer: return AromaTimerBinding.bind(view, component);
            case R.layout.item_back_light: return BackLightBinding.bind(view, component);
            case R.layout.item_bright: return BrightBinding.bind(view, component);
            case R.layout.item_device_search: return DeviceSearchItemBinding.bind(view, component);
            case R.layout.item_suc_device: return EnwaveDeviceItemBinding.bind(view, component);
            case R.layout.item_lamp_list: return ItemLampListBinding.bind(view, component);
            case R.layout.item_lamp_type: return ItemLampTypeBinding.bind(view, component);
            case R.layout.item_mist: return ItemMistBinding.bind(view, component);
            case R.layout.item_scene: return ItemSceneBinding.bind(view, component);
            case R.layout.item_scenes: return ItemScenesBinding.bind(view, component);
            case R.layout.activity_laccontrol: return LacControlBinding.bind(view, component);
            case R.layout.activity_laccontrol_cct: return LacControlCctBinding.bind(view, component);
            case R.layout.activity_light_control: return LightControlBinding.bind(view, component);
            case R.layout.item_smartz_list: return SmartZItemBinding.bind(view, component);
            case R.layout.item_wifi_list: return WifiItemBinding.bind(view, component);
            default: return null;
        }
    }

    // no layout here has a merge root, so none binds several root views
    ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    /**
     * Maps a root view's tag of the form "layout/<name>_0" to the layout id that getDataBinder
     * dispatches on. Only the _0 tags are listed, so a tag like "layout/item_mist_1" falls to
     * default and returns 0.
     */
    int getLayoutId(String tag) {
        // A view without a tag returns 0 up front, because a switch on a null String would throw
        // NullPointerException.
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/all_scenes_0": return R.layout.all_scenes;
            case "layout/activity_ankee_cct_0": return R.layout.activity_ankee_cct;
            case "layout/activity_aroma_control_0": return R.layout.activity_aroma_control;
            case "layout/item_aroma_timer_0": return R.layout.item_aroma_timer;
            case "layout/item_back_light_0": return R.layout.item_back_light;
            case "layout/item_bright_0": return R.layout.item_bright;
            case "layout/item_device_search_0": return R.layout.item_device_search;
            case "layout/item_suc_device_0": return R.layout.item_suc_device;
            case "layout/item_lamp_list_0": return R.layout.item_lamp_list;
            case "layout/item_lamp_type_0": return R.layout.item_lamp_type;
            case "layout/item_mist_0": return R.layout.item_mist;
            case "layout/item_scene_0": return R.layout.item_scene;
            case "layout/item_scenes_0": return R.layout.item_scenes;
            case "layout/activity_laccontrol_0": return R.layout.activity_laccontrol;
            case "layout/activity_laccontrol_cct_0": return R.layout.activity_laccontrol_cct;
            case "layout/activity_light_control_0": return R.layout.activity_light_control;
            case "layout/item_smartz_list_0": return R.layout.item_smartz_list;
            case "layout/item_wifi_list_0": return R.layout.item_wifi_list;
            // Android never assigns 0 as a resource id, so 0 tells the caller that the tag names
            // no binding layout.
            default: return 0;
        }
    }

    String convertBrIdToString(int id) {
        // The bounds check returns null for an out-of-range id instead of throwing. For example,
        // id 0 gives "_all" and id 2 gives "device". Id 37 gives null, because the table holds 37
        // names at indices 0 to 36.
        return id < 0 || id >= BR_NAMES.length ? null : BR_NAMES[id];
    }
}
