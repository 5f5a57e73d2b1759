/*
 * Parses a binary header response into SDKBean entries, filling a caller-owned list in place and
 * keeping the refresh interval for getFlushTime. Multi-byte numbers are big-endian. The layout is
 * version (2 bytes), success flag (1), 16 skipped bytes, flush time (2), entry count (1), then
 * four bytes per entry: code, rate, simultaneous flag and failover.
 */
package cn.brirovia.ad.decode;

import cn.brirovia.ad.content.SDKBean;
import cn.brirovia.ad.content.SDKList;
import cn.brirovia.ad.util.MenueLog;

import java.util.ArrayList;

public class AdHeaderDecode {
	private boolean success = false;
	private int flushTime = 10;
	private ArrayList<SDKBean> sdkList;

	public AdHeaderDecode(ArrayList<SDKBean> sdkList) {
		this.sdkList = sdkList;
	}

	public boolean decodeData(byte[] data) {

		int position = 0;
		int version = ((data[position] & 0xff) << 8)
				| ((data[position + 1] & 0xff));
		MenueLog.i("version:" + version);
		position += 2;

		// Only a flag byte of exactly 1 counts as success; otherwise the list and flush time keep
		// their previous contents.
		success = ((data[position] & 0xff) == 0x01);

		MenueLog.i("success:" + success);
		if (success) {
			sdkList.clear();
			position += 1;
			// skip the 16-byte app name field
			position += 16;

			flushTime = ((data[position] & 0xff) << 8)
					| ((data[position + 1] & 0xff));
			MenueLog.i("flushTime:" + flushTime);
			position += 2;

			// Entries start at offset 22, so a count of 2 needs 22 + 2*4 = 30 bytes.
			int count = (data[position] & 0xff);
			MenueLog.i("count:" + count);
			position += 1;
			for (int i = 0; i < count; i++) {
				int sdkCode = (data[position] & 0xff);
				MenueLog.i("sdkCode:" + sdkCode);
				position += 1;
				int sdkRate= (data[position] & 0xff);
				MenueLog.i("sdkRate:" + sdkRate);
				position += 1;
				boolean simultaneous = (data[position] & 0xff) == 0x01;
				
				// House ads and APK exchange entries are never marked simultaneous, whatever the
				// flag byte says.
				if(sdkCode == SDKList.APK_EXCHANGE || sdkCode == SDKList.HOUSE_AD){
					simultaneous = false;
				}
				MenueLog.i("simultaneous:" + simultaneous);
				position += 1;
				int failover = (data[position] & 0xff);
				MenueLog.i("failover:" + failover);
				position += 1;
				SDKBean sdkBean = new SDKBean(sdkCode, sdkRate , simultaneous, failover);
				sdkList.add(sdkBean);
			}
			MenueLog.i("--------Decode Header End-----------");
		}
		return success;
	}

	public int getFlushTime() {
		return flushTime;
	}

}
