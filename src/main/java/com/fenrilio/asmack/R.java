package com.fenrilio.asmack;

public final class R {
	public static final class style {
		public style() {
		}

		public static final int AppBaseTheme = 2131165184; // 0x7f070000

		public static final int AppTheme = 2131165185; // 0x7f070001
	}

	public static final class layout {
		public layout() {
		}

		public static final int notification_item = 2130903084; // 0x7f03002c

		public static final int update_progress = 2130903117; // 0x7f03004d
	}


	public static final class id {
		public id() {
		}

		public static final int notificationImage = 2131427495; // 0x7f0b00a7

		public static final int notificationPercent = 2131427497; // 0x7f0b00a9

		public static final int notificationProgress = 2131427498; // 0x7f0b00aa

		public static final int notificationTitle = 2131427496; // 0x7f0b00a8

		public static final int update_progress = 2131427596; // 0x7f0b010c

		public static final int update_progress_text = 2131427597; // 0x7f0b010d
	}
}
