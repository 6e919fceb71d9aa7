package com.quanorex.enwavesmart.Bean;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.dalsatia.bean.EnwaveDevice;

/**
 * One extra control row of a device; the type (as in the more_operation arrays) picks the row
 * layout and its label.
 */
public class MoreOperation extends BaseObservable {
    private int type;
    private String name;
    private EnwaveDevice device;

    public MoreOperation(int type, EnwaveDevice device) {
        this.type = type;
        this.device = device;
        switch (type) {
            case 4:
                name = "Brightness";
                break;
            case 5:
                name = "Scenes";
                break;
            case 6:
                name = "Mist";
                break;
            case 8:
                name = "Timer";
                break;
            case 10:
                name = "Backlight";
                break;
        }
    }

    public int getType() {
        return type;
    }

    @Bindable
    public String getName() {
        return name;
    }

    public EnwaveDevice getEnwaveDevice() {
        return device;
    }
}
