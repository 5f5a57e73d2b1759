/*
 * Decodes one house ad from a binary response into either an IconTextAd or a BannerAd, which
 * getMenueAd then returns. The header matches the ad header layout up to the 16 skipped bytes,
 * followed by a one-byte ad type and a big-endian four-byte ad ID. Every read is preceded by an
 * available check, so truncated input yields false instead of reading past the array. A failed
 * decode leaves any ad from an earlier call in menueAd.
 */
package cn.brirovia.ad.decode;

import cn.brirovia.ad.content.BannerAd;
import cn.brirovia.ad.content.IconTextAd;
import cn.brirovia.ad.content.MenueAd;
import cn.brirovia.ad.util.MenueLog;

import java.io.UnsupportedEncodingException;

public class HouseAdDecode {
	boolean success = false;
	private MenueAd menueAd;

	public boolean decodeData(byte[] data) {
		int position = 0;
		MenueLog.i("Decoding House Ad");
		// Three bytes cover the version and the success flag.
		if (!available(data, position, 3)) {
			success = false;
			return success;
		}
		int version = ((data[position] & 0xff) << 8)
				| ((data[position + 1] & 0xff));
		MenueLog.i("version:" + version);
		position += 2;
		
		success = ((data[position] & 0xff) == 0x01);
		MenueLog.i("success:" + success);
		
		if (!success) {
			return success;

		}
		position += 1;
		// skip the 16-byte app name field
		position += 16;
		
		// Five bytes: one for the ad type and four for the ad ID.
		if (!available(data, position, 5)) {
			success = false;
			return success;
		}
		int adType = (data[position] & 0xff);
		MenueLog.i("adType:" + adType);
		position += 1;
		
		int adID = (data[position] & 0xff) << 24 |
				(data[position+1] & 0xff) << 16 |
				(data[position+2] & 0xff) << 8  |
				(data[position+3] & 0xff) ;
		MenueLog.i("adID:" + adID);
		position += 4;
		
		// 1: icon + text ad
		if(adType == 1){
			// Icon type layout: four-byte icon length, icon bytes, two-byte text length, UTF-8
			// text, two-byte link length, link bytes.
			if (!available(data, position, 4)) {
				success = false;
				return success;
			}
			int iconLength = (data[position] & 0xff) << 24 |
					(data[position+1] & 0xff) << 16 |
					(data[position+2] & 0xff) << 8  |
					(data[position+3] & 0xff) ;
			position += 4;
			// A length with its top bit set decodes to a negative int, which available rejects
			// before the array is allocated.
			if (!available(data, position, iconLength)) {
				success = false;
				return success;
			}
			byte[] iconByte = new byte[iconLength];
			System.arraycopy(data, position, iconByte, 0, iconLength);
		
			position += iconLength;
			if (!available(data, position, 2)) {
				success = false;
				return success;
			}
			// Two-byte lengths are unsigned, so text and link fields can hold 0 to 65535 bytes.
			int textLength =  (data[position] & 0xff) << 8 |
					(data[position+1] & 0xff) ;
			position += 2;
			
			if (!available(data, position, textLength)) {
				success = false;
				return success;
			}
			byte[] textByte = new byte[textLength];
			System.arraycopy(data, position, textByte, 0, textLength);
			
			String text = null;
			try {
				text = new String(textByte,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			position += textLength;
			
			if (!available(data, position, 2)) {
				success = false;
				return success;
			}
			int hrefLength =  (data[position] & 0xff) << 8 |
					(data[position+1] & 0xff) ;
			position += 2;

			if (!available(data, position, hrefLength)) {
				success = false;
				return success;
			}
			byte[] hrefByte = new byte[hrefLength];
			System.arraycopy(data, position, hrefByte, 0, hrefLength);
			String href = new String(hrefByte);
			position += hrefLength;
			
			menueAd = new IconTextAd(adID, iconByte,text, href);
			
		// 2: banner ad
		}else if(adType == 2){
			// Banner type layout: four-byte image length, image bytes, then the same
			// two-byte-length link field as the icon type.
			if (!available(data, position, 4)) {
				success = false;
				return success;
			}
			int length = (data[position] & 0xff) << 24 |
					(data[position+1] & 0xff) << 16 |
					(data[position+2] & 0xff) << 8  |
					(data[position+3] & 0xff) ;
			position += 4;
			if (!available(data, position, length)) {
				success = false;
				return success;
			}
			byte[] bannerByte = new byte[length];
			System.arraycopy(data, position, bannerByte, 0, length);
			
			position += length;
			
			if (!available(data, position, 2)) {
				success = false;
				return success;
			}
			int hrefLength =  (data[position] & 0xff) << 8 |
					(data[position+1] & 0xff) ;
			position += 2;
			
			if (!available(data, position, hrefLength)) {
				success = false;
				return success;
			}
			byte[] hrefByte = new byte[hrefLength];
			System.arraycopy(data, position, hrefByte, 0, hrefLength);
			String href = new String(hrefByte);
			position += hrefLength;
			
			menueAd = new BannerAd(adID, bannerByte, href);
				
		}else{
			MenueLog.e("Failed Ad Type:"+adType);
			success = false;
			return success;
				
		}

		return success;
		
		
	}

	public MenueAd getMenueAd() {
		return menueAd;
	}

	/**
	 * Checks that length bytes remain from position. Comparing against data.length - position
	 * instead of adding position + length avoids int overflow: position 28 with length 2147483647
	 * would wrap negative if summed, but here simply fails the comparison.
	 */
	private static boolean available(byte[] data, int position, int length) {
		return length >= 0 && position >= 0 && position <= data.length
				&& length <= data.length - position;
	}

}
