/*
 * Turns an aspect-ratio code and a pixel height into an even width and a height, and checks
 * whether a height can be encoded as AVC on the device. isEncodable builds a 16:9 size through the
 * constructor and compares it with the capabilities of the encoder that CodecHelper finds.
 */
package com.dallavan.musicvideomaker.model;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Range;

import com.dallavan.musicvideomaker.util.CodecHelper;

import com.dallavan.musicvideomaker.util.DebugLog;

public class VideoSize {
	public static final int RATIO_16_9 = 0;
	public static final int RATIO_4_3 = 1;
	public static final int RATIO_1_1 = 2;

	public static final int SIZE_480 = 480;
	public static final int SIZE_720 = 720;
	public static final int SIZE_1080 = 1080;
	public static final int SIZE_1440 = 1440;
	public static final int SIZE_2160 = 2160;

	public int width;
	public int height;

	// size: height
	public VideoSize(int ratioType, int resolutionHeight) {
		this.height = resolutionHeight;

		// Unknown ratio codes fall through to 16:9; 4:3 at 1080 gives 1440 after truncation.
		switch (ratioType) {
		case RATIO_1_1:
			this.width = resolutionHeight;
			break;
		case RATIO_4_3:
			this.width = (int) (resolutionHeight * 4f / 3f);
			break;
		case RATIO_16_9:
		default:
			this.width = (int) (resolutionHeight * 16f / 9f);
			break;
		}

		// An odd width is bumped up to even: 16:9 at 480 truncates 853.33 to 853, which becomes
		// 854.
		if (this.width % 2 == 1) {
			this.width++;
		}
	}

	public static boolean isEncodable(int height) {
		// Heights below 1080 skip the codec query and count as encodable.
		if (height < SIZE_1080) {
			return true;
		}

		VideoSize videoSize = new VideoSize(RATIO_16_9, height);
		// For 1080 this is 1920 * 8 * 1080 = 16,588,800, compared against the encoder's upper
		// bitrate.
		int requiredBitrate = videoSize.width * 8 * videoSize.height;

		try {
			MediaCodecInfo encoder = CodecHelper
					.findEncoder(MediaFormat.MIMETYPE_VIDEO_AVC);

			// A missing encoder, like any exception while querying, counts as encodable.
			if (encoder == null) {
				// No AVC encoder was found on this device.
				return true;
			}

			MediaCodecInfo.CodecCapabilities capabilities = encoder
					.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC);
			MediaCodecInfo.VideoCapabilities videoCapabilities = capabilities
					.getVideoCapabilities();
			int maxBitrate = videoCapabilities.getBitrateRange().getUpper();
			Range<Integer> heightRange = videoCapabilities
					.getSupportedHeights();
			Range<Integer> widthRange = videoCapabilities
					.getSupportedWidths();
			DebugLog.logDebug("xxx: " + heightRange + "___" + widthRange + "___"
					+ heightRange.getUpper() + "___"
					+ heightRange.getLower());
			// Only the width's upper bound decides here; the height range is just logged.
			boolean isSizeAvailable = videoSize.width <= widthRange.getUpper();

			if (requiredBitrate > maxBitrate) {
				return false;
			}

			if (!isSizeAvailable) {
				return false;
			}

			return true;
		} catch (Exception e) {
			return true;
		}
	}
}
