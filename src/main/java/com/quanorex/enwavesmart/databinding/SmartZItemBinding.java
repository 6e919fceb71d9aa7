/*
 * Keeps a device card's name and firmware version text in step with an observable SmartZ, using
 * the same dirty-bit scheme as the other item bindings. Setters and property callbacks set bits
 * and request a rebind, and executeBindings consumes the bits and updates only the affected
 * TextViews. The icon, state and upgrade views are only located, not bound, and are exposed as
 * public fields for callers to fill in.
 */
package com.quanorex.enwavesmart.databinding;

import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsatia.BR;
import com.quanorex.enwavesmart.Bean.SmartZ;
import com.quanorex.enwavesmart.R;

public final class SmartZItemBinding extends android.databinding.ViewDataBinding {

	private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

	/**
	 * These ids map views that carry no binding expression to fixed slots 3 to 5 of the array
	 * filled by mapBindings, after the bound views at 0 to 2.
	 */
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();
	static {
		sViewsWithIds.put(R.id.icon, 3);
		sViewsWithIds.put(R.id.tv_device_state, 4);
		sViewsWithIds.put(R.id.tv_upgrade, 5);
	}

	public final ImageView icon;
	private final CardView cardView;
	public final TextView tvName;
	public final TextView tvDeviceState;
	public final TextView tvVersion;
	public final TextView tvUpgrade;
	private SmartZ smartZ;
	/**
	 * Bit 1 means a new SmartZ, bit 2 the name, bit 4 firmwareVersion and bit 8 a full
	 * invalidation. tvName reacts to 0xb and tvVersion to 0xd.
	 */
	private long dirtyFlags = -1L;

	private SmartZItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 1);
		Object[] os = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
		// Views found by id keep their tags; only the bound views at slots 0, 1 and 2 have theirs
		// cleared.
		this.icon = (ImageView) os[3];
		this.cardView = (CardView) os[0];
		this.cardView.setTag(null);
		this.tvName = (TextView) os[1];
		this.tvName.setTag(null);
		this.tvDeviceState = (TextView) os[4];
		this.tvVersion = (TextView) os[2];
		this.tvVersion.setTag(null);
		this.tvUpgrade = (TextView) os[5];
		setRootTag(root);
		synchronized (this) {
			// Setting 8 schedules a first pass that writes both texts.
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
		if (BR.smartz == variableId) {
			// Slot 0 is the single observed object declared in the constructor, and swapping it
			// makes SmartZ property notifications reach onChangeSmartZ.
			updateRegistration(0, (SmartZ) variable);
			this.smartZ = ((SmartZ) variable);
			synchronized (this) {
				this.dirtyFlags |= 1;
			}
			notifyPropertyChanged(BR.smartz);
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
			result = onChangeSmartZ(fieldId);
			break;
		default:
			result = false;
		}
		return result;
	}

	private boolean onChangeSmartZ(int fieldId) {
		boolean result = true;
		if (fieldId == BR._all) {
			synchronized (this) {
				this.dirtyFlags |= 1;
			}
		} else if (fieldId == BR.name) {
			synchronized (this) {
				this.dirtyFlags |= 2;
			}
		} else if (fieldId == BR.firmwareVersion) {
			synchronized (this) {
				this.dirtyFlags |= 4;
			}
		} else {
			// Unknown properties report false, so no rebind follows.
			result = false;
		}
		return result;
	}

	@Override
	protected final void executeBindings() {
		long dirtyFlags;
		String smartZFirmwareVersion = null;
		String smartZName = null;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0L;
		}
		// A null smartZ leaves both strings null, so both TextViews are cleared on a full pass.
		SmartZ smartZ_ = this.smartZ;
		if ((0xfL & dirtyFlags) != 0L) {
			if ((dirtyFlags & 0xdL) != 0L) {
				if (smartZ_ != null) {
					smartZFirmwareVersion = smartZ_.getFirmwareVersion();
				}
			}
			// For example, a firmwareVersion change sets bit 4. Then 4 & 0xd is nonzero but 4 &
			// 0xb is 0, so only tvVersion is rewritten.
			smartZName = ((dirtyFlags & 0xbL) == 0L) ? null : ((smartZ_ != null) ? smartZ_.getName() : null);
		}
		if ((dirtyFlags & 0xbL) != 0L) {
			android.databinding.adapters.TextViewBindingAdapter.setText(this.tvName,smartZName);
		}
		if ((dirtyFlags & 0xdL) != 0L) {
			android.databinding.adapters.TextViewBindingAdapter.setText(this.tvVersion,smartZFirmwareVersion);
		}
	}

	public static SmartZItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
		// The root must carry this layout's tag; any other view throws.
		if ("layout/item_smartz_list_0".equals(view.getTag())) {
			return new SmartZItemBinding(bindingComponent, view);
		}
		throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
	}
}
