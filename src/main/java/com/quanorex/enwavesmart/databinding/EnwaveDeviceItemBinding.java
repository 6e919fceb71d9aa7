/*
 * Keeps one device row's name text and online indicators in step with an observable EnwaveDevice.
 * setVariable and the property-change callbacks only set bits in dirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the lock and touches just the views they
 * cover. The static bind method builds the binding only for a root tagged with this layout's tag.
 */
package com.quanorex.enwavesmart.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalsatia.BR;
import com.dalsatia.bean.EnwaveDevice;

public final class EnwaveDeviceItemBinding extends android.databinding.ViewDataBinding {

	private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

	private static final SparseIntArray sViewsWithIds = null;

	private final LinearLayout rootLayout;
	private final TextView tvName;
	private final ProgressBar progressBar;
	private final ImageView statusIcon;
	private EnwaveDevice device;
	/**
	 * Bit 1 means the whole device was replaced, bit 2 that the name changed, bit 4 that isOnline
	 * changed, and bit 8 a full invalidation. The name updates on 0xb (1|2|8) and the visibilities
	 * update on 0xd (1|4|8).
	 */
	private long dirtyFlags = -1L;

	private EnwaveDeviceItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
		// The 1 is the count of observed objects; slot 0 holds the device.
		super(bindingComponent, root, 1);
		// Four views are collected by their binding tags in layout order, with the root at index
		// 0, and each view's binding tag is cleared after lookup.
		Object[] os = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
		this.rootLayout = (LinearLayout) os[0];
		this.rootLayout.setTag(null);
		this.tvName = (TextView) os[1];
		this.tvName.setTag(null);
		this.progressBar = (ProgressBar) os[2];
		this.progressBar.setTag(null);
		this.statusIcon = (ImageView) os[3];
		this.statusIcon.setTag(null);
		setRootTag(root);
		synchronized (this) {
			// Starting at 8 makes the first executeBindings refresh both the name and the
			// visibilities.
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
		if (BR.device == variableId) {
			// Re-registering slot 0 stops observing the previous device and starts observing the
			// new one, so its property changes arrive in onFieldChange with localFieldId 0.
			updateRegistration(0, (EnwaveDevice) variable);
			this.device = ((EnwaveDevice) variable);
			synchronized (this) {
				this.dirtyFlags |= 1;
			}
			notifyPropertyChanged(BR.device);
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
			result = onChangeDevice(fieldId);
			break;
		default:
			result = false;
		}
		return result;
	}

	private boolean onChangeDevice(int fieldId) {
		boolean result = true;
		// BR._all signals that every property changed, so it is treated like a new device and sets
		// bit 1.
		if (fieldId == BR._all) {
			synchronized (this) {
				this.dirtyFlags |= 1;
			}
		} else if (fieldId == BR.name) {
			synchronized (this) {
				this.dirtyFlags |= 2;
			}
		} else if (fieldId == BR.isOnline) {
			synchronized (this) {
				this.dirtyFlags |= 4;
			}
		} else {
			// Returning false for other properties tells the framework that no rebind is needed.
			result = false;
		}
		return result;
	}

	@Override
	protected final void executeBindings() {
		long dirtyFlags;
		String enwaveDeviceName = null;
		int statusStatusIcon = 0;
		int progressBarProgressBar = 0;
		synchronized (this) {
			// Taking and clearing the flags in one locked step means a change flagged during the
			// view updates schedules another pass instead of being lost.
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0L;
		}
		EnwaveDevice enwaveDevice = this.device;
		if ((0xfL & dirtyFlags) != 0L) {
			if ((dirtyFlags & 0xdL) != 0L) {
				boolean enwaveDeviceIsOnline = false;
				// A null device counts as offline, which shows the progress bar and hides the
				// status icon.
				if (enwaveDevice != null) {
					enwaveDeviceIsOnline = enwaveDevice.getIsOnline();
				}
				if ((dirtyFlags & 0xdL) != 0L) {
					if (enwaveDeviceIsOnline) {
						dirtyFlags |= 0x20;
						dirtyFlags |= 0x80;
					} else {
						dirtyFlags |= 0x10;
						dirtyFlags |= 0x40;
					}
				}

				statusStatusIcon = (enwaveDeviceIsOnline) ? View.VISIBLE : View.GONE;
				// For example, isOnline true gives statusIcon VISIBLE and progressBar GONE.
				progressBarProgressBar = (enwaveDeviceIsOnline) ? View.GONE : View.VISIBLE;
			}
			// With only bit 4 set, 4 & 0xb is 0, so the name stays null and tvName is left
			// untouched below.
			enwaveDeviceName = ((dirtyFlags & 0xbL) == 0L) ? null : ((enwaveDevice != null) ? enwaveDevice.getName() : null);
		}
		if ((dirtyFlags & 0xbL) != 0L) {
			android.databinding.adapters.TextViewBindingAdapter.setText(this.tvName,enwaveDeviceName);
		}
		if ((dirtyFlags & 0xdL) != 0L) {
			this.progressBar.setVisibility(progressBarProgressBar);
			this.statusIcon.setVisibility(statusStatusIcon);
		}
	}

	public static EnwaveDeviceItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
		if ("layout/item_suc_device_0".equals(view.getTag())) {
			return new EnwaveDeviceItemBinding(bindingComponent, view);
		}
		throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
	}
}
