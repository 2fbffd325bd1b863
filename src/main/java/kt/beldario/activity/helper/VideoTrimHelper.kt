/*
 * Builds ffmpeg command strings that cut a clip from a video and re-encode it to H.264 and AAC,
 * with the longer side at most 1280 pixels. buildTrimCommandForSource reads the source's metadata
 * and picks the tone-mapping filter command for HDR video or the plain resize command otherwise.
 * Both commands create the output file first, scale the size, then round each side down to an even
 * number.
 */
package kt.beldario.activity.helper

import android.app.Activity
import android.media.MediaMetadataRetriever
import android.net.Uri
import app.longimage.Logger
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.MediaUtils
import java.io.File

class VideoTrimHelper {
    companion object {
        val crf = 23

        /**
         * Returns an integer percentage, truncated: percentOf(30, 120.0) gives 3000 / 120.0 = 25.
         */
        fun percentOf(value: Int, total: Double): Int {
            return (value * 100 / total).toInt()
        }


        fun ensureOutputFile(outputVideoPath: String) {
            val file = File(outputVideoPath)
            // Returns false when the file already exists; the -y flag in the commands lets the
            // encoder overwrite it anyway.
            val createNewFile = file.createNewFile()
            Logger.log("createNewFile "+createNewFile)
        }

        fun scaleDimensions(width: Int, height: Int): Array<Int> {
            AppUtils.isFeatureEnabled()
            val maxSide = 1280
            // Scales both sides by the larger ratio so that the longer side lands on 1280. For
            // 1920x1080 the ratios are 1.5 and 0.84375, which gives 1280x720. Sizes within 1280
            // are returned unchanged.
            if (width > maxSide || height > maxSide) {
                val ratioW = width/maxSide.toDouble()
                val ratioH = height/maxSide.toDouble()
                val endRatio = Math.max(ratioW, ratioH)
                Logger.log("ratioW "+ratioW+"   ratioH "+ratioH+"   endRatio "+endRatio)
                return arrayOf(
                    Math.ceil(width / endRatio).toInt(),
                    Math.ceil(height / endRatio).toInt()
                )
            }
            return arrayOf(width,height)
        }

        fun buildFilterTrimCommand(inputVideoPath: String, outputVideoPath: String, start: String, trimmer: String, srcWidth: Int, srcHeight: Int): String {
            ensureOutputFile(outputVideoPath)
            val size: Array<Int> = scaleDimensions(srcWidth, srcHeight)
            // A 1-pixel side becomes 0 here, which makes buildScaleFilter use its fallback
            // scaling.
            val width = evenDimension(size[0])
            val height = evenDimension(size[1])
            val command = "-y -ss $start -t $trimmer -i $inputVideoPath -strict -2 -vcodec libx264 -preset superfast -crf $crf -acodec aac -ar 44100 -ac 2 -b:a 96k -vf ${buildScaleFilter(width, height)} $outputVideoPath"
            Logger.log(command)
            return command
        }

        fun buildResizeTrimCommand(
            inputVideoPath: String,
            outputVideoPath: String,
            start: String,
            trimmer: String,
            srcWidth: Int,
            srcHeight: Int
        ): String {
            ensureOutputFile(outputVideoPath)
            val size: Array<Int> = scaleDimensions(srcWidth, srcHeight)
            val width: Int = evenDimension(size[0])
            val height: Int = evenDimension(size[1])

            val command = "-y -ss $start -t $trimmer -i $inputVideoPath -strict -2 -vcodec libx264 -preset superfast -crf $crf -acodec aac -ar 44100 -ac 2 -b:a 96k -s ${width}x${height} $outputVideoPath"
            Logger.log(command)
            return command
        }

        fun evenDimension(value: Int): Int {
            // Integer division drops the odd pixel: 721 becomes 720.
            return value / 2 * 2
        }

        private fun buildScaleFilter(width: Int, height: Int): String {
            val common = "zscale=t=linear:npl=100,format=gbrpf32le,zscale=p=bt709,tonemap=tonemap=hable:desat=0,zscale=t=bt709:m=bt709:r=tv,format=yuv420p"
            // With a positive size, the -s option follows the filter chain as a separate argument.
            // Otherwise the chain ends with scale=1000:-1, which makes the width 1000 pixels and
            // keeps the aspect ratio for the height.
            return if (width > 0 && height > 0) {
                "$common -s ${width}x${height}"
            } else {
                "$common,scale=1000:-1"
            }
        }

        fun buildTrimCommandForSource(
            mContext: Activity,
            inputVideoPath: String,
            outputVideoPath: String,
            start: String,
            trimmer: String,
            srcWidth: Int,
            srcHeight: Int
        ): String {
            val mediaMetadataRetriever = MediaMetadataRetriever()
            mediaMetadataRetriever.setDataSource(mContext, Uri.parse(inputVideoPath))
            // The input path is parsed as a Uri, so it must be something the retriever can open
            // through the activity.
            return if (MediaUtils.isHdrVideo(mediaMetadataRetriever)) {
                buildFilterTrimCommand(
                    inputVideoPath,
                    outputVideoPath,
                    start,
                    trimmer,
                    srcWidth,
                    srcHeight
                )
            } else {
                buildResizeTrimCommand(inputVideoPath, outputVideoPath, start, trimmer, srcWidth, srcHeight)
            }
        }
    }
}
