/*
 * Process-wide singleton that holds at most one lesson and exposes it as media-session metadata.
 * setLesson replaces the held list, and iterator builds fresh MediaMetadataCompat entries from it
 * on each call. The genre field carries a type-schedule id built by formatMediaId, which
 * parseMediaId splits back into its two parts.
 */
package com.velbemex.client.media;

import android.support.v4.media.MediaMetadataCompat;
import android.util.Pair;

import com.blankj.utilcode.util.StringUtils;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.entity.CourseLessonType;
import com.velbemex.client.entity.CourseLessonVo;
import com.velbemex.client.entity.CourseType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;

public class LessonMediaSource implements MetadataSource {
    private static LessonMediaSource instance;
    private ArrayList<CourseLessonVo> lessons = new ArrayList<>();

    private LessonMediaSource() {
    }

    /**
     * A type name T and schedule 42 give "T-42".
     */
    public static String formatMediaId(String lessonType, long scheduleId) {
        return String.format("%1$s-%2$s", lessonType, scheduleId);
    }

    public static synchronized LessonMediaSource getInstance() {
        if (instance == null) {
            instance = new LessonMediaSource();
        }
        return instance;
    }

    @Override
    public Iterator<MediaMetadataCompat> iterator() {
        ArrayList<MediaMetadataCompat> tracks = new ArrayList<>();
        for (int i = 0; i < lessons.size(); i++) {
            MediaMetadataCompat track = toMediaMetadata(lessons.get(i));
            tracks.add(track);
        }
        return tracks.iterator();
    }

    /**
     * Splits on every hyphen and keeps the first two pieces, so "T-42" gives (T, 42). Null or
     * empty input, a missing second piece or a non-numeric one all give null, because the
     * exception is swallowed.
     */
    public static Pair<String, Long> parseMediaId(String mediaId) {
        try {
            if (!StringUtils.isEmpty((CharSequence) mediaId)) {
                String[] result = mediaId.split("-");
                return new Pair<String, Long>(result[0], Long.parseLong(result[1]));
            }
        } catch (Exception e) {

        }
        return null;
    }

    private MediaMetadataCompat toMediaMetadata(CourseLessonVo lesson) {
        String id = lesson.getId().toString();
        String title = lesson.getTitle();
        String album = lesson.getCourseTitle();
        // The stream URI comes from the main item, which is why setLesson keeps only lessons that
        // have one.
        String source = AppUtils.getFileUrl(lesson.getMainItem().getHashName());
        String imgUrl = AppUtils.getImageUrl(lesson.getThumbnail(), 0, 0, false);
        String iconUrl = AppUtils.getImageUrl(lesson.getCoverImg(), 0, 0, false);
        BigDecimal duration = lesson.getDuration();
        long duration_ms = 0;
        if (duration != null) {
            // Treats duration as seconds and scales it to the milliseconds that
            // METADATA_KEY_DURATION holds, dropping any fraction: 12.5 becomes 12500, and a null
            // duration stays 0.
            duration_ms = (long) (duration.doubleValue() * 1000d);
        }
        StringBuilder genre = new StringBuilder();

        CourseLessonType courseLessonType = lesson.getLessonType();
        CourseType courseType = lesson.getCourseType();

        // A null or non-positive schedule id is written as 0, so the genre reads "T-0".
        if (lesson.getScheduleId() != null && lesson.getScheduleId() > 0) {
            long scheduleId = lesson.getScheduleId();
            genre.append(formatMediaId(courseLessonType.name(), scheduleId));
        } else {
            genre.append(formatMediaId(courseLessonType.name(), 0l));
        }

        // Album art prefers the thumbnail URL and falls back to the cover image only when the
        // thumbnail URL is null.
        return new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, id)
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, source)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, album)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration_ms)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, imgUrl == null ? iconUrl : imgUrl)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
                .putString("COURSE_TYPE", courseType != null ? courseType.name() : null)
                .putString(MediaMetadataCompat.METADATA_KEY_GENRE, genre.toString())
                .build();
    }

    public void setLesson(CourseLessonVo lesson) {
        // Always starts a new list, so a null lesson, or one without a main item, leaves the
        // source empty and getLesson returns null.
        lessons = new ArrayList<CourseLessonVo>();
        if (lesson != null && lesson.getMainItem() != null) {
            lessons.add(lesson);
        }
    }

    public CourseLessonVo getLesson() {
        if (lessons.isEmpty()) {
            return null;
        }
        return lessons.get(0);
    }

}
