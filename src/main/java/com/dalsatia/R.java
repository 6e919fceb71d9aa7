package com.dalsatia;

public final class R {
	public static final class id {
		public static final int dataBinding = 2131230811;
		public static final int onAttachStateChangeListener = 2131230921;
		public static final int onDateChanged = 2131230922;
		public static final int textWatcher = 2131230997;
	}
}
