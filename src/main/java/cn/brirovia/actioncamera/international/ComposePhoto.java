/*
 * Builds a composite picture from several camera frames. The caller invokes drawFromCamera once
 * per slot, passing the same canvas and the same sumSize array, which should start at zeros, and
 * then calls setSumSize once. Each call decodes the image bytes at half resolution, rotates them
 * by degree and fits them to a slot. The slot is derived from the screen size minus 40 by 50
 * pixels, and the frame is placed around the centre of that area, then recycled. Any failure,
 * including OutOfMemoryError, makes drawFromCamera return false.
 */
package cn.brirovia.actioncamera.international;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import cn.brirovia.actioncamera.international.SettingBean.ComposeLayout;

/**
 * Draws one camera frame into its slot of a layout on a shared canvas and accumulates the
 * composite size in sumSize. Layouts: OX0000 two stacked, OX0011 two side by side, OX1111 four in
 * a row, OX0101 a 2x2 grid, OX0001 a single photo. SPACE is the pixel gap between slots.
 */
public class ComposePhoto {
	private static final int SPACE = 5;
	/**
	 * A sample size of 2 halves each dimension, e.g. 2048x1536 decodes to 1024x768. This one
	 * static instance is shared by every call.
	 */
	private static BitmapFactory.Options options;
	static {
		options = new BitmapFactory.Options();
		options.inSampleSize = 2;
	}

	/**
	 * Returns true when the frame was drawn, or when layoutId matches no layout and nothing
	 * happens. Returns false on any exception or error.
	 */
	public static boolean drawFromCamera(Context context, Canvas c, byte[] data,
			int layoutId, int degree, int position, int[] sumSize) {
		int[] customSize = ImageUtil.getScreenSize(context);
		// The drawing area is the screen minus 40 by 50 pixels, e.g. 480x800 gives 440x750.
		int width = customSize[0] - 40, height = customSize[1] - 50;
		Matrix matrix = new Matrix();
		matrix.setRotate(degree);
		try {
			if (layoutId == ComposeLayout.OX0000) {
				Bitmap oldphoto = BitmapFactory.decodeByteArray(data, 0, data.length,
						options);
				oldphoto = Bitmap.createBitmap(oldphoto, 0, 0, oldphoto.getWidth(),
						oldphoto.getHeight(), matrix, true);
				// Shift binds more loosely than minus, so height - SPACE >> 1 means (height - 5) /
				// 2, e.g. 750 gives 372.
				int[] newSize = ImageUtil.getSpeSize(oldphoto, width, (height
						- SPACE >> 1));
				// Crops the centre of the rotated frame: a 768-wide bitmap cut to 440 starts at x
				// = 164.
				oldphoto = Bitmap.createBitmap(oldphoto, oldphoto.getWidth()
						- newSize[0] >> 1, oldphoto.getHeight() - newSize[1] >> 1,
						newSize[0], newSize[1]);
				// Both frames are horizontally centred. Slot 0 ends at the half-height line, and
				// slot 1 starts SPACE below it. Other positions draw nothing but still add to
				// sumSize.
				if (position == 0) {
					c.drawBitmap(oldphoto, (width >> 1) - (newSize[0] >> 1),
							(height - SPACE >> 1) - newSize[1], null);
				} else if (position == 1) {
					c.drawBitmap(oldphoto, (width >> 1) - (newSize[0] >> 1),
							(height - SPACE >> 1)
									+ SPACE, null);
				}
				// The composite width is the widest frame and its height is the sum of the frame
				// heights.
				if (sumSize[0] < newSize[0])
					sumSize[0] = newSize[0];
				sumSize[1] += newSize[1];
				oldphoto.recycle();
				System.gc();
			} else if (layoutId == ComposeLayout.OX0011) {
				Bitmap oldphoto = BitmapFactory.decodeByteArray(data, 0, data.length,
						options);
				oldphoto = Bitmap.createBitmap(oldphoto, 0, 0, oldphoto.getWidth(),
						oldphoto.getHeight(), matrix, true);
				int[] newSize = ImageUtil.getNewSize(oldphoto,
						(width - SPACE >> 1), height);
				// Layouts OX0011, OX0101 and OX0001 scale the whole frame; OX0000 and OX1111 crop it.
				oldphoto = Bitmap.createScaledBitmap(oldphoto, newSize[0], newSize[1],
						false);
				// Both frames are vertically centred. With width 440, slot 0 ends at x = 217 and
				// slot 1 starts at x = 222.
				if (position == 0) {
					c.drawBitmap(oldphoto, (width - SPACE >> 1)
							- newSize[0], (height >> 1) - (newSize[1] >> 1), null);
				} else if (position == 1) {
					c.drawBitmap(oldphoto, (width - SPACE >> 1)
							+ SPACE, (height >> 1)
							- (newSize[1] >> 1), null);
				}
				// The height is the tallest frame and the width is the sum of the frame widths.
				if (sumSize[1] < newSize[1])
					sumSize[1] = newSize[1];
				sumSize[0] += newSize[0];
				oldphoto.recycle();
				System.gc();
			} else if (layoutId == ComposeLayout.OX1111) {
				Bitmap oldphoto = BitmapFactory.decodeByteArray(data, 0, data.length,
						options);
				oldphoto = Bitmap.createBitmap(oldphoto, 0, 0, oldphoto.getWidth(),
						oldphoto.getHeight(), matrix, true);
				// Each of the four slots is (width - 15) / 4 wide, e.g. 106 for a width of 440.
				int[] newSize = ImageUtil.getSpeSize(oldphoto,
						(width - (SPACE * 3) >> 2), height);
				oldphoto = Bitmap.createBitmap(oldphoto, oldphoto.getWidth()
						- newSize[0] >> 1, oldphoto.getHeight() - newSize[1] >> 1,
						newSize[0], newSize[1]);
				// When each crop is the full slot width of 106, the frames start at x = 0, 111,
				// 222 and 333, each 5 pixels after the previous one ends.
				if (position == 0) {
					c.drawBitmap(oldphoto,
							(width - (SPACE * 3) >> 2) - newSize[0],
							(height >> 1) - (newSize[1] >> 1), null);
				} else if (position == 1) {
					c.drawBitmap(oldphoto, (width - (SPACE * 3) >> 2) + SPACE,
							(height >> 1) - (newSize[1] >> 1), null);
				} else if (position == 2) {
					c.drawBitmap(oldphoto, (width - SPACE >> 1)
							+ SPACE, (height >> 1) - (newSize[1] >> 1), null);
				} else if (position == 3) {
					c.drawBitmap(oldphoto, (width - SPACE >> 1)
							+ (SPACE * 2) + newSize[0], (height >> 1)
							- (newSize[1] >> 1), null);
				}
				if (sumSize[1] < newSize[1])
					sumSize[1] = newSize[1];
				sumSize[0] += newSize[0];
				oldphoto.recycle();
				System.gc();
			} else if (layoutId == ComposeLayout.OX0101) {
				Bitmap oldphoto = BitmapFactory.decodeByteArray(data, 0, data.length,
						options);
				oldphoto = Bitmap.createBitmap(oldphoto, 0, 0, oldphoto.getWidth(),
						oldphoto.getHeight(), matrix, true);
				// Slots 0 to 3 are the top-left, top-right, bottom-left and bottom-right
				// quadrants. Each touches the 5-pixel cross through the centre point ((width - 5)
				// / 2, (height - 5) / 2).
				int[] newSize = ImageUtil.getNewSize(oldphoto, (width - SPACE >> 1),
						(height - SPACE >> 1));
				oldphoto = Bitmap.createScaledBitmap(oldphoto, newSize[0], newSize[1],
						false);
				if (position == 0) {
					c.drawBitmap(oldphoto, (width - SPACE >> 1) - newSize[0],
							(height - SPACE >> 1) - newSize[1], null);
				} else if (position == 1) {
					c.drawBitmap(oldphoto, (width - SPACE >> 1) + SPACE,
							(height - SPACE >> 1) - newSize[1], null);
				} else if (position == 2) {
					c.drawBitmap(oldphoto, (width - SPACE >> 1) - newSize[0],
							(height - SPACE >> 1) + SPACE, null);
				} else if (position == 3) {
					c.drawBitmap(oldphoto, (width - SPACE >> 1) + SPACE,
							(height - SPACE >> 1) + SPACE, null);
				}
				// Keeps the largest cell in each direction; setSumSize later doubles it.
				if (sumSize[0] < newSize[0])
					sumSize[0] = newSize[0];
				if (sumSize[1] < newSize[1])
					sumSize[1] = newSize[1];
				oldphoto.recycle();
				System.gc();
			} else if (layoutId == ComposeLayout.OX0001) {
				Bitmap oldphoto = BitmapFactory.decodeByteArray(data, 0, data.length,
						options);
				oldphoto = Bitmap.createBitmap(oldphoto, 0, 0, oldphoto.getWidth(),
						oldphoto.getHeight(), matrix, true);
				// A single frame is fitted to the whole area and centred. sumSize is overwritten
				// rather than accumulated.
				int[] newSize = ImageUtil.getNewSize(oldphoto, width, height);
				oldphoto = Bitmap.createScaledBitmap(oldphoto, newSize[0], newSize[1],
						false);
				c.drawBitmap(oldphoto, width - newSize[0] >> 1, height - newSize[1] >> 1,
						null);
				sumSize[0] = newSize[0];
				sumSize[1] = newSize[1];
				oldphoto.recycle();
				System.gc();
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Adds the gaps once every frame is drawn. Layout OX0101 doubles the largest cell plus one gap
	 * each way, e.g. 200x150 gives 405x305. Layout OX0001 is unchanged.
	 */
	public static void setSumSize(int layoutId, int[] sumSize) {
		// Two stacked frames get one vertical gap, two side-by-side frames one horizontal gap, and
		// four in a row three gaps, e.g. four 106-wide frames sum to 424 and become 439.
		if (layoutId == ComposeLayout.OX0000) {
			sumSize[1] += SPACE;
		} else if (layoutId == ComposeLayout.OX0011) {
			sumSize[0] += SPACE;
		} else if (layoutId == ComposeLayout.OX1111) {
			sumSize[0] += (SPACE * 3);
		} else if (layoutId == ComposeLayout.OX0101) {
			sumSize[0] = sumSize[0] * 2 + SPACE;
			sumSize[1] = sumSize[1] * 2 + SPACE;
		}
	}
}
