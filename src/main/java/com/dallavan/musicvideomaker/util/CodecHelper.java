/*
 * Holds static helpers for MP4 media work on Android. They stretch or shrink a byte array by index
 * mapping and pick the first audio or video track of a MediaExtractor. They also map a quality
 * index to a fixed bitrate, derive bitrate steps from the device's first AVC encoder, and mux one
 * video track and one audio track into a new MP4. mergeVideoAndAudio builds on selectTrack, and
 * computeBitrateLevels builds on findEncoder and buildBitrateLevels.
 */
package com.dallavan.musicvideomaker.util;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public class CodecHelper {
    private final static String TAG = "CodecHelper";
    private static final int DEFAULT_BITRATE = 1_000_000;
    private final static int MAX_BITRATE_MBPS = 80;
    /**
     * Eight fixed bitrates in ascending order, each a fraction of MAX_BITRATE_MBPS;
     * getBitrateForIndex reads from it.
     */
    public static int BITRATE_TABLE[] = new int[]{
            (int) (MAX_BITRATE_MBPS * 1e6 * 0.05), // 4 Mbps
            (int) (MAX_BITRATE_MBPS * 1e6 * 0.075), // 6 Mbps
            (int) (MAX_BITRATE_MBPS * 1e6 * 0.10), // 8 Mbps
            (int) (MAX_BITRATE_MBPS * 1e6 * 0.125), // 10 Mbps
            (int) (MAX_BITRATE_MBPS * 1e6 * 0.2), // 16 Mbps
            (int) (MAX_BITRATE_MBPS * 1e6 * 0.25), // 20 Mbps
            (int) (MAX_BITRATE_MBPS * 1e6 * 0.375), // 30 Mbps
            (int) (MAX_BITRATE_MBPS * 1e6 * 0.5) // 40 Mbps
    };

    /**
     * Nearest-neighbour resampling: each output slot i copies input[(int)(i / factor)]. For a
     * 10-byte input and factor 0.5, the output has 5 bytes taken from indexes 0, 2, 4, 6, 8; with
     * factor 2 it has 20 bytes, each input byte repeated twice. A factor of 0 gives an empty
     * array.
     */
    public static byte[] resampleBytes(byte[] input, float factor) {
        int targetLength = (int) Math.floor(input.length * factor);
        byte[] output = new byte[targetLength];

        for (int i = 0; i < targetLength; i++) {
            int srcIndex = (int) (i / factor);
            output[i] = input[srcIndex];
        }

        return output;
    }

    /**
     * Scans tracks in order, selects the first whose MIME type starts with "audio/" (audio true)
     * or "video/" (audio false), and returns its index, or -1 when no track matches.
     */
    public static int selectTrack(MediaExtractor extractor, boolean audio) {
        int numTracks = extractor.getTrackCount();
        for (int i = 0; i < numTracks; i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            if (audio) {
                if (isAudioFormat(format)) {
                    extractor.selectTrack(i);
                    return i;
                }
            } else {
                if (isVideoFormat(format)) {
                    extractor.selectTrack(i);
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Out-of-range indexes fall back to the last, highest entry, so both 9 and -1 return
     * BITRATE_TABLE[7].
     */
    public static int getBitrateForIndex(int index) {
        return BITRATE_TABLE[index >= BITRATE_TABLE.length || index < 0 ? BITRATE_TABLE.length - 1 : index];
    }

    /**
     * Uses the upper bitrate bound of the first AVC encoder, capped at 80,000,000, and splits it
     * into five levels. A bound of 100,000,000 becomes 80,000,000, giving 16, 32, 48, 64 and 80
     * million. With no encoder or any exception it falls back to 20,000,000, giving 4, 8, 12, 16
     * and 20 million.
     */
    private static int[] computeBitrateLevels() {
        try {
            MediaCodecInfo encoder = findEncoder(MediaFormat.MIMETYPE_VIDEO_AVC);
            if (encoder == null) {
                return buildBitrateLevels(20_000_000);
            } else {
                int maxBitrate = encoder.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC)
                        .getVideoCapabilities().getBitrateRange().getUpper();
                if (maxBitrate > MAX_BITRATE_MBPS * 1_000_000) maxBitrate = MAX_BITRATE_MBPS * 1_000_000;
                return buildBitrateLevels(maxBitrate);
            }
        } catch (Exception e) {
            return buildBitrateLevels(20_000_000);
        }
    }

    public static void mergeVideoAndAudio(Context mContext, String videoFile, String audioFile) {
        try {
            // The output always goes to final2.mp4 at the external storage root, replacing
            // nothing: createNewFile leaves an existing file in place.
            File file = new File(Environment.getExternalStorageDirectory() + File.separator + "final2.mp4");
            file.createNewFile();
            String outputFile = file.getAbsolutePath();

            MediaExtractor videoExtractor = new MediaExtractor();
            videoExtractor.setDataSource(videoFile);

            MediaExtractor audioExtractor = new MediaExtractor();
            audioExtractor.setDataSource(audioFile);


            Log.d(TAG, "Video Extractor Track Count " + videoExtractor.getTrackCount());
            Log.d(TAG, "Audio Extractor Track Count " + audioExtractor.getTrackCount());

            // Both tracks must be added to the muxer before start() is called below.
            MediaMuxer muxer = new MediaMuxer(outputFile, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

            MediaFormat videoFormat = videoExtractor.getTrackFormat(CodecHelper.selectTrack(videoExtractor, false));
            videoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 10);
            int videoTrack = muxer.addTrack(videoFormat);

            MediaFormat audioFormat = audioExtractor.getTrackFormat(CodecHelper.selectTrack(audioExtractor, true));
            audioFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 15);
            int audioTrack = muxer.addTrack(audioFormat);

            Log.d(TAG, "Video Format " + videoFormat.toString());
            Log.d(TAG, "Audio Format " + audioFormat.toString());

            boolean sawEOS = false;


            // Each sample is read whole into these 5 MiB buffers, so one sample must fit in that
            // size.
            ByteBuffer videoBuf = ByteBuffer.allocate(5 * 1024 * 1024);
            ByteBuffer audioBuf = ByteBuffer.allocate(5 * 1024 * 1024);
            MediaCodec.BufferInfo videoBufferInfo = new MediaCodec.BufferInfo();
            MediaCodec.BufferInfo audioBufferInfo = new MediaCodec.BufferInfo();

            videoExtractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            audioExtractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            muxer.start();

            // Each pass copies exactly one video sample and one audio sample. The loop ends as
            // soon as either extractor reports end of data with a negative size, so any samples
            // still left in the other input are not written.
            while (!sawEOS) {
                videoBufferInfo.offset = 0;
                videoBufferInfo.size = videoExtractor.readSampleData(videoBuf, 0);

                audioBufferInfo.offset = 0;
                audioBufferInfo.size = audioExtractor.readSampleData(audioBuf, 0);

                if (videoBufferInfo.size < 0 || audioBufferInfo.size < 0) {
                    Log.d(TAG, "saw input EOS.");
                    sawEOS = true;
                    videoBufferInfo.size = 0;
                    audioBufferInfo.size = 0;

                } else {

                    // The sample's own timestamp is reused, so the output keeps the input timing.
                    videoBufferInfo.presentationTimeUs = (long) ((videoExtractor.getSampleTime()) * 1.0F);
                    videoBufferInfo.flags = videoExtractor.getSampleFlags();
                    muxer.writeSampleData(videoTrack, videoBuf, videoBufferInfo);
                    // advance() must follow the write, or the next readSampleData would return the
                    // same sample again.
                    videoExtractor.advance();


                    audioBufferInfo.presentationTimeUs = (long) ((audioExtractor.getSampleTime()) * 1.0F);
                    audioBufferInfo.flags = audioExtractor.getSampleFlags();
                    muxer.writeSampleData(audioTrack, audioBuf, audioBufferInfo);
                    audioExtractor.advance();


                }
            }
            // stop() finalizes the MP4 before the muxer and both extractors are released.
            muxer.stop();
            muxer.release();
            audioExtractor.release();
            videoExtractor.release();


        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks every codec the device lists, skips decoders, and returns the first encoder whose
     * supported types match mimeType ignoring case; returns null when none does.
     */
    public static MediaCodecInfo findEncoder(String mimeType) {
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (!codecInfo.isEncoder()) {
                continue;
            }
            String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                if (types[j].equalsIgnoreCase(mimeType))
                    return codecInfo;
            }
        }
        return null;
    }

    /**
     * Five evenly spaced steps from 20% to 100% of maxBitrate; for 20,000,000 they are 4, 8, 12,
     * 16 and 20 million.
     */
    private static int[] buildBitrateLevels(int maxBitrate) {
        return new int[]{
                (int) (maxBitrate * 0.2),
                (int) (maxBitrate * 0.4),
                (int) (maxBitrate * 0.6),
                (int) (maxBitrate * 0.8),
                maxBitrate
        };
    }

    private static String getMime(MediaFormat format) {
        return format.getString(MediaFormat.KEY_MIME);
    }

    /**
     * Classifies a track only by the "audio/" prefix of its MIME string; isVideoFormat below does
     * the same with "video/".
     */
    private static boolean isAudioFormat(MediaFormat format) {
        return getMime(format).startsWith("audio/");
    }

    private static boolean isVideoFormat(MediaFormat format) {
        return getMime(format).startsWith("video/");
    }
}
