/*
 * Holds one shared set of capture settings: a flash mode string, an interval, and a ComposeLayout
 * that maps a layout code to a count. getInstance builds the object on its first call only, and
 * the setters change it afterwards.
 */
package cn.brirovia.actioncamera.international;

public class SettingBean {
	private static SettingBean sb = null;

	private String flashlight;
	private int timeSpace;
	private ComposeLayout layout;

	private SettingBean(String flashlight, int timeSpace, ComposeLayout layout) {
		this.flashlight = flashlight;
		this.timeSpace = timeSpace;
		this.layout = layout;
	}

	/**
	 * get a singleton SettingBean
	 */
	public static SettingBean getInstance(String flashlight, int timeSpace,
			ComposeLayout layout) {
		// The arguments are used only when no instance exists yet; later calls return the first
		// object unchanged, so new values must go through the setters.
		if (sb == null) {
			sb = new SettingBean(flashlight, timeSpace, layout);
		}
		return sb;
	}

	public String getFlashlight() {
		return flashlight;
	}

	public void setFlashlight(String flashlight) {
		this.flashlight = flashlight;
	}

	public int getTimeSpace() {
		return timeSpace;
	}

	public void setTimeSpace(int timeSpace) {
		this.timeSpace = timeSpace;
	}

	public ComposeLayout getLayout() {
		return layout;
	}

	public void setLayout(ComposeLayout layout) {
		this.layout = layout;
	}

	public static class ComposeLayout {
		public static final int OX0000 = 0;
		public static final int OX0011 = 1;
		public static final int OX1111 = 2;
		public static final int OX0101 = 3;
		public static final int OX0001 = 4;

		private int layout;

		public ComposeLayout(int layout) {
			this.layout = layout;
		}

		/**
		 * Codes 0 and 1 give 2, codes 2 and 3 give 4, code 4 gives 1, and any other code gives 0;
		 * for example, layout 3 returns 4.
		 */
		public int getCount() {
			int ret = 2;
			switch (layout) {
			case OX0000:
			case OX0011:
				break;
			case OX1111:
			case OX0101:
				ret = 4;
				break;
			case OX0001:
				ret = 1;
				break;
			default:
				ret = 0;
			}
			return ret;
		}

		public int getLayout() {
			return layout;
		}

		public void setLayout(int layout) {
			this.layout = layout;
		}

	}
}
