package com.quanorex.enwavesmart.Bean;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.dalsatia.BR;

/**
 * A choosable row (home section, lamp type or scene): name, icon, type code and chosen flag.
 */
public class Section extends BaseObservable {
    private String name;
    private int iconRes;
    private int type;
    private boolean chose;

    public Section() {
    }

    public Section(String name, int iconRes, int type) {
        this.name = name;
        this.iconRes = iconRes;
        this.type = type;
    }

    @Bindable
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        notifyPropertyChanged(BR.name);
    }

    @Bindable
    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
        notifyPropertyChanged(BR.iconRes);
    }

    // No binding reads the type, so BR has no id for it.
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Bindable
    public boolean isChose() {
        return chose;
    }

    public void setChose(boolean chose) {
        this.chose = chose;
        notifyPropertyChanged(BR.chose);
    }
}
