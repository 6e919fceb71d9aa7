/*
 * Keeps a Wi-Fi list row in step with an observable NetInfo, covering the SSID text, its colour
 * and a check mark. A new object or a change to its name or chose property sets dirty bits and
 * requests a rebind. executeBindings then consumes the bits and updates only the affected views.
 * bind accepts only a root tagged with this layout's tag.
 */
package com.quanorex.enwavesmart.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsatia.BR;
import com.quanorex.enwavesmart.Bean.NetInfo;
import com.quanorex.enwavesmart.R;

public final class WifiItemBinding extends android.databinding.ViewDataBinding {

	private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

	private static final SparseIntArray sViewsWithIds = null;

	public final ImageView checkIcon;
	public final RelativeLayout rootLayout;
	public final TextView tvSsid;
	private NetInfo netInfo;
	/**
	 * Bit 1 means a new NetInfo, bit 2 the name, bit 4 chose and bit 8 a full invalidation. The
	 * text reacts to 0xb, and the colour and check icon react to 0xd.
	 */
	private long dirtyFlags = -1L;

	private WifiItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 1);
		// Three views are collected in layout order: root at 0, tvSsid at 1 and checkIcon at 2.
		Object[] os = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
		this.checkIcon = (ImageView) os[2];
		this.checkIcon.setTag(null);
		this.rootLayout = (RelativeLayout) os[0];
		this.rootLayout.setTag(null);
		this.tvSsid = (TextView) os[1];
		this.tvSsid.setTag(null);
		setRootTag(root);
		synchronized (this) {
			// Setting 8 forces the first pass to set the text, colour and icon.
			this.dirtyFlags = 8L;
		}
		requestRebind();
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized (this) {
			return this.dirtyFlags != 0L;
		}
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			this.dirtyFlags = 8L;
		}
		requestRebind();
	}

	@Override
	public final boolean setVariable(int variableId, Object variable) {
		boolean result = true;
		if (BR.netInfo == variableId) {
			// Re-registering slot 0 redirects property notifications from the old NetInfo to the
			// new one.
			updateRegistration(0, (NetInfo) variable);
			this.netInfo = ((NetInfo) variable);
			synchronized (this) {
				this.dirtyFlags |= 1;
			}
			notifyPropertyChanged(BR.netInfo);
			super.requestRebind();
		} else {
			result = false;
		}
		return result;
	}

	@Override
	protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		boolean result;
		switch (localFieldId) {
		case 0:
			result = onChangeNetInfo(fieldId);
			break;
		default:
			result = false;
		}
		return result;
	}

	private boolean onChangeNetInfo(int fieldId) {
		boolean result = true;
		if (fieldId == BR._all) {
			synchronized (this) {
				this.dirtyFlags |= 1;
			}
		} else if (fieldId == BR.name) {
			synchronized (this) {
				this.dirtyFlags |= 2;
			}
		} else if (fieldId == BR.chose) {
			synchronized (this) {
				this.dirtyFlags |= 4;
			}
		} else {
			// Other property ids return false and cause no rebind.
			result = false;
		}
		return result;
	}

	@Override
	protected final void executeBindings() {
		long dirtyFlags;
		int currentTvSsid = 0;
		String netInfoName = null;
		int checkIconCheckIcon = 0;
		synchronized (this) {
			// Reading and clearing in one locked step means a change flagged during the update
			// triggers a later pass rather than being dropped.
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0L;
		}
		NetInfo netInfo = this.netInfo;
		if ((0xfL & dirtyFlags) != 0L) {
			if ((dirtyFlags & 0xbL) != 0L) {
				if (netInfo != null) {
					netInfoName = netInfo.getName();
				}
			}
			if ((dirtyFlags & 0xdL) != 0L) {
				boolean netInfoIsChose = false;
				// A null netInfo counts as not chosen, giving grey text and a hidden check icon.
				if (netInfo != null) {
					netInfoIsChose = netInfo.isChose();
				}
				if ((dirtyFlags & 0xdL) != 0L) {
					if (netInfoIsChose) {
						dirtyFlags |= 0x20;
						dirtyFlags |= 0x80;
					} else {
						dirtyFlags |= 0x10;
						dirtyFlags |= 0x40;
					}
				}

				// For example, chose true gives colorPrimary text and a visible check icon, while
				// false gives standardGray and GONE. Both colours are resolved from resources
				// against tvSsid.
				currentTvSsid = (netInfoIsChose) ? getColorFromResource(this.tvSsid, R.color.colorPrimary) : getColorFromResource(this.tvSsid, R.color.standardGray);
				checkIconCheckIcon = (netInfoIsChose) ? View.VISIBLE : View.GONE;
			}
		}
		// A name-only change (bit 2) skips this block, since 2 & 0xd is 0, leaving the colour and
		// icon as they were.
		if ((dirtyFlags & 0xdL) != 0L) {
			this.checkIcon.setVisibility(checkIconCheckIcon);
			this.tvSsid.setTextColor(currentTvSsid);
		}
		if ((dirtyFlags & 0xbL) != 0L) {
			android.databinding.adapters.TextViewBindingAdapter.setText(this.tvSsid,netInfoName);
		}
	}

	public static WifiItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
		if ("layout/item_wifi_list_0".equals(view.getTag())) {
			return new WifiItemBinding(bindingComponent, view);
		}
		throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
	}
}
